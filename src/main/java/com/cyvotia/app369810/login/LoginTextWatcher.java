/*
 * Shared by both login fields; after any edit it rereads both texts and applies the same non-blank
 * rule that the LoginTask constructor enforces.
 */
package com.cyvotia.app369810.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the submit button only while both username and password are filled in.
 */
final class LoginTextWatcher implements TextWatcher {

    final LoginActivity activity;

    LoginTextWatcher(LoginActivity that) {
        activity = that;
    }

    @Override
    public final void afterTextChanged(Editable s) {

        String username = activity.usernameField.getText()
                                       .toString();
        String password = activity.passwordField.getText()
                                       .toString();

        // Trimmed length is used, so a username of two spaces still leaves the button disabled.
        if ((username == null) ||
                (username.trim().length() == 0) ||

                (password == null) ||
                (password.trim().length() == 0)) {
            activity.submitButton.setEnabled(false);
        } else {
            activity.submitButton.setEnabled(true);
        }
    }

    /**
     * Only afterTextChanged does work; this and onTextChanged are required by the interface and
     * left empty.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

}
