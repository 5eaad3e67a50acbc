/*
 * Marker interface with no methods; DismissClickListener holds a field of this type.
 */
package com.cyvotia.app245315.util;

public interface DialogCallback {

}
