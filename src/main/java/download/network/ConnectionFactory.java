/*
 * Opens a connection for a download id to the given ip with headers and returns a readable
 * response.
 */
package download.network;

import com.ss.android.socialbase.downloader.model.HttpHeader;

import java.io.IOException;
import java.util.List;

public interface ConnectionFactory {
    ResponseBody downloadWithConnection(int id, String ip, List<HttpHeader> headers) throws IOException;
}
