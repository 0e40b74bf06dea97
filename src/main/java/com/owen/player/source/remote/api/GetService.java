package com.owen.player.source.remote.api;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Retrofit GET endpoints whose URL is given per call; headers come from a map and bodies arrive as
 * Strings.
 */
public interface GetService {
    /**
     * With encoded set to true, query values are sent as given, without further percent-encoding.
     */
    @GET
    Observable<Response<String>> get(@Url String url, @QueryMap(encoded = true) Map<String, String> queryMap,
                                          @HeaderMap Map<String, String> headerMap);

    @GET
    Observable<Response<String>> getWithHeaders(@Url String url, @HeaderMap Map<String, String> headerMap);
}
