/*
 * A Kalle converter that reads the whole response body and parses it into the requested success
 * type with one shared Gson instance. Only the success side, code, headers and cache flag are set
 * on the built response.
 */
package com.file.function.content;

import com.google.gson.Gson;
import com.yanzhenjie.kalle.Response;
import com.yanzhenjie.kalle.simple.Converter;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.lang.reflect.Type;

public class GsonConverter implements Converter {

    private static final Gson gson = new Gson();

    @Override
    public <S, F> SimpleResponse<S, F> convert(Type succeed, Type failed, Response response, boolean fromCache) throws Exception {
        String body = response.body().string();
        // skip anything before the first JSON object
        String s = body.substring(body.indexOf("{"));
        // 使用Gson解析
        S succeedData = gson.fromJson(s, succeed);
        return SimpleResponse.<S, F>newBuilder()
                .code(response.code())
                .headers(response.headers())
                .fromCache(fromCache)
                .succeed(succeedData)
                .build();
    }
}
