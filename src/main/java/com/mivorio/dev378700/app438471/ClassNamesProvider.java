/*
 * Supplies an array of class names, resolved against a given Context.
 */
package com.mivorio.dev378700.app438471;

import android.content.Context;

public interface ClassNamesProvider {
   public String[] getClassNamesArray(Context context);
}
