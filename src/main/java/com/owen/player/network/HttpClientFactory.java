package com.owen.player.network;

import OooOO0.OooO00o.OooO00o.OooO0OO.OooO00o;

import OooOOO0.OooO0OO;
import OooOOO0.OooO0o;
import OooOOO0.OooOo00;
import OooOOO0.o000000;
import OooOOO0.o00oO0o;
import OooOOO0.o0O0O00;
import OooOOO0.o0Oo0oo;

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

/**
 * Holds one shared client, assigned in the static initializer, so getClient normally returns it
 * without taking the lock.
 */
public class HttpClientFactory {

    private volatile static o0Oo0oo sClient;

    // 初始化默认客户端；随后构建的 Retrofit 和带缓存的客户端不会被保留
    static {
        // The same three-entry protocols list is handed to both builders below.
        ArrayList<OooOo00> protocols = new ArrayList<OooOo00>();
        protocols.add(OooOo00.OooO0oO);
        protocols.add(OooOo00.OooO0oo);
        protocols.add(OooOo00.OooO_4);

        o0Oo0oo.OooO0O0 builder = new o0Oo0oo.OooO0O0();
        builder.OooO0o0(15, TimeUnit.SECONDS);
        builder.OooOo0(15, TimeUnit.SECONDS);
        builder.OooOOo0(15, TimeUnit.SECONDS);
        builder.OooOOo(true);
        builder.OooOO0(true);
        builder.OooOO0O(true);
        builder.OooO0o(protocols);
        sClient = builder.OooO0OO();

        new Retrofit.Builder().baseUrl("http://203.0.113.1/").client(sClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();

        // Loading this class needs PlayerManager's app context to be set already. If
        // getExternalCacheDir returns null, File(null, "cache") resolves to a relative "cache"
        // path.
        File cacheDir = new File(PlayerManager.getAppContext().getExternalCacheDir(), "cache");
        // 31457280 is 30 × 1024 × 1024.
        OooO0OO cache = new OooO0OO(cacheDir, 31457280);
        o0Oo0oo.OooO0O0 cacheBuilder = new o0Oo0oo.OooO0O0();
        cacheBuilder.OooO0o0(15, TimeUnit.SECONDS);
        cacheBuilder.OooOo0(15, TimeUnit.SECONDS);
        cacheBuilder.OooOOo0(15, TimeUnit.SECONDS);
        cacheBuilder.OooOOOo(Proxy.NO_PROXY);
        cacheBuilder.OooO0Oo(cache);
        cacheBuilder.OooO00o(offlineCacheInterceptor());
        cacheBuilder.OooO0O0(networkCacheInterceptor());
        cacheBuilder.OooOOo(true);

        cacheBuilder.OooOO0(true);
        cacheBuilder.OooOO0O(true);
        cacheBuilder.OooO0o(protocols);
        cacheBuilder.OooO0OO();
    }

    private HttpClientFactory() {

    }

    public static o0Oo0oo getClient() {
        // Double-checked locking: sClient is volatile, so a thread that sees it non-null also sees
        // a fully built client. Only the first thread inside the lock builds one.
        if (sClient == null) {
            synchronized (HttpClientFactory.class) {
                if (sClient == null) {
                    ArrayList<OooOo00> protocols = new ArrayList<OooOo00>();
                    protocols.add(OooOo00.OooO0oO);
                    protocols.add(OooOo00.OooO0oo);
                    protocols.add(OooOo00.OooO_4);

                    o0Oo0oo.OooO0O0 builder = new o0Oo0oo.OooO0O0();
                    builder.OooO0o0(20, TimeUnit.SECONDS);
                    builder.OooOo0(20, TimeUnit.SECONDS);
                    builder.OooOOo0(20, TimeUnit.SECONDS);
                    builder.OooOOo(true);
                    builder.OooOO0(true);
                    builder.OooOO0O(true);
                    builder.OooO0o(protocols);
                    sClient = builder.OooO0OO();
                }
            }
        }
        return sClient;
    }

    /**
     * Each response gets Cache-Control max-age=60. max-age counts seconds, so this is one minute.
     */
    private static o00oO0o networkCacheInterceptor() {
        return new o00oO0o() {
            @Override
            public o000000 OooO00o(o00oO0o.OooO00o chain) throws IOException {
                // 拿到服务器的响应并设置返回缓存的具体设置
                o000000 originResponse = chain.OooO0OO(chain.request());
                o000000.OooO00o builder = originResponse.OoooOOO();
                builder.OooOOOo("Pragma");
                // 缓存60秒
                builder.OooO00o("Cache-Control", "max-age=" + 60);
                return builder.OooO0OO();
            }
        };
    }
    /**
     * The request is rebuilt with a 10-second cache setting before it is passed down the chain.
     * The response's builder is rebuilt and returned without changes.
     */
    private static o00oO0o offlineCacheInterceptor() {
        return new o00oO0o() {
            @Override
            public o000000 OooO00o(o00oO0o.OooO00o chain) throws IOException {
                // 为请求设置10秒的缓存控制
                o0O0O00.OooO00o builder = chain.request().OooO0oo();
                OooO0o.OooO00o cacheControlBuilder = new OooO0o.OooO00o();
                cacheControlBuilder.OooO0O0(10, TimeUnit.SECONDS);
                builder.OooO0OO(cacheControlBuilder.OooO00o());
                o0O0O00 cacheRequest = builder.OooO0O0();
                return chain.OooO0OO(cacheRequest).OoooOOO().OooO0OO();
            }
        };
    }

    /**
     * Builds and returns a new client on every call; it never touches sClient. The User-Agent
     * interceptor is added before the OooO call.
     */
    public static o0Oo0oo createKalleClient(Context context){
        OooO00o.OooO00o_2 config = new OooO00o.OooO00o_2(context);
        config.OooO0o0(true);
        config.OooOO0o(10);
        config.OooOOOO(3600);

        // 添加User-Agent拦截器。
        config.OooO0Oo(new UserAgentInterceptor());

        config.OooO(new OooOO0.OooO00o.OooO00o.OooO0Oo.OooO0Oo.OooO0O0(context));

        config.OooOOo();

        config.OooOOOo(10L);
        config.OooOo00(10L);
        config.OooO0oO(10L);

        config.OooOO0(true);

        return config.OooO0OO();
    }

}
