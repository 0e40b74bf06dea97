// Stand-in for the Kalle HTTP client (com.yanzhenjie.kalle), which no registry serves.
// Kalle.get starts a GET request that SimpleUrlRequest.Api builds and runs over OkHttp.
package com.yanzhenjie.kalle;

import com.yanzhenjie.kalle.simple.SimpleUrlRequest;

public final class Kalle {

    private Kalle() {
    }

    public static SimpleUrlRequest.Api get(String url) {
        return SimpleUrlRequest.newApi(url);
    }
}
