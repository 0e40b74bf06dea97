/*
 * Routes Glide's network image loads through OkHttp: registerComponents swaps the
 * GlideUrl-to-InputStream loader for an OkHttpUrlLoader backed by the client from
 * VerifyingClientFactory. The @GlideModule annotation lets Glide's annotation processor find this
 * module at build time.
 */
package com.file.function.http;

import okhttp3.OkHttpClient;

import android.app.ActivityManager;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

@GlideModule
public class HttpsGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // replace drops the loaders Glide already registered for this model and data pair, so
        // GlideUrl fetches go through this client.
        registry.replace(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(VerifyingClientFactory.createClient()));
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
    }

    // 图片加载用的客户端：使用系统默认的证书和主机名校验，超时均为 20 秒
    static class VerifyingClientFactory {
        public static OkHttpClient createClient() {
            try {
                // Initialising with a null KeyStore makes the factory use the platform's default
                // trusted certificates.
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init((KeyStore) null);
                // The platform's default factory returns an X509 trust manager first, which this
                // cast relies on.
                final X509TrustManager defaultTrustManager = (X509TrustManager) tmf.getTrustManagers()[0];
                final TrustManager[] trustManagers = new TrustManager[]{
                        new X509TrustManager() {
                            @Override
                            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                            }

                            @Override
                            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                                // Server chains are accepted or rejected exactly as the default
                                // trust manager decides; it throws CertificateException when a
                                // chain fails.
                                defaultTrustManager.checkServerTrusted(chain, authType);
                            }

                            @Override
                            public X509Certificate[] getAcceptedIssuers() {
                                return new X509Certificate[]{};
                            }
                        }
                };
                // The socket factory comes from a context initialised with the wrapping trust
                // manager above.
                SSLContext sslContext = SSLContext.getInstance("SSL");
                sslContext.init(null, trustManagers, new SecureRandom());
                final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                // OkHttp takes the trust manager alongside the socket factory and uses it to clean
                // certificate chains, so it must be the same one given to the SSLContext.
                builder.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustManagers[0]);
                builder.connectTimeout(20, TimeUnit.SECONDS);
                builder.readTimeout(20, TimeUnit.SECONDS);
                builder.writeTimeout(20, TimeUnit.SECONDS);
                return builder.build();
            } catch (Exception e) {
                // Setup failures become unchecked, so they surface from registerComponents while
                // Glide initialises.
                throw new RuntimeException(e);
            }
        }
    }
}
