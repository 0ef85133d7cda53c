/*
 * Shows a login form for a server URL that the launching intent must supply, and keeps that URL
 * across recreation through the saved state. Edits in either field run LoginTextWatcher, which
 * toggles the submit button; pressing it runs LoginClickListener, which shows dialog 0 and starts
 * a LoginTask. LoginResultHandler then either opens the main screen or stores a code in errorCode
 * and shows dialog 1, whose message onCreateDialog picks from that code. The listeners read and
 * write the fields below directly.
 */
package com.cyvotia.app369810.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app369810.R;
import com.cyvotia.app369810.SystemManager;
import com.cyvotia.app369810.activity.BaseActivity;

import java.security.InvalidParameterException;

public class LoginActivity extends BaseActivity {

    /**
     * Non-blank login endpoint, set once in onCreate and written back under the intent-extra key
     * in onSaveInstanceState so the restore path finds it.
     */
    String url;
    /**
     * Copied from the app config flag at startup; when true, LoginClickListener gives the task a
     * client from NetworkUtils.createHttpClient instead of its default one.
     */
    boolean secureMode;

    EditText usernameField;
    EditText passwordField;
    Button submitButton;

    /**
     * Last failure code from LoginTask, written by LoginResultHandler before it shows dialog 1.
     */
    int errorCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String url;

        /**
         * Obtain activity URL parameter based on following conditions
         * 1) The execution of the activity is running for the first time?
         *    - If YES, read the URL parameter from the intent object
         *    - If NO, read it from the saved instance state.
         */
        if (savedInstanceState == null) {
            Intent intent = getIntent();

            if (intent.hasExtra("com.cyvotia.app369810.UiExtra.URL")) {
                url = intent.getStringExtra("com.cyvotia.app369810.UiExtra.URL");
            } else {
                throw new InvalidParameterException();
            }
        } else {
            url = savedInstanceState.getString("com.cyvotia.app369810.UiExtra.URL");
        }

        // A restored bundle without the key yields null here, so both paths meet the same check; a
        // URL of only spaces also throws.
        if ((url == null) ||
                (url.trim().length() == 0)) {
            throw new InvalidParameterException();
        } else {
            this.url = url;
        }

        secureMode = SystemManager.getInstance().getConfigModule()
                                                .getAppConfig()
                                                .getAllowUntrustedSslCertificates();

        // Initialize the user interface
        setContentView(R.layout.login_activity);
        usernameField = (EditText) findViewById(R.id.login_activity_username_field);
        passwordField = (EditText) findViewById(R.id.login_activity_password_field);
        submitButton = (Button) findViewById(R.id.login_activity_submission_button);

        // One watcher can serve both fields because it rereads both texts on every change.
        LoginTextWatcher loginTextWatcher = new LoginTextWatcher(this);
        usernameField.addTextChangedListener(loginTextWatcher);
        passwordField.addTextChangedListener(loginTextWatcher);

        submitButton.setOnClickListener(new LoginClickListener(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("com.cyvotia.app369810.UiExtra.URL", url);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;

        // Id 0 is the progress dialog shown during a request, id 1 the error dialog; any other id
        // gets null.
        switch (id) {
        case 0:
            ProgressDialog progressDialog = new ProgressDialog(this);

            progressDialog.setMessage(getString(R.string.login_activity_progress_dialog_notification));
            // The user cannot dismiss it; it goes away when LoginResultHandler removes it on
            // failure or when the activity finishes on success.
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            dialog = progressDialog;

            break;

        case 1:
            // The message is fixed when the dialog is built, so it reflects errorCode as of that
            // moment. Example: code 3 gives the secure connection text, while 0 or any unlisted
            // code falls to the general message.
            final int errorCode = this.errorCode;
            String errorDescription;

            switch (errorCode) {
            case LoginTask.ERROR_INVALID_CREDENTIALS:
                errorDescription = getString(R.string.login_activity_invalid_credentials_error_notification);

                break;

            case LoginTask.ERROR_SERVER_ERROR:
                errorDescription = getString(R.string.login_activity_server_error_notification);

                break;

            case LoginTask.ERROR_SECURE_CONNECTION_ERROR:
                errorDescription = getString(R.string.login_activity_secure_connection_error_notification);

                break;

            case LoginTask.ERROR_NETWORK_ERROR:
                errorDescription = getString(R.string.login_activity_network_error_notification);

                break;

            default:
                errorDescription = getString(R.string.login_activity_general_error_notification);

                break;

            }

            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);

            alertBuilder.setCancelable(false)
                        .setMessage(errorDescription)
                        .setNeutralButton(getString(R.string.outcome_dialog_single_button_caption), new DialogDismissListener(this));

            dialog = alertBuilder.create();

            break;

        default:
            dialog = null;

        }

        return dialog;
    }

}
