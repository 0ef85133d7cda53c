/*
 * Opens HTTP resources with Apache HttpClient, sharing one static thread-safe connection manager
 * that init builds and release shuts down. init must run before open, because open hands that
 * manager and params to each new client. open sends a GET with a feed Accept header, through the
 * system default proxy when one is set, and maps the response code or exception to a status in a
 * DownloadResult. Only a 200 response within the size limit yields an open stream, which
 * BaseDownloader.download then copies and closes.
 */
package com.cyvotia.app369810.download;

import android.content.Context;
import android.net.Proxy;

import com.cyvotia.app369810.R;
import com.cyvotia.app369810.SystemManager;
import com.cyvotia.app369810.error.ErrorReporter;
import com.cyvotia.app369810.listener.MessageListener;
import com.cyvotia.app369810.text.Strings;
import com.cyvotia.app369810.util.LoggerModule;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Downloads data using HTTP.
 */
public final class HttpDownloader extends BaseDownloader {

	private HttpParams params;
	/**
	 * Static, so every instance uses the manager from the most recent init, and release on any
	 * instance shuts it down for all of them.
	 */
	private static ThreadSafeClientConnManager connManager;
	
	public HttpDownloader(Context context) {
		super(context);
	}
	
	@Override
	public final void init(Context context) {
		// The timeouts set at the end of init land on this same params object, which open passes
		// to every client.
		params = new BasicHttpParams();
        params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
        
       	// Both timeouts come from the config store under net.connection.timeout and
       	// net.data.timeout, each defaulting to 10000 milliseconds.
       	int connTimeout = SystemManager.getInstance().getConfigModule().getConfigStore().getIntProperty(
				"net.connection.timeout", 
				10000);
       	
        int soTimeout = SystemManager.getInstance().getConfigModule().getConfigStore().getIntProperty(
				"net.data.timeout", 
				10000);
        
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        // A feed: URL is served over plain sockets on port 80, the same way as http.
        schemeRegistry.register(new Scheme("feed", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        connManager = new ThreadSafeClientConnManager(params, schemeRegistry);
        
        HttpConnectionParams.setConnectionTimeout(params, connTimeout);
        HttpConnectionParams.setSoTimeout(params, soTimeout);
	}

	@Override
	public final void release(Context context) {
		// Guards a release that comes before any init.
		if (connManager != null) {
			connManager.shutdown();
		}
	}
	
	@Override
	public final DownloadResult open(String location, MessageListener callback) {
		DownloadResult result = new DownloadResult();
		try {
			// A new client per call, but all of them draw connections from the shared connManager
			// pool.
			HttpClient client = new DefaultHttpClient(connManager, params);
			// When the system default proxy host is blank, the client connects directly.
			if (!Strings.isBlank(Proxy.getDefaultHost())) {
				// set proxy for http client
				HttpHost httpHost = new HttpHost(Proxy.getDefaultHost(), Proxy.getDefaultPort());
				LoggerModule.getLogger().info("Using http proxy [" + httpHost.getHostName() + ":" + httpHost.getPort() + "]");
				client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, httpHost);
			}
			HttpGet request = new HttpGet(location);
			if (callback!=null) callback.onMessage(context.getString(R.string.net_connecting));
			LoggerModule.getLogger().debug(getClass().getSimpleName() + " Executing http get [" + location + "]");
			// Asks for RSS, RDF and Atom media types.
			request.addHeader("Accept", "application/rss+xml,application/rdf+xml,application/atom+xml");
			HttpResponse response = client.execute(request);
			int statusCode = response.getStatusLine().getStatusCode();
			LoggerModule.getLogger().debug("Got http response [" + statusCode + "]");
			if ((statusCode==200)) {
				// verify max legal size
				long totalLength = response.getEntity().getContentLength();
				if (totalLength > getMaxSize()) {
					// The unread content is dropped, which gives the connection back.
					request.abort();
					result.status = 268439568;
					return result;
				}
	            // The stream stays open for the caller to close; the length lets download show
	            // percentages instead of kilobytes.
	            result.status = 16777217;
	            result.length = totalLength;
	            result.stream = response.getEntity().getContent();
			} else if (statusCode==404) {
				// Non-200 answers are aborted so their connection goes back to the pool; a 404
				// gets the same status as a FileNotFoundException.
				request.abort();
				result.status = 268435457;
			} else {
				// Any other code, such as a redirect that was not followed or a server error, gets
				// the same status that FallbackDownloader assigns when the primary throws.
				request.abort();
				result.status = 268435712;
			}
		} catch (OutOfMemoryError e) {
			// FallbackDownloader does not retry this status, nor the size-limit status set above.
			result.status = 268435472;
			ErrorReporter.logWarning("Out of memory loading image from " + location, e);
		} catch (MalformedURLException e) {
			ErrorReporter.logWarning("Invalid URL " + location, e);
			result.status = 268439553;
		} catch (IllegalArgumentException e) {
			// HttpGet rejects a location that is not a valid URI, such as one with spaces.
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
		// Every failure path returns no stream and length -1.
		return result;
	}
	
}
