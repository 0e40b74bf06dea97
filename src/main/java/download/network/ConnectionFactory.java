package download.network;

import com.ss.android.socialbase.downloader.model.c;

import java.io.IOException;
import java.util.List;

public interface ConnectionFactory {
    /**
     * Implementations return a ResponseBody; I/O failures surface as IOException.
     */
    ResponseBody downloadWithConnection(int id, String ip, List<c> headers) throws IOException;
}
