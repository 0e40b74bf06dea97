// Stand-in for the Volley-style HTTP client's error (lib.ads.adnet.network.error), which no
// registry serves: a failed exchange, with the response (HTTP error or unparsable body) or the
// cause and an error code (-1 for network failures).
package lib.ads.adnet.network.error;

import lib.ads.adnet.network.core.NetworkResponse;

public class ImageLoadError extends Exception {
    public final NetworkResponse networkResponse;
    public final int errorCode;

    public ImageLoadError(NetworkResponse response) {
        super("HTTP " + response.statusCode);
        this.networkResponse = response;
        this.errorCode = response.statusCode;
    }

    public ImageLoadError(Throwable cause, int errorCode) {
        super(cause);
        this.networkResponse = null;
        this.errorCode = errorCode;
    }
}
