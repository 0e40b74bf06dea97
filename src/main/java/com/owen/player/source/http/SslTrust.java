/*
 * Supplies an X509TrustManager and a HostnameVerifier that defer to the platform defaults. Each
 * trust check looks up the system trust manager anew through systemTrustManager and forwards to
 * it. Lookup failures become CertificateException, so callers see only the exception type the
 * interface declares.
 */
package com.owen.player.source.http;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslTrust {

    // Delegates to the platform's default trust store
    public static X509TrustManager trustManager = new X509TrustManager() {
        @Override
        public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType) throws CertificateException {
            try {
                systemTrustManager().checkClientTrusted(chain, authType);
            } catch (CertificateException e) {
                throw e;
            } catch (GeneralSecurityException e) {
                throw new CertificateException(e);
            }
        }
        @Override
        public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String authType) throws CertificateException {
            try {
                systemTrustManager().checkServerTrusted(chain, authType);
            } catch (CertificateException e) {
                throw e;
            } catch (GeneralSecurityException e) {
                throw new CertificateException(e);
            }
        }
        @Override
        public java.security.cert.X509Certificate[] getAcceptedIssuers() {
            // If the system manager cannot be obtained, an empty issuer array is returned, because
            // this method declares no checked exception.
            try {
                return systemTrustManager().getAcceptedIssuers();
            } catch (GeneralSecurityException e) {
                return new java.security.cert.X509Certificate[]{};
            }
        }
    };

    public static HostnameVerifier hostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String paramString, SSLSession paramSSLSession) {
            // The host name check is left entirely to the default verifier of HttpsURLConnection.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(paramString, paramSSLSession);
        }
    };

    private static X509TrustManager systemTrustManager() throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Passing a null KeyStore makes the factory load the platform's default trusted
        // certificates.
        factory.init((KeyStore) null);
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        // Reached only when the default factory yields no X509 manager; the callers above turn
        // this into a CertificateException or an empty issuer array.
        throw new KeyStoreException("No X509TrustManager available");
    }
}
