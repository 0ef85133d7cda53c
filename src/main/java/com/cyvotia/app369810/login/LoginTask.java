/*
 * Posts a username and password as a URL-encoded form on a background thread and reports the
 * outcome to a Notifier on the main thread. submitCredentials sends the request and reads an
 * "authenticated" boolean from a JSON reply, setting errorCode on each failure path; onPostExecute
 * then calls onReady or onFailure with that code. The HTTP client defaults to a DefaultHttpClient
 * and can be replaced through setHttpClient before the task runs.
 */
package com.cyvotia.app369810.login;

import android.os.AsyncTask;

import com.cyvotia.app369810.Notifier;
import com.cyvotia.app369810.text.NetworkUtils;
import com.cyvotia.app369810.text.JsonUtils;
import com.cyvotia.app369810.util.LoggerModule;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public final class LoginTask extends AsyncTask<Void, Void, Boolean> {

    /**
     * Error codes passed to Notifier.onFailure. The login screen maps each one to a message and
     * treats 1 specially.
     */
    public static final int ERROR_INVALID_CREDENTIALS = 1;
    public static final int ERROR_SERVER_ERROR = 2;
    public static final int ERROR_SECURE_CONNECTION_ERROR = 3;
    public static final int ERROR_NETWORK_ERROR = 4;

    private final String url;
    private final String username;
    private final String password;
    private final Notifier callback;

    /**
     * Meaningful only when the outcome is false; every failure branch in submitCredentials assigns
     * one of the codes above.
     */
    private int errorCode;
    private HttpClient httpClient = new DefaultHttpClient();

    @Override
    protected final Boolean doInBackground(Void... params) {
        return submitCredentials();
    }

    @Override
    protected final void onPostExecute(Boolean outcome) {
        // The constructor accepts a null callback, in which case the result is dropped.
        if (callback != null) {
            // Unboxing is fine here because submitCredentials boxes a primitive, so the value is
            // never null.
            if (outcome) {
                callback.onReady();
            } else {
                callback.onFailure(errorCode);
            }
        }
    }

    public LoginTask(String url, String username, String password, Notifier callback) {
        // Rejects null or whitespace-only values, the same rule LoginTextWatcher uses for the
        // button; for example a password of three spaces throws InvalidParameterException.
        if ((url == null) ||
                (url.trim().length() == 0) ||

                (username == null) ||
                (username.trim().length() == 0) ||

                (password == null) ||
                (password.trim().length() == 0)) {
            throw new InvalidParameterException();
        } else {
            this.url = url;
            this.username = username;
            this.password = password;
            this.callback = callback;
        }
    }

    private Boolean submitCredentials() {
        boolean outcome;

        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

            nameValuePairs.add(new BasicNameValuePair("username", username));
            nameValuePairs.add(new BasicNameValuePair("password", password));

            HttpPost httpPost = new HttpPost(url);
            // UrlEncodedFormEntity can throw UnsupportedEncodingException, an IOException, which
            // lands in the outer handler as ERROR_NETWORK_ERROR.
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            LoggerModule.getLogger()
                        .info(String.format("started submitting login credentials through HTTP POST (URL=%s)", url));

            HttpResponse httpResponse = httpClient.execute(httpPost);
            int statusCode = httpResponse.getStatusLine()
                                         .getStatusCode();

            // Only a status accepted by NetworkUtils.isSuccessStatusCode leads to reading the
            // body; any other status becomes ERROR_SERVER_ERROR without parsing.
            if (NetworkUtils.isSuccessStatusCode(statusCode)) {
                LoggerModule.getLogger()
                            .info(String.format("login credentials were successfully delivered (StatusCode=%s)",
                                             statusCode));

                try {
                    InputStream contentInputStream = httpResponse.getEntity()
                                                                 .getContent();

                    JSONObject jsonObject = JsonUtils.parseJson(contentInputStream);
                    // getBoolean throws when the key is missing or cannot be read as a boolean,
                    // which the generic catch below turns into ERROR_SERVER_ERROR.
                    boolean authenticated = jsonObject.getBoolean("authenticated");

                    if (authenticated) {
                        outcome = true;

                        LoggerModule.getLogger()
                                    .info("login succeeded");
                    } else {
                        outcome = false;
                        // A well-formed reply saying false is the only path to this code, and it
                        // is the one for which LoginResultHandler clears the password.
                        errorCode = ERROR_INVALID_CREDENTIALS;

                        LoggerModule.getLogger()
                                    .info("login failed due to invalid credentials");
                    }
                } catch (IOException e) {
                    // Failing to get or read the body counts as a server fault rather than a
                    // network one.
                    outcome = false;
                    errorCode = ERROR_SERVER_ERROR;

                    LoggerModule.getLogger()
                                .info("login failed because the server response content could not be " +
                                        "represented as a stream of data");
                } catch (Exception e) {
                    // Any other exception from parsing, such as a JSON error, is also reported as
                    // a server error.
                    outcome = false;
                    errorCode = ERROR_SERVER_ERROR;

                    LoggerModule.getLogger()
                                .info("login failed because the server response is not in the correct JSON format");
                }
            } else {
                outcome = false;
                errorCode = ERROR_SERVER_ERROR;

                LoggerModule.getLogger()
                            .info(String.format("login failed because of a non-success HTTP status code received " +
                                            "from the server (StatusCode=%s)",
                                             statusCode));
            }
        } catch (ClientProtocolException e) {
            // ClientProtocolException extends IOException, so this clause must come before the
            // IOException one; it maps to ERROR_NETWORK_ERROR.
            outcome = false;

            errorCode = ERROR_NETWORK_ERROR;

            LoggerModule.getLogger()
                        .info(String.format("a ClientProtocolException occurred while sending login credentials: %s",
                                         e.getMessage()));
        } catch (IOException e) {
            outcome = false;

            // SSL failures surface as SSLException and get code 3; other I/O failures, such as an
            // unreachable host, map to 4.
            if (e instanceof SSLException) {
                errorCode = ERROR_SECURE_CONNECTION_ERROR;

                LoggerModule.getLogger()
                            .info(String.format("an SSLException occurred while sending login credentials: %s",
                                             e.getMessage()));
            } else {
                errorCode = ERROR_NETWORK_ERROR;

                LoggerModule.getLogger()
                            .info(String.format("an IOException occurred while sending login credentials: %s",
                                             e.getMessage()));
            }
        }

        return outcome;
    }

    /**
     * Must be called before execute(); the client is only read inside doInBackground.
     */
    public final void setHttpClient(HttpClient httpClient) {
        this.httpClient = httpClient;
    }

}
