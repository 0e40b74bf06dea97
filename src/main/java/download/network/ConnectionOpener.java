/*
 * Connects to a URL with headers and returns only the status and headers.
 */
package download.network;

import com.ss.android.socialbase.downloader.model.HttpHeader;

import java.io.IOException;
import java.util.List;

public interface ConnectionOpener {
    ResponseHeaders connect(String url, List<HttpHeader> headers) throws IOException;
}
