/*
 * Minimal response view: header lookup by name, the status code, and closing.
 */
package download.network;

import java.io.IOException;

public interface ResponseHeaders {

    String getHeader(String name);

    int getResponseCode() throws IOException;

    void close();

}
