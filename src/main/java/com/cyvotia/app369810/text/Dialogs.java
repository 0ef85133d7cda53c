/*
 * Shows a modal error alert whose OK button dismisses it; any failure while building or showing
 * the alert goes to the error reporter instead of being thrown.
 */
package com.cyvotia.app369810.text;

import android.app.AlertDialog;
import android.content.Context;

import com.cyvotia.app369810.R;
import com.cyvotia.app369810.error.ErrorReporter;

public final class Dialogs {
			
	public static final void showError(Context context, CharSequence message) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(message)
					.setTitle("Error")
					.setIcon(R.drawable.error)
					.setCancelable(false)
					.setPositiveButton("OK", new DismissListener());
			AlertDialog alert = builder.create();
			alert.show();	
		} catch (Exception e) {
			ErrorReporter.reportError(e);
		}
	}
}
