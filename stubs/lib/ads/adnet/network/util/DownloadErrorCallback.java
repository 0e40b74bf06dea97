// Stand-in for the Volley-style HTTP client's header parser (lib.ads.adnet.network.util), which
// no registry serves: picks the caching headers out of a response.
package lib.ads.adnet.network.util;

import java.util.HashMap;
import java.util.Map;

import lib.ads.adnet.network.core.NetworkResponse;

public class DownloadErrorCallback {
    private static final String[] CACHE_HEADERS = {"Date", "Cache-Control", "Expires", "ETag", "Last-Modified"};

    public static Map<String, String> parseCacheHeaders(NetworkResponse response) {
        Map<String, String> result = new HashMap<String, String>();
        for (Map.Entry<String, String> e : response.headers.entrySet()) {
            for (String name : CACHE_HEADERS) {
                if (name.equalsIgnoreCase(e.getKey())) {
                    result.put(name, e.getValue());
                }
            }
        }
        return result;
    }
}
