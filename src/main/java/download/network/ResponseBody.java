/*
 * Extends the response headers with a readable body stream and a release step.
 */
package download.network;

import java.io.IOException;
import java.io.InputStream;

public interface ResponseBody extends ResponseHeaders {
    InputStream openStream() throws IOException;

    void release();
}
