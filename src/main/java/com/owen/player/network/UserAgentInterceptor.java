/*
 * OkHttp interceptor that makes every request carry a fixed Android Dalvik User-Agent string.
 */
package com.owen.player.network;

import okhttp3.Response;
import okhttp3.Interceptor;
import okhttp3.Request;

import java.io.IOException;

public class UserAgentInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // Removing first leaves exactly one User-Agent, since addHeader would otherwise append
        // beside any existing value.
        builder.removeHeader("User-Agent");
        builder.addHeader("User-Agent", "Dalvik/2.1.0 (Linux; U; Android 10; VOG-AL00 Build/HUAWEIVOG-AL00)");
        return chain.proceed(builder.build());
    }

}
