/*
 * Subtype of ClassNamesProvider that adds no methods of its own.
 */
package com.mivorio.dev378700.app438471;

public interface ExtendedClassNamesProvider extends ClassNamesProvider {  
}
