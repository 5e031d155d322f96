/*
 * Builds TLS socket factories in two ways. The first trusts only the X.509 certificates read from
 * given streams, optionally paired with client key managers loaded from a BKS keystore. The second
 * is created once, uses the platform default trust, is cached and is also installed as the default
 * for HttpsURLConnection. Failures are printed and turned into a null return rather than thrown.
 */
package com.oa8000.base.service;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class SSLUtil {

    /**
     * Cache for getSocketFactory; it stays null if creation failed, so the next call tries again.
     */
    public static SSLSocketFactory socketFactory;

    public static SSLSocketFactory getSSLSocketFactory(InputStream... certificate) {
        return getSSLSocketFactory(null, certificate);
    }


    public static SSLSocketFactory getSSLSocketFactory(KeyManager[] keyManagers, InputStream... certificate) {
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");

            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null);

            // Each certificate is stored under its position as alias; for example, three streams
            // become entries 0, 1 and 2.
            int index = 0;
            for (InputStream in : certificate) {
                String certificateAlias = Integer.toString(index++);
                keyStore.setCertificateEntry(certificateAlias, certificateFactory.generateCertificate(in));
                try {
                    if (in != null) {
                        // Each stream is closed once its certificate has been parsed, so callers
                        // cannot reuse it.
                        in.close();
                    }
                } catch (IOException e) {
                }
            }

            SSLContext sslContext = SSLContext.getInstance("TLS");
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());

            // Trust comes only from the certificates loaded above, not from the system store.
            trustManagerFactory.init(keyStore);

            // keyManagers may be null, in which case no client certificate is offered.
            sslContext.init(keyManagers, trustManagerFactory.getTrustManagers(), new SecureRandom());

            return sslContext.getSocketFactory();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static KeyManager[] getKeyManagers(InputStream in, String keyPassword) {
        try {
            // The client keystore must be in BKS format, and the same password unlocks both the
            // store and its key.
            KeyStore clientKeyStore = KeyStore.getInstance("BKS");
            clientKeyStore.load(in, keyPassword.toCharArray());
            
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(clientKeyStore, keyPassword.toCharArray());
            return keyManagerFactory.getKeyManagers();

        } catch (KeyStoreException | UnrecoverableKeyException | CertificateException
                | NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    public static synchronized SSLSocketFactory getSocketFactory(Context context) {
        // Synchronized lazy creation: the first successful call builds the factory and later calls
        // return it; the context argument is not used.
        if (socketFactory != null)
            return socketFactory;

        try {
            SSLContext ctx = SSLContext.getInstance("TLS");
            // Null key and trust managers make the SSLContext fall back to the installed defaults.
            ctx.init(null, null, new SecureRandom());
            socketFactory = ctx.getSocketFactory();
            // From here on, every HttpsURLConnection opened in the process uses this factory by
            // default.
            HttpsURLConnection.setDefaultSSLSocketFactory(socketFactory);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return socketFactory;
    }
}
