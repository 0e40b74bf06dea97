package app.net.http;

/**
 * One HTTP header, name and value, as listed in {@link HttpResponse#getHeaders()}.
 */
public final class Header {
    private final String name;
    private final String value;

    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public final String getName() {
        return this.name;
    }

    public final String getValue() {
        return this.value;
    }
}
