/*
 * Sends one message as a multipart HTTP POST on a background thread and reports the outcome on the
 * UI thread. doInBackground calls sendMessage, which adds the device and app identity from
 * AppConfig, the message text and an optional photo, executes the request and maps each failure to
 * an errorCode. onPostExecute then calls the Notifier's onReady, or onFailure with that code.
 * setHttpClient must be called before execute if the default client is to be replaced.
 */
package com.cyvotia.app369810.messagepostage;

import android.os.AsyncTask;

import com.cyvotia.app369810.Notifier;
import com.cyvotia.app369810.SystemManager;
import com.cyvotia.app369810.model.AppConfig;
import com.cyvotia.app369810.text.NetworkUtils;
import com.cyvotia.app369810.util.LoggerModule;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidParameterException;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public final class MessageSubmitTask extends AsyncTask<Void, Void, Boolean> {

	private final String url;
	private final String message;
	private final File attachment;
	private final Notifier callback;
	/**
	 * Written on the background thread and read in onPostExecute after doInBackground returns; it
	 * stays 0 on success.
	 */
	private int errorCode;
	
	private HttpClient httpClient = new DefaultHttpClient();
	
	public MessageSubmitTask(String url, String message, File attachment, Notifier callback) {
		// A blank URL or message is rejected here; MessageTextWatcher keeps the button disabled
		// for blank text, so a normal click passes this check.
		if (url == null || url.trim().length() == 0 || message == null || message.trim().length() == 0) {
			throw new InvalidParameterException();
		}
		
		this.url = url;
		this.message = message;
		// Null means no photo part is sent.
		this.attachment = attachment;
		this.callback = callback;
	}
	
	@Override
	protected final Boolean doInBackground(Void... params) {
		return this.sendMessage();
	}
	
	@Override
    protected final void onPostExecute(Boolean result) {
    	// With a null callback the outcome is only logged.
    	if (callback != null) {
    		if (result) {
    			callback.onReady();
    		} else {
    			callback.onFailure(this.errorCode);
    		}
    	}
    }
	
	private Boolean sendMessage() {
		// Stays true unless a failure branch below sets it to false.
		Boolean result = true;
		
		try {
	        AppConfig appConfig = SystemManager.getInstance().getConfigModule().getAppConfig();

			String deviceId = appConfig.getDeviceId();
			String applicationName = appConfig.getDisplayName();
	        String applicationId = Integer.toString(appConfig.getAppId());
	        
			HttpPost submissionPost = new HttpPost(url); 
			
	        MultipartEntity entity = new MultipartEntity();
	        // Part names are the form fields the server receives: device_id, application_id,
	        // application_name, message and, when a file is attached, photo.
	        entity.addPart("device_id", new StringBody(deviceId));
	        entity.addPart("application_id", new StringBody(applicationId));
	        entity.addPart("application_name", new StringBody(applicationName));
	        
	        entity.addPart("message", new StringBody(message));
			
			if (attachment != null) {
				entity.addPart("photo", new FileBody(attachment));
			}
	        
	        submissionPost.setEntity(entity);

			LoggerModule.getLogger().info(String.format("started submitting a message through HTTP POST (URL=%s)", url));
	        
			// Blocks the background thread until the server answers or an exception maps the
			// failure to an error code.
			HttpResponse serverResponse = this.httpClient.execute(submissionPost);
			int statusCode = serverResponse.getStatusLine().getStatusCode();
			// The answer's body is not used; reading it gives the connection back.
			EntityUtils.consume(serverResponse.getEntity());

			// Any status that NetworkUtils does not treat as success counts as a server error,
			// code 1.
			if (NetworkUtils.isSuccessStatusCode(statusCode)) {
				LoggerModule.getLogger().info(String.format("a message was successfully delivered (StatusCode=%s)", statusCode));
			} else {
				this.errorCode = 1;
				
				LoggerModule.getLogger().info(String.format("message delivery failed because of a non-success HTTP status code received from the server (StatusCode=%s)", statusCode));
				
				result = false;
			}
		} catch (ClientProtocolException cpe) {
			this.errorCode = 3;

			LoggerModule.getLogger().info(String.format("a ClientProtocolException occurred while sending a message: %s", cpe.getMessage()));

			result = false;		
		} catch (UnsupportedEncodingException uee) {
			throw new RuntimeException(uee);
		} catch (IOException ioe) {
			// Example: a certificate rejected during the handshake raises an SSLException and
			// yields code 2, which the activity shows as the secure connection message.
			if (ioe instanceof SSLException) {
				this.errorCode = 2;

				LoggerModule.getLogger().info(String.format("an SSLException occurred while sending a message: %s", ioe.getMessage()));
			} else if (ioe instanceof FileNotFoundException) {
				this.errorCode = 4;

				LoggerModule.getLogger().info(String.format("a FileNotFoundException occurred while reading an attachment picture from the device during message submission: %s", ioe.getMessage()));
			} else {
				this.errorCode = 3;

				LoggerModule.getLogger().info(String.format("an IOException occurred while sending a message: %s", ioe.getMessage()));
			}
			
			result = false;
		}
		
		return result;
	}
	
	/**
	 * Must be called before execute, because doInBackground reads the field on the worker thread.
	 */
	public final void setHttpClient(HttpClient client) {
		this.httpClient = client;
	}

}
