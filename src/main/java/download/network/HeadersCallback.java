package download.network;

import java.util.Map;

/**
 * <p>
 * Callback for getting response headers.
 * </p>
 *
 */
public interface HeadersCallback {
    /**
     * <p>
     * Callback for response headers.
     * </p>
     *
     * @param headers The response headers
     *                <p>The headers may be null if the url is empty or no headers were read.</p>
     */
    void onHeaders(Map<String, String> headers);
}
