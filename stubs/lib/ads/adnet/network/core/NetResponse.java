// Stand-in for the Volley-style HTTP client's response (lib.ads.adnet.network.core), which no
// registry serves: either a parsed result with its cache headers, or an error.
package lib.ads.adnet.network.core;

import java.util.Map;

import lib.ads.adnet.network.error.ImageLoadError;

public class NetResponse<T> {

    public interface Listener<T> {
        void onResponse(NetResponse<T> response);

        void onErrorResponse(NetResponse<T> response);
    }

    public final T result;
    public final Map<String, String> cacheHeaders;
    public final ImageLoadError error;

    private NetResponse(T result, Map<String, String> cacheHeaders, ImageLoadError error) {
        this.result = result;
        this.cacheHeaders = cacheHeaders;
        this.error = error;
    }

    public static <T> NetResponse<T> success(T result, Map<String, String> cacheHeaders) {
        return new NetResponse<T>(result, cacheHeaders, null);
    }

    public static <T> NetResponse<T> error(ImageLoadError error) {
        return new NetResponse<T>(null, null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }
}
