package com.cyvotia.app369810.download;

import android.content.Context;

import com.cyvotia.app369810.error.ErrorReporter;
import com.cyvotia.app369810.listener.MessageListener;
import com.cyvotia.app369810.util.LoggerModule;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Downloads data from an arbitrary location by directly creating a stream from
 * a URL's {@link URL#openStream()} method.
 */
public final class UrlDownloader extends BaseDownloader {

	public UrlDownloader(Context context) {
		super(context);
	}

	// connect and read timeouts
	private int timeout = 20*1000;
	private int readTimeout = 20*1000;
	
	@Override
	public final void init(Context context) {
		// no-op initialization
	}
	
	@Override
	public final void release(Context context) {
		// no-op release of resources
	}

	@Override
	public final DownloadResult open(String location, MessageListener callback) {
		DownloadResult result = new DownloadResult();
		try {
			LoggerModule.getLogger().info("Opening URL [" + location + "]");
			// The content length is not read, so the result keeps length -1 and progress is shown in
			// kilobytes.
			URLConnection connection = new URL(location).openConnection();
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(readTimeout);
			result.stream = connection.getInputStream();
			result.status = 16777217;
		} catch (MalformedURLException e) {
			ErrorReporter.logWarning("Invalid URL " + location, e);
			result.status = 268439553;
		} catch (ConnectTimeoutException e) {
			ErrorReporter.logWarning("Connection timeout " + location, e);
			result.status = 268439552;
		} catch (FileNotFoundException e) {
			ErrorReporter.logWarning("Resource not found " + location, e);
			result.status = 268435457;
		} catch (IOException e) {
			ErrorReporter.logWarning("Connection failure " + location, e);
			result.status = 268435473; 
		}
		return result;
	}
	
}
