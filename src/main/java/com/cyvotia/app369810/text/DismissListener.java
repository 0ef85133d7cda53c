/*
 * Click listener that dismisses the dialog whose button was pressed.
 */
package com.cyvotia.app369810.text;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
	
	final DialogCallback callback = null;
	
	public final void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
		if (callback != null) {
			
		}
	}
}
