/*
 * Performs one HEAD request for a URL and keeps a copy of selected response headers along with the
 * status code and time. Other threads can wait for it to finish. connect sets connecting and calls
 * DownloadComponentManager.head. A finally block then records the outcome under lock and wakes
 * waiters through notifyAll, so awaitConnect never waits past a finished connect. The cache uses
 * isFresh and isValid to decide on reuse.
 */
package downloader.network.preconnect;

import download.network.ResponseHeaders;

import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;
import com.ss.android.socialbase.downloader.model.HttpHeader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreconnectTask implements ResponseHeaders {

    /**
     * Only these headers are kept from the response, so getHeaders exposes just this set.
     */
    private static final ArrayList<String> headerNames = new ArrayList<>(6);

    static {
        headerNames.add("Content-Length");
        headerNames.add("Content-Range");
        headerNames.add("Transfer-Encoding");
        headerNames.add("Accept-Ranges");
        headerNames.add("Etag");
        headerNames.add("Content-Disposition");
    }

    protected final Object lock = new Object();

    protected final String url;
    protected List<HttpHeader> connectionList;
    private boolean connecting;
    private boolean valid;
    private long timestamp;
    private Map<String, String> headers = null;
    private ResponseHeaders response;
    private int statusCode;

    public PreconnectTask(String url, List<HttpHeader> connectionList, long chunkOffset) {
        this.url = url;
        this.connectionList = connectionList;
    }


    /**
     * Every name is put even when the response lacks it, so the map holds null values for absent
     * headers.
     */
    private void copyHeaders(ResponseHeaders source, Map<String, String> dest) {
        if (source == null || dest == null) {
            return;
        }

        for (String headerName : headerNames) {
            String headerValue = source.getHeader(headerName);
            dest.put(headerName, headerValue);
        }
    }

    /**
     * A second call after a connect that got a response returns at once. The finally block runs
     * even if head throws, clearing connecting so waiters are released; with no response, headers
     * stay null and valid stays false.
     */
    public void connect() throws Exception {
        if (headers != null) {
            return;
        }
        try {
            connecting = true;
            response = DownloadComponentManager.head(url, connectionList);
        } finally {
            synchronized (lock) {
                if (response != null) {
                    headers = new HashMap<>();
                    copyHeaders(response, headers);
                    statusCode = response.getResponseCode();
                    timestamp = System.currentTimeMillis();
                    valid = isSuccessCode(statusCode);
                }
                connecting = false;
                lock.notifyAll();
            }
        }
    }

    public boolean isSuccessCode(int code) {
        return code >= 200 && code < 300;
    }

    public boolean isValid() {
        return valid;
    }

    public boolean isConnecting() {
        return connecting;
    }

    /**
     * Before a successful connect, timestamp is 0, so the difference is far above the window and
     * this returns false.
     */
    public boolean isFresh() {
        return System.currentTimeMillis() - timestamp < PreconnectManager.headInfoOutdateTime;
    }

    public List<HttpHeader> getConnectionList() {
        return connectionList;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * Once connect has filled the copied headers, they take precedence over the live response.
     */
    @Override
    public String getHeader(String name) {
        if (headers != null) {
            return headers.get(name);
        } else if (response != null) {
            return response.getHeader(name);
        } else {
            return null;
        }
    }

    @Override
    public int getResponseCode() throws IOException {
        return statusCode;
    }

    @Override
    public void close() {
        if (response != null) {
            response.close();
        }
    }

    /**
     * A single wait with no loop: it returns when notified, or at once if connect has not started
     * or has already filled headers.
     */
    public void awaitConnect() throws InterruptedException {
        synchronized (lock) {
            if (connecting && headers == null) {
                lock.wait();
            }
        }
    }
}
