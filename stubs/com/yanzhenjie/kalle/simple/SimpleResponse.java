// Stand-in for Kalle's SimpleResponse (com.yanzhenjie.kalle.simple): the converted result of a
// request. It counts as succeeded for a 2xx status. The headers and the from-cache flag that
// converters pass to the builder are not kept: no caller reads them.
package com.yanzhenjie.kalle.simple;

import okhttp3.Headers;

public final class SimpleResponse<S, F> {

    private final int code;
    private final S succeed;

    private SimpleResponse(Builder<S, F> builder) {
        code = builder.code;
        succeed = builder.succeed;
    }

    public static <S, F> Builder<S, F> newBuilder() {
        return new Builder<>();
    }

    public boolean isSucceed() {
        return code >= 200 && code < 300;
    }

    public S succeed() {
        return succeed;
    }

    public static final class Builder<S, F> {
        private int code;
        private S succeed;

        public Builder<S, F> code(int code) {
            this.code = code;
            return this;
        }

        public Builder<S, F> headers(Headers headers) {
            return this;
        }

        public Builder<S, F> fromCache(boolean fromCache) {
            return this;
        }

        public Builder<S, F> succeed(S succeed) {
            this.succeed = succeed;
            return this;
        }

        public SimpleResponse<S, F> build() {
            return new SimpleResponse<>(this);
        }
    }
}
