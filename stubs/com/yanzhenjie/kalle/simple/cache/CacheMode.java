// Stand-in for Kalle's CacheMode (com.yanzhenjie.kalle.simple.cache): how SimpleUrlRequest.Api
// combines the network with its response cache (see SimpleUrlRequest).
package com.yanzhenjie.kalle.simple.cache;

public enum CacheMode {
    /** Network only; the cache is neither read nor written. */
    HTTP,
    /** Network; a 2xx response is written to the cache. */
    HTTP_YES_THEN_WRITE_CACHE,
    /** Network, writing a 2xx response to the cache; when the network fails, the cached copy. */
    NETWORK_NO_THEN_READ_CACHE,
    /** The cached copy when there is one; otherwise network, writing a 2xx response to the cache. */
    READ_CACHE_NO_THEN_NETWORK
}
