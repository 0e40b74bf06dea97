// Stand-in for Kalle's SimpleUrlRequest (com.yanzhenjie.kalle.simple): Api builds a GET request
// (path segments, query params, timeouts, converter, cache key and mode) and perform() runs it
// over OkHttp, converts the body on OkHttp's thread and hands the result to the callback on the
// main thread. The cache key and mode are taken but, as in Kalle with no CacheStore configured
// (the app sets none), nothing is cached. A failed request or conversion reaches no callback.
// With no converter set, the body is parsed with Gson into the callback's type (a String type
// gets the body as it is).
package com.yanzhenjie.kalle.simple;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.yanzhenjie.kalle.Response;
import com.yanzhenjie.kalle.simple.cache.CacheMode;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

public final class SimpleUrlRequest {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private SimpleUrlRequest() {
    }

    public static Api newApi(String url) {
        return new Api(url);
    }

    public static final class Api {
        private final HttpUrl.Builder url;
        private final OkHttpClient.Builder client = CLIENT.newBuilder();
        private String cacheKey;
        private CacheMode cacheMode = CacheMode.HTTP;
        private Converter converter = new GsonBodyConverter();

        private Api(String url) {
            this.url = HttpUrl.get(url).newBuilder();
        }

        public Api path(String path) {
            url.addPathSegments(path);
            return this;
        }

        public Api param(String key, Object value) {
            url.addQueryParameter(key, String.valueOf(value));
            return this;
        }

        public Api cacheKey(String cacheKey) {
            this.cacheKey = cacheKey;
            return this;
        }

        public Api cacheMode(CacheMode cacheMode) {
            this.cacheMode = cacheMode;
            return this;
        }

        public Api readTimeout(int timeout, TimeUnit unit) {
            client.readTimeout(timeout, unit);
            return this;
        }

        public Api connectTimeout(int timeout, TimeUnit unit) {
            client.connectTimeout(timeout, unit);
            return this;
        }

        public Api converter(Converter converter) {
            this.converter = converter;
            return this;
        }

        /**
         * Returns nothing, unlike Kalle's perform, which hands back a Canceller, so a request
         * started here cannot be cancelled. Only onResponse is ever called, with none of the start
         * or end callbacks that Kalle makes around a request.
         */
        public <S> void perform(SimpleCallback<S> callback) {
            HttpUrl httpUrl = url.build();
            Request request = new Request.Builder().url(httpUrl).get().build();
            client.build().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.w("Kalle", "request failed: " + httpUrl, e);
                }

                @Override
                public void onResponse(Call call, okhttp3.Response response) throws IOException {
                    try (ResponseBody body = response.body()) {
                        deliver(callback, new Cached(response.code(), response.headers(),
                                body.contentType(), body.bytes()), false);
                    }
                }
            });
        }

        private <S> void deliver(SimpleCallback<S> callback, Cached cached, boolean fromCache) {
            try {
                Response response = new Response(cached.code, cached.headers,
                        ResponseBody.create(cached.contentType, cached.body));
                SimpleResponse<S, String> result =
                        converter.convert(callback.getSucceed(), String.class, response, fromCache);
                MAIN.post(() -> callback.onResponse(result));
            } catch (Exception e) {
                Log.w("Kalle", "conversion failed", e);
            }
        }
    }

    private static final class Cached {
        final int code;
        final Headers headers;
        final MediaType contentType;
        final byte[] body;

        Cached(int code, Headers headers, MediaType contentType, byte[] body) {
            this.code = code;
            this.headers = headers;
            this.contentType = contentType;
            this.body = body;
        }
    }

    private static final class GsonBodyConverter implements Converter {
        private static final Gson GSON = new Gson();

        @Override
        @SuppressWarnings("unchecked")
        public <S, F> SimpleResponse<S, F> convert(Type succeed, Type failed, Response response,
                                                   boolean fromCache) throws Exception {
            String body = response.body().string();
            S data = succeed == String.class ? (S) body : GSON.fromJson(body, succeed);
            return SimpleResponse.<S, F>newBuilder().code(response.code()).headers(response.headers())
                    .fromCache(fromCache).succeed(data).build();
        }
    }
}
