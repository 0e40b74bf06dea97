// Stand-in for RxHttpUtils's OkHttpConfig (com.allen.library.config), which no registry serves:
// its Builder makes an OkHttpClient with a disk cache (max-age while online, max-stale while
// offline, both in seconds), extra interceptors, a cookie store, trust-all TLS, timeouts in
// seconds and, in debug, a log line per request.
package com.allen.library.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.allen.library.cookie.store.SPCookieStore;

import java.io.File;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class OkHttpConfig {

    private OkHttpConfig() {
    }

    public static final class Builder {
        private final Context context;
        private final List<Interceptor> interceptors = new ArrayList<>();
        private boolean cache;
        private int hasNetCacheTime;
        private int noNetCacheTime;
        private SPCookieStore cookieStore;
        private boolean trustAll;
        private long readTimeout = 10;
        private long writeTimeout = 10;
        private long connectTimeout = 10;
        private boolean debug;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder setCache(boolean cache) {
            this.cache = cache;
            return this;
        }

        public Builder setHasNetCacheTime(int seconds) {
            this.hasNetCacheTime = seconds;
            return this;
        }

        public Builder setNoNetCacheTime(int seconds) {
            this.noNetCacheTime = seconds;
            return this;
        }

        public Builder setAddInterceptor(Interceptor... interceptors) {
            for (Interceptor interceptor : interceptors) {
                this.interceptors.add(interceptor);
            }
            return this;
        }

        public Builder setCookieType(SPCookieStore cookieStore) {
            this.cookieStore = cookieStore;
            return this;
        }

        /** Trusts every certificate and host name. */
        public Builder setSslSocketFactory() {
            this.trustAll = true;
            return this;
        }

        public Builder setReadTimeout(long seconds) {
            this.readTimeout = seconds;
            return this;
        }

        public Builder setWriteTimeout(long seconds) {
            this.writeTimeout = seconds;
            return this;
        }

        public Builder setConnectTimeout(long seconds) {
            this.connectTimeout = seconds;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public OkHttpClient build() {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .readTimeout(readTimeout, TimeUnit.SECONDS)
                    .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                    .connectTimeout(connectTimeout, TimeUnit.SECONDS);
            if (cache) {
                builder.cache(new Cache(new File(context.getCacheDir(), "RxHttpUtilsCache"), 100L * 1024 * 1024));
                builder.addInterceptor(chain -> {
                    Request request = chain.request();
                    if (!isOnline()) {
                        request = request.newBuilder().cacheControl(new CacheControl.Builder()
                                .onlyIfCached().maxStale(noNetCacheTime, TimeUnit.SECONDS).build()).build();
                    }
                    return chain.proceed(request);
                });
                builder.addNetworkInterceptor(chain -> chain.proceed(chain.request()).newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, max-age=" + hasNetCacheTime).build());
            }
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
            if (cookieStore != null) {
                builder.cookieJar(cookieStore);
            }
            if (trustAll) {
                X509TrustManager trustManager = new X509TrustManager() {
                    @Override
                    public void checkClientTrusted(X509Certificate[] chain, String authType) {
                    }

                    @Override
                    public void checkServerTrusted(X509Certificate[] chain, String authType) {
                    }

                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        return new X509Certificate[0];
                    }
                };
                try {
                    SSLContext sslContext = SSLContext.getInstance("TLS");
                    sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
                    builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager)
                            .hostnameVerifier((hostname, session) -> true);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
            if (debug) {
                builder.addInterceptor(chain -> {
                    Response response = chain.proceed(chain.request());
                    Log.d("RxHttpUtils", chain.request().method() + " " + chain.request().url() + " -> " + response.code());
                    return response;
                });
            }
            return builder.build();
        }

        private boolean isOnline() {
            ConnectivityManager manager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }
    }
}
