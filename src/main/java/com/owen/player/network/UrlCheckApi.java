/*
 * Retrofit endpoint that sends an encoded address as v_k and emits the parsed ResInfo as an
 * Observable.
 */
package com.owen.player.network;

import com.owen.player.info.ResInfo;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UrlCheckApi {

    @GET("zxapi/public/?service=App.PK.CheckUrl")
    io.reactivex.Observable<ResInfo> checkUrl(@Query("v_k") String data);
}
