/*
 * Holds the status code, headers, declared content length and body stream of an HTTP response; the
 * two-argument constructor builds one without a body, and the getters hand these values back.
 */
package app.net.http;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;

public final class HttpResponse {
    private final int statusCode;
    private final List<Header> headers;
    private final int contentLength;
    private final InputStream body;

    public HttpResponse(int statusCode, List<Header> headers) {
        // Marks the missing body with a length of -1 and a null stream.
        this(statusCode, headers, -1, null);
    }

    public HttpResponse(int statusCode, List<Header> headers, int contentLength, InputStream body) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.contentLength = contentLength;
        this.body = body;
    }

    public final InputStream getBody() {
        return this.body;
    }

    public final int getContentLength() {
        return this.contentLength;
    }

    public final List<Header> getHeaders() {
        // Read-only view: the getter blocks edits, yet it shows later changes to the constructor's
        // list, which is not copied.
        return Collections.unmodifiableList(this.headers);
    }

    public final int getStatusCode() {
        return this.statusCode;
    }
}
