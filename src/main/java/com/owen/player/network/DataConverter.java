/*
 * Turns a Kalle HTTP response into a success result: the body is read as text, cut to start at its
 * first "{", parsed, and its "data" object is mapped by Gson onto the requested success type.
 */
package com.owen.player.network;

import com.google.gson.Gson;
import com.yanzhenjie.kalle.Response;
import com.yanzhenjie.kalle.simple.Converter;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class DataConverter implements Converter {
    private static final Gson gson = new Gson();

    @Override
    public <S, F> SimpleResponse<S, F> convert(Type succeed, Type failed, Response response, boolean fromCache) throws Exception {
        String responseBody = response.body().string();
        // indexOf returns -1 when the body holds no "{", and substring(-1) then throws
        // StringIndexOutOfBoundsException.
        String json = responseBody.substring(responseBody.indexOf("{"));
        JSONObject jsonObject = new JSONObject(json);
        JSONObject dataObject = jsonObject.getJSONObject("data");
        S succeedObj = gson.fromJson(dataObject.toString(), succeed);
        return SimpleResponse.<S, F>newBuilder()
                .code(response.code())
                .headers(response.headers())
                .fromCache(fromCache)
                .succeed(succeedObj)
                .build();
    }
}
