// Stand-in for the Volley-style HTTP client's URL builder (evdador.sdk.net.core.util), which no
// registry serves: appends name=value query parameters as given (callers encode values that need
// it); null values are left out.
package evdador.sdk.net.core.util;

public class NetUrlBuilder {
    private final StringBuilder url;

    public NetUrlBuilder(String baseUrl) {
        url = new StringBuilder(baseUrl);
    }

    public void putString(String name, String value) {
        if (value != null) {
            url.append(url.indexOf("?") < 0 ? '?' : '&').append(name).append('=').append(value);
        }
    }

    public void putLong(String name, long value) {
        putString(name, String.valueOf(value));
    }

    public void putDouble(String name, double value) {
        putString(name, String.valueOf(value));
    }

    @Override
    public String toString() {
        return url.toString();
    }
}
