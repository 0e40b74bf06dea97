/*
 * Builds one OkHttpClient in the static initializer, with a 35-second connect timeout, a 10-second
 * read timeout and retry on connection failure, and shares that client through getClient.
 */
package com.file.function.http;

import okhttp3.OkHttpClient;

import com.owen.player.network.ServerConfig;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/// Api 全局初始化类，持有公用的 OkHttpClient 对象
public class ApiClient {
    /**
     * Assigned once, in the static block below.
     */
    private static OkHttpClient client;

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(35, TimeUnit.SECONDS);
        builder.readTimeout(10, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);

        client = builder.build();

        new Retrofit.Builder()
                .client(client)// 配置全局OkHttp实现
                .baseUrl(ServerConfig.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Every call returns the same instance, which was set while the class loaded.
     */
    public static OkHttpClient getClient() {
        return client;
    }
}
