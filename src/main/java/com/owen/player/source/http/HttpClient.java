/*
 * Turns a parsed AnalyzeUrl into a Retrofit call that emits the raw response body as a String.
 * execute picks the request style from the URL mode. It builds a fresh Retrofit through
 * createRetrofit for the URL's host and charset, then calls the matching GetService or PostService
 * method with the URL's path, parameters and headers. Subclasses such as RuleSource call execute
 * and flatMap the Response into their parsers.
 */
package com.owen.player.source.http;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.owen.player.network.HttpClientFactory;
import com.owen.player.rule.model.analyzeRule.AnalyzeUrl;
import com.owen.player.source.remote.api.GetService;
import com.owen.player.source.remote.api.PostService;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class HttpClient {
    private final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");
    public static HttpClient getInstance() {
        return new HttpClient();
    }
    /**
     * POST sends the query map as form fields, JSON sends getQueryJson as a request body, GET
     * appends the query map to the path, and any other mode sends only the path and headers.
     */
    public Observable<Response<String>> execute(AnalyzeUrl analyzeUrl) {
        switch (analyzeUrl.getUrlMode()) {
            case POST:
                return createRetrofit(analyzeUrl.getHost(), analyzeUrl.getCharCode(), 15L, false)
                        .create(PostService.class)
                        .postForm(analyzeUrl.getPath(), analyzeUrl.getQueryMap(), analyzeUrl.getHeaderMap());
            case JSON:
                return createRetrofit(analyzeUrl.getHost(), analyzeUrl.getCharCode(), 15L, false)
                        .create(PostService.class)
                        .postJson(analyzeUrl.getPath(), RequestBody.create(jsonMediaType, analyzeUrl.getQueryJson()),
                                analyzeUrl.getHeaderMap());
            case GET:
                return createRetrofit(analyzeUrl.getHost(), analyzeUrl.getCharCode(), 15L, false)
                        .create(GetService.class)
                        .get(analyzeUrl.getPath(), analyzeUrl.getQueryMap(), analyzeUrl.getHeaderMap());
            default:
                return createRetrofit(analyzeUrl.getHost(), analyzeUrl.getCharCode(), 15L, false)
                        .create(GetService.class)
                        .getWithHeaders(analyzeUrl.getPath(), analyzeUrl.getHeaderMap());
        }
    }
    /**
     * Each call builds a new Retrofit; the string converter decodes bodies with encode, the
     * RxJava2 adapter makes service methods return Observables, and the OkHttp client comes from
     * HttpClientFactory.
     */
    public Retrofit createRetrofit(String baseUrl, String encode, long time, boolean isJson) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(StringConverterFactory.create(encode))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(HttpClientFactory.getClient())
                .build();
    }
}
