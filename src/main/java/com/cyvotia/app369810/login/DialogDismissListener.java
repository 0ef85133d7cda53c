/*
 * Closes the dialog it is attached to when its button is pressed; LoginActivity attaches it to the
 * single button of the error dialog.
 */
package com.cyvotia.app369810.login;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {

    final LoginActivity activity;

    DialogDismissListener(LoginActivity that) {
        activity = that;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
