/*
 * Starts the given intent from the given activity and adds no checks of its own.
 */
package com.mivorio.dev378700.app438471;

import android.app.Activity;
import android.content.Intent;

final class ContentLauncher {
  static void launch(Activity from, Intent launchIntent) {
    from.startActivity(launchIntent);
  }
}
