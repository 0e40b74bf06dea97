/*
 * Provides a Retrofit converter that turns any response body into a String. A charset fixed at
 * create time wins. When it is empty, the Content-Type charset is used, and failing that
 * CharsetDetector picks one from the bytes.
 */
package com.owen.player.source.http;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import com.owen.player.source.utils.CharsetDetector;
import com.owen.player.source.utils.RuleStringUtils;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class StringConverterFactory extends Converter.Factory {

    private String charset;

    private StringConverterFactory() {
    }

    /**
     * The constructor is private, so instances come only from here; an empty charset enables the
     * header and content detection fallbacks.
     */
    public static StringConverterFactory create(String charset) {
        StringConverterFactory factory = new StringConverterFactory();
        factory.charset = charset;
        return factory;
    }

    @Override
    public Converter<ResponseBody, String> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {

        return new Converter<ResponseBody, String>() {
            @Override
            public final String convert(ResponseBody body) throws IOException {
                if (!RuleStringUtils.isEmpty(charset)) {
                    // An unknown charset name makes this throw UnsupportedEncodingException, an
                    // IOException that Retrofit reports as the call's error.
                    return new String(body.bytes(), charset);
                } else {
                    //根据Content-Type获取相应的字符编码
                    MediaType mediaType = body.contentType();
                    // The bytes are read once, before branching, because a ResponseBody can be
                    // consumed only once and both the header path and the detection path need
                    // them.
                    byte[] bytes = body.bytes();
                    if (mediaType != null) {
                        Charset charset = mediaType.charset();
                        if (charset != null) {
                            String charCode = charset.displayName();
                            if (!RuleStringUtils.isEmpty(charCode)) {
                                return new String(bytes, Charset.forName(charCode));
                            }
                        }
                    }
                    //根据内容获取编码
                    return new String(bytes, Charset.forName(CharsetDetector.detectCharset(bytes)));
                }
            }
        };
    }
}
