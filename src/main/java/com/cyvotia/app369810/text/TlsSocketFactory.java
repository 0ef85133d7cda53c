/*
 * Apache HTTP socket factory whose two socket methods shown here use their own SSLContext, whose
 * only trust manager defers to the platform, rather than the trust store handed to the parent
 * constructor.
 */
package com.cyvotia.app369810.text;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public final class TlsSocketFactory extends SSLSocketFactory {
    SSLContext sslContext = null;

    public TlsSocketFactory(KeyStore truststore) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        super(truststore);
        SystemTrustManager tm = new SystemTrustManager(this);
         
        this.sslContext = SSLContext.getInstance("TLS");
        // Null key managers mean no client certificate is offered, and a null SecureRandom lets
        // the platform choose its default.
        this.sslContext.init(null, new TrustManager[] { tm }, null);
    }

    /**
     * Layers TLS over an existing socket, for example a proxy tunnel, and checks that the
     * certificate names the host.
     */
    public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        SSLSocket sslSocket = (SSLSocket) this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        // A name mismatch makes verify throw, so the socket is not returned.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

    public final Socket createSocket() throws IOException {
        return this.sslContext.getSocketFactory().createSocket();
    }
}
