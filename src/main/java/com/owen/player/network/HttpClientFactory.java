/*
 * Builds OkHttp clients for the app. Class loading creates the shared client with 15-second
 * timeouts, connection retry, redirect following and modern, compatible and cleartext connection
 * specs, and getClient returns it. The same static block also builds a Retrofit instance and a
 * disk-cached client whose two interceptors set cache lifetimes. createKalleClient is independent
 * of both and assembles a client through OkHttpConfig. Because the static block calls
 * PlayerManager.getAppContext().getExternalCacheDir(), the app context must be available before
 * this class is first used.
 */
package com.owen.player.network;

import com.allen.library.config.OkHttpConfig;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.ConnectionSpec;
import okhttp3.Response;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.OkHttpClient;

import android.content.Context;

import com.owen.player.PlayerManager;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpClientFactory {

    /**
     * volatile so the double-checked read in getClient sees a fully built client published by
     * another thread.
     */
    private volatile static OkHttpClient sClient;

    // 初始化默认客户端；随后构建的 Retrofit 和带缓存的客户端不会被保留
    static {
        // CLEARTEXT must stay in this list for plain http URLs, which OkHttp otherwise refuses.
        ArrayList<ConnectionSpec> protocols = new ArrayList<ConnectionSpec>();
        protocols.add(ConnectionSpec.MODERN_TLS);
        protocols.add(ConnectionSpec.COMPATIBLE_TLS);
        protocols.add(ConnectionSpec.CLEARTEXT);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.writeTimeout(15, TimeUnit.SECONDS);
        builder.readTimeout(15, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        builder.followRedirects(true);
        builder.followSslRedirects(true);
        builder.connectionSpecs(protocols);
        sClient = builder.build();

        // baseUrl must be a valid URL ending in "/", or Retrofit's builder throws during class
        // loading.
        new Retrofit.Builder().baseUrl(ServerConfig.baseUrl).client(sClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();

        File cacheDir = new File(PlayerManager.getAppContext().getExternalCacheDir(), "cache");
        // 31457280 bytes is 30 MiB, the most the disk cache may hold.
        Cache cache = new Cache(cacheDir, 31457280);
        OkHttpClient.Builder cacheBuilder = new OkHttpClient.Builder();
        cacheBuilder.connectTimeout(15, TimeUnit.SECONDS);
        cacheBuilder.writeTimeout(15, TimeUnit.SECONDS);
        cacheBuilder.readTimeout(15, TimeUnit.SECONDS);
        // NO_PROXY makes this client connect directly, ignoring any system proxy setting.
        cacheBuilder.proxy(Proxy.NO_PROXY);
        cacheBuilder.cache(cache);
        cacheBuilder.addInterceptor(offlineCacheInterceptor());
        cacheBuilder.addNetworkInterceptor(networkCacheInterceptor());
        cacheBuilder.retryOnConnectionFailure(true);

        cacheBuilder.followRedirects(true);
        cacheBuilder.followSslRedirects(true);
        cacheBuilder.connectionSpecs(protocols);
        cacheBuilder.build();
    }

    private HttpClientFactory() {

    }

    /**
     * Returns the client set by the static block, so callers get the 15-second settings.
     */
    public static OkHttpClient getClient() {
        if (sClient == null) {
            synchronized (HttpClientFactory.class) {
                if (sClient == null) {
                    ArrayList<ConnectionSpec> protocols = new ArrayList<ConnectionSpec>();
                    protocols.add(ConnectionSpec.MODERN_TLS);
                    protocols.add(ConnectionSpec.COMPATIBLE_TLS);
                    protocols.add(ConnectionSpec.CLEARTEXT);

                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    builder.connectTimeout(20, TimeUnit.SECONDS);
                    builder.writeTimeout(20, TimeUnit.SECONDS);
                    builder.readTimeout(20, TimeUnit.SECONDS);
                    builder.retryOnConnectionFailure(true);
                    builder.followRedirects(true);
                    builder.followSslRedirects(true);
                    builder.connectionSpecs(protocols);
                    sClient = builder.build();
                }
            }
        }
        return sClient;
    }

    private static Interceptor networkCacheInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                // 拿到服务器的响应并设置返回缓存的具体设置
                Response originResponse = chain.proceed(chain.request());
                Response.Builder builder = originResponse.newBuilder();
                builder.removeHeader("Pragma");
                // 缓存60秒
                builder.addHeader("Cache-Control", "max-age=" + 60);
                // Because this is added as a network interceptor, the rewritten headers are what
                // the cache stores.
                return builder.build();
            }
        };
    }
    private static Interceptor offlineCacheInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                // 为请求设置10秒的缓存控制
                Request.Builder builder = chain.request().newBuilder();
                CacheControl.Builder cacheControlBuilder = new CacheControl.Builder();
                // Requests accept a cached copy at most 10 seconds old, so a response stored for
                // 60 seconds is served from disk only during its first 10 seconds; later requests
                // go to the network.
                cacheControlBuilder.maxAge(10, TimeUnit.SECONDS);
                builder.cacheControl(cacheControlBuilder.build());
                Request cacheRequest = builder.build();
                return chain.proceed(cacheRequest).newBuilder().build();
            }
        };
    }

    /**
     * Builds and returns a new client on every call; it never touches sClient. The User-Agent
     * interceptor is added before the setCookieType call.
     */
    public static OkHttpClient createKalleClient(Context context){
        OkHttpConfig.Builder config = new OkHttpConfig.Builder(context);
        config.setCache(true);
        config.setHasNetCacheTime(10);
        config.setNoNetCacheTime(3600);

        // 添加User-Agent拦截器。
        config.setAddInterceptor(new UserAgentInterceptor());

        config.setCookieType(new com.allen.library.cookie.store.SPCookieStore(context));

        config.setSslSocketFactory();

        config.setReadTimeout(10L);
        config.setWriteTimeout(10L);
        config.setConnectTimeout(10L);

        config.setDebug(true);

        return config.build();
    }

}
