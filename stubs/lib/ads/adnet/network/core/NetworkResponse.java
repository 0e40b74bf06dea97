// Stand-in for the Volley-style HTTP client's raw response (lib.ads.adnet.network.core), which
// no registry serves: status code, body bytes and headers of one HTTP exchange.
package lib.ads.adnet.network.core;

import java.util.Map;

public class NetworkResponse {
    public final int statusCode;
    public final byte[] data;
    public final Map<String, String> headers;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
    }
}
