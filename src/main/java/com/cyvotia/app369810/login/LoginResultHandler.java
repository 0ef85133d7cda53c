/*
 * Receives a LoginTask outcome on the main thread and updates LoginActivity, reached through the
 * click listener that created this handler.
 */
package com.cyvotia.app369810.login;

import android.content.Intent;

import com.cyvotia.app369810.Notifier;
import com.cyvotia.app369810.activity.MainActivity;

final class LoginResultHandler implements Notifier {

    final LoginClickListener owner;

    LoginResultHandler(LoginClickListener that) {
        owner = that;
    }

    @Override
    public final void onReady() {
        Intent intent = new Intent(owner.activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        owner.activity.startActivity(intent);
        owner.activity.finish();

        // Called after finish() with zero animations so the closing screen also leaves without a
        // transition.
        owner.activity.overridePendingTransition(0, 0);
    }

    @Override
    public final void onFailure(int errorCode) {
        // Only invalid credentials clear the password.
        if (errorCode == LoginTask.ERROR_INVALID_CREDENTIALS) {
            owner.activity.passwordField.setText("");
        }

        // Stored before showDialog(1) because onCreateDialog reads it while building the message;
        // removeDialog(0) drops the progress dialog first.
        owner.activity.errorCode = errorCode;
        owner.activity.removeDialog(0);
        // the error dialog is rebuilt so that it shows the current error
        owner.activity.removeDialog(1);
        owner.activity.showDialog(1);
    }

}
