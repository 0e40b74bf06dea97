package com.owen.player.source.remote.api;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Retrofit POST endpoints that take the target URL per call, send either form fields or a prepared
 * body, and return the String response.
 */
public interface PostService {
    /**
     * Fields are marked encoded, so values are sent as supplied and not percent-encoded again.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<String>> postForm(@Url String url, @FieldMap(encoded = true) Map<String, String> field,
                                               @HeaderMap Map<String, String> headerMap);

    /**
     * The body is sent as given, with whatever media type it was created with.
     */
    @POST
    Observable<Response<String>> postJson(@Url String url, @Body RequestBody jsonBody,
                                               @HeaderMap Map<String, String> headerMap);
}
