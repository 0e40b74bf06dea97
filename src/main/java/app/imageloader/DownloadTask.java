/*
 * Writes a response body that is already in memory to a file and reports on it.
 * parseNetworkResponse copies response.data to filePath in chunks, calling onDownloadProgress
 * after each one, and returns either a success holding the file or an error. deliverResponse then
 * passes that result to the same listener that was also given to the base request.
 */
package app.imageloader;

import lib.ads.adnet.network.core.NetRequest;
import lib.ads.adnet.network.core.NetResponse;
import lib.ads.adnet.network.core.NetworkResponse;
import lib.ads.adnet.network.error.ImageLoadError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * GET request that saves the response body to filePath, reporting progress as it writes, and
 * hands the file to the listener.
 */
public class DownloadTask extends NetRequest<File> {

    public interface Listener extends NetResponse.Listener<File> {
        void onDownloadProgress(long current, long total);
    }

    private final String filePath;
    private final Listener listener;

    public DownloadTask(String filePath, String url, Listener listener) {
        super(0, url, listener);
        this.filePath = filePath;
        this.listener = listener;
    }

    @Override
    protected NetResponse<File> parseNetworkResponse(NetworkResponse response) {
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        // Progress counts bytes written to disk, not bytes received. For example, a 20000-byte
        // body is written as chunks of 8192, 8192 and 3616, reporting 8192, 16384 and 20000 of
        // 20000. An empty body creates an empty file and makes no progress call.
        long total = response.data.length;
        try (FileOutputStream out = new FileOutputStream(file)) {
            int written = 0;
            while (written < total) {
                int n = (int) Math.min(8192, total - written);
                out.write(response.data, written, n);
                written += n;
                listener.onDownloadProgress(written, total);
            }
        } catch (IOException e) {
            // Removes the partly written file. If mkdirs failed above, the failure also ends up
            // here, as the IOException from opening the stream.
            file.delete();
            return NetResponse.error(new ImageLoadError(e, -1));
        }
        return NetResponse.success(file, null);
    }

    @Override
    protected void deliverResponse(NetResponse<File> response) {
        listener.onResponse(response);
    }
}
