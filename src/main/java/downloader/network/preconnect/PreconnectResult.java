/*
 * Wraps a ResponseBody from a preconnect so it can be cached and handed out, passing header
 * lookups, status, close and release to the wrapped response when one is present. Callers use
 * awaitConnect to block while a connect is in progress, then isFresh and isValid to decide whether
 * to reuse it.
 */
package downloader.network.preconnect;

import download.network.ResponseBody;

import com.ss.android.socialbase.downloader.model.HttpHeader;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class PreconnectResult implements ResponseBody {

    protected Object lock;
    private List<HttpHeader> connectionList;
    private boolean connecting;
    private long timestamp;
    private ResponseBody response;
    private InputStream stream;

    public boolean isSuccessCode(int code) {
        return code >= 200 && code < 300;
    }

    /**
     * Waits once on lock while connecting with no response yet; it returns at once when nothing is
     * in progress.
     */
    public void awaitConnect() throws InterruptedException {
        synchronized (lock) {
            if (connecting && response == null) {
                lock.wait();
            }
        }
    }

    public List<HttpHeader> getConnectionList() {
        return connectionList;
    }

    /**
     * True only for a present response with a 2xx code; an IOException while reading the code
     * counts as invalid.
     */
    public boolean isValid() {
        boolean valid = false;
        try {
            valid = response != null && isSuccessCode(response.getResponseCode());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return valid;
    }

    public boolean isFresh() {
        return System.currentTimeMillis() - timestamp < PreconnectManager.connectionOutdateTime;
    }

    @Override
    public InputStream openStream() throws IOException {
        if (stream != null) {
            return stream;
        }
        return null;
    }

    @Override
    public String getHeader(String name) {
        if (response != null) {
            return response.getHeader(name);
        } else {
            return null;
        }
    }

    /**
     * Returns 0 when there is no response, a code that isSuccessCode rejects.
     */
    @Override
    public int getResponseCode() throws IOException {
        if (response != null) {
            return response.getResponseCode();
        }
        return 0;
    }

    @Override
    public void close() {
        if (response != null) {
            response.close();
        }
    }

    @Override
    public void release() {
        if (response != null) {
            response.release();
        }
    }

}
