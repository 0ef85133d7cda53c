/*
 * Handles a tap on the submit button: shows the progress dialog, reads both fields, and starts a
 * LoginTask whose result goes to a new LoginResultHandler.
 */
package com.cyvotia.app369810.login;

import android.view.View;

import com.cyvotia.app369810.text.NetworkUtils;

final class LoginClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginClickListener(LoginActivity that) {
        activity = that;
    }

    @Override
    public final void onClick(View v) {
        LoginResultHandler resultHandler = new LoginResultHandler(this);

        activity.showDialog(0);

        String username = activity.usernameField.getText()
                                       .toString();
        String password = activity.passwordField.getText()
                                       .toString();

        LoginTask loginTask = new LoginTask(activity.url, username, password, resultHandler);

        // The replacement client must be set before execute(), since the task reads it on its
        // background thread.
        if (activity.secureMode) {
            loginTask.setHttpClient(NetworkUtils.createHttpClient());
        }

        loginTask.execute();
    }

}
