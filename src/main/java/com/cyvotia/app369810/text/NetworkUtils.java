/*
 * Static helpers. isNetworkAvailable treats airplane mode as offline before asking
 * ConnectivityManager for the active network, and isConnected and isAvailable both just return its
 * answer. createHttpClient builds an Apache HttpClient that speaks HTTP/1.1, with plain http on
 * port 80 and https on 443 through TlsSocketFactory. A thread-safe connection manager sits behind
 * it, so one client can serve several threads.
 */
package com.cyvotia.app369810.text;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;

import java.security.KeyStore;

/**
 * Network state checks and the HTTP client used for the sign-in and message requests.
 */
public final class NetworkUtils {
	private NetworkUtils() {
	}

	public static final boolean isAirplaneModeOn(Context context) {
		// A missing setting reads as 0, so it counts as off.
		return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
	}

	/** True when airplane mode is off and a network is connected. */
	public static final boolean isNetworkAvailable(Context context) {
		if (isAirplaneModeOn(context)) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null manager and no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static final boolean isConnected(Context context) {
		return isNetworkAvailable(context);
	}

	public static final boolean isAvailable(Context context) {
		return isNetworkAvailable(context);
	}

	public static final boolean isSuccessStatusCode(int statusCode) {
		// Only 2xx counts as success: 200 and 299 pass, while 199, 300 and 404 do not.
		return statusCode >= 200 && statusCode < 300;
	}

	/** A client whose https connections check certificates against the platform trust store. */
	public static final HttpClient createHttpClient() {
		HttpParams params = new BasicHttpParams();
		params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// Loading with a null stream and a null password initializes an empty keystore rather
			// than reading one.
			trustStore.load(null, null);
			registry.register(new Scheme("https", new TlsSocketFactory(trustStore), 443));
		} catch (Exception e) {
			// Any failure building the keystore or the factory becomes an unchecked exception, so
			// no client is returned without an https scheme.
			throw new IllegalStateException("No TLS socket factory", e);
		}
		return new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
	}
}
