/*
 * Certificate trust manager that passes every check to the platform's default X509 trust manager,
 * which is built from the system trust store.
 */
package com.cyvotia.app369810.text;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class SystemTrustManager implements X509TrustManager {
	
	final TlsSocketFactory factory;
	// Platform trust manager that performs the actual certificate validation
	private final X509TrustManager platformTrustManager;
	
	SystemTrustManager(TlsSocketFactory factory) throws NoSuchAlgorithmException, KeyStoreException {
		this.factory = factory;
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// Passing a null KeyStore makes the factory load the platform's default trusted
		// certificates.
		tmf.init((KeyStore) null);
		X509TrustManager found = null;
		// The first X509 trust manager the factory returns is kept; if there is none, construction
		// fails with KeyStoreException.
		for (TrustManager tm : tmf.getTrustManagers()) {
			if (tm instanceof X509TrustManager) {
				found = (X509TrustManager) tm;
				break;
			}
		}
		if (found == null) {
			throw new KeyStoreException("No X509TrustManager available");
		}
		this.platformTrustManager = found;
	}

	/**
	 * Each check throws CertificateException when the platform rejects the chain, and that aborts
	 * the TLS handshake.
	 */
	public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		platformTrustManager.checkClientTrusted(chain, authType);
	}
	
	public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		platformTrustManager.checkServerTrusted(chain, authType);
	}
	
	public final X509Certificate[] getAcceptedIssuers() {
		return platformTrustManager.getAcceptedIssuers();
	}
}
