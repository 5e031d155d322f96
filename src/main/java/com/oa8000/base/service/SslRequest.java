/*
 * Sets process-wide HTTPS defaults for HttpsURLConnection and acts as the X509TrustManager used by
 * that setup. allowAllSSL first installs a default hostname verifier that hands each check to the
 * platform verifier captured when the class loaded. It then installs a default socket factory: the
 * one SSLUtil builds from the bundled "client.cer" asset, or, if that is null, a TLS context whose
 * only trust manager is an SslRequest. That instance passes server-chain checks to the platform's
 * default X509 trust manager. The trust manager array is static and is created on the first
 * allowAllSSL call, then reused.
 */
package com.oa8000.base.service;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.AllowAllHostnameVerifier;

/** 
 * Https认证类
 */
public class SslRequest implements X509TrustManager
{
    /**
     * 实例
     */
    private static TrustManager[] trustManagers;

    /**
     * 接收
     */
    private static final X509Certificate[] _AcceptedIssuers = new X509Certificate[] {};

    /**
     * 系统默认主机名校验
     */
    private static final HostnameVerifier DEFAULT_HOSTNAME_VERIFIER = HttpsURLConnection
            .getDefaultHostnameVerifier();

    @Override
    public void checkClientTrusted(X509Certificate[] paramArrayOfCertificate,
            String paramString) throws CertificateException
    {

    }

    @Override
    public void checkServerTrusted(X509Certificate[] paramArrayOfCertificate,
            String paramString) throws CertificateException
    {
        // Each check looks up the platform trust manager again, so the server chain is judged
        // against the system trust store as it stands at that moment.
        defaultTrustManager().checkServerTrusted(paramArrayOfCertificate,
                paramString);
    }

    /**
     * Returns the first X509TrustManager that the default-algorithm TrustManagerFactory offers,
     * and throws if there is none.
     */
    private static X509TrustManager defaultTrustManager()
            throws CertificateException
    {
        try
        {
            TrustManagerFactory tmf = TrustManagerFactory
                    .getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trust store.
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers())
            {
                if (tm instanceof X509TrustManager)
                {
                    return (X509TrustManager) tm;
                }
            }
        }
        catch (NoSuchAlgorithmException e)
        {
            // Wrapped so that callers of checkServerTrusted only ever see the CertificateException
            // it declares.
            throw new CertificateException(e);
        }
        catch (KeyStoreException e)
        {
            throw new CertificateException(e);
        }
        // Reached only when the factory yields no X509TrustManager at all.
        throw new CertificateException("No default X509TrustManager");
    }

    /**
     * 是否接收
     */
    public boolean isClientTrusted(X509Certificate[] paramArrayOfCertificate)
    {
        return true;
    }

    /**
     * 是否接收
     */
    public boolean isServerTrusted(X509Certificate[] paramArrayOfCertificate)
    {
        return true;
    }

    @Override
    public X509Certificate[] getAcceptedIssuers()
    {
        // Shared empty array, so no issuer names are advertised.
        return _AcceptedIssuers;
    }

    /**
     * 设置HTTPS校验: 证书按client.cer或系统默认信任库校验, 主机名按系统默认规则校验
     * 
     * @param url
     * @param context
     */
    @SuppressLint("TrulyRandom")
    public static void allowAllSSL(String url, Context context)
    {
        // 证书匹配 (https的证书)
        HostnameVerifier hostnameVerifier = new HostnameVerifier()
                {

                    @Override
                    public boolean verify(String paramString,
                            SSLSession paramSSLSession)
                    {
                        // DEFAULT_HOSTNAME_VERIFIER was read before the default is replaced below,
                        // so this delegates to the platform verifier rather than calling itself.
                        return DEFAULT_HOSTNAME_VERIFIER.verify(paramString,
                                paramSSLSession);
                    }
                };

        HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);

        SSLContext context2 = null;
        // Created once and then kept; later calls reuse the same array.
        if (trustManagers == null)
        {
            trustManagers = new TrustManager[] { new SslRequest() };
        }

        InputStream iStream = null;
        try
        {
            context2 = SSLContext.getInstance("TLS");

            // Null key managers mean this context offers no client certificate.
            context2.init(null, trustManagers, new SecureRandom());

            try
            {
                // If the asset is missing, the error is printed and iStream stays null, and that
                // null is what SSLUtil receives.
                iStream = context.getAssets().open("client.cer");
            }
            catch (IOException e1)
            {
                e1.printStackTrace();
            }

            SSLSocketFactory sslSocketFactory = SSLUtil
                    .getSSLSocketFactory(iStream);
            // Falls back to the TLS context above whenever SSLUtil returns null.
            if (sslSocketFactory != null)
            {
                HttpsURLConnection.setDefaultSSLSocketFactory(sslSocketFactory);
            }
            else
            {
                HttpsURLConnection.setDefaultSSLSocketFactory(context2
                        .getSocketFactory());
            }
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        catch (KeyManagementException e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Runs even if setting up the context threw, so the asset stream is closed on every
            // path.
            if (iStream != null)
            {
                try
                {
                    iStream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        try
        {
            URL connUrl = new URL(url);

            // The cast throws ClassCastException, which is not caught here, if the URL is not
            // https; openConnection does not connect yet.
            HttpsURLConnection conn = (HttpsURLConnection) connUrl
                    .openConnection();
            conn.setHostnameVerifier(new AllowAllHostnameVerifier());

            conn.setUseCaches(false);
            conn.setDoOutput(true);
            conn.setDoInput(true);

        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

    }
}
