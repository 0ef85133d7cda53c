/*
 * Marker interface with no methods; DismissListener holds a field of this type.
 */
package com.cyvotia.app369810.text;

public interface DialogCallback {
}
