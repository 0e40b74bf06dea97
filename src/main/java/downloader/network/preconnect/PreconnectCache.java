/*
 * Holds preconnected HEAD results per URL so a later download can reuse them instead of connecting
 * again. putConnection stores a PreconnectTask, and isReady peeks at it without removing it.
 * takeConnection removes the task and hands it out only if the request headers match and it is
 * fresh and successful; otherwise it closes the task. Each map is guarded by locking on itself,
 * and waiting for an in-flight connect happens outside those locks.
 */
package downloader.network.preconnect;

import download.util.DownloadDbUtils;

import com.ss.android.socialbase.downloader.model.HttpHeader;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PreconnectCache {

    /**
     * Maps each URL to its task; an entry can be taken only once, since taking removes it.
     */
    private final Map<String, PreconnectTask> connections = new HashMap<>();
    private final Map<String, PreconnectResult> headInfos = new LinkedHashMap<>(3);

    private PreconnectCache() {
    }

    public static PreconnectCache getInstance() {
        return PreconnectCacheHolder.instance;
    }

    void setMaxSize(int maxSize) {
        // The cache size is not limited.
    }

    /**
     * awaitConnect blocks until a still-running connect finishes, so freshness and validity are
     * checked on a completed result; a task whose headers differ from connectionList is closed and
     * null is returned.
     */
    public PreconnectTask takeConnection(String url, List<HttpHeader> connectionList) {

        PreconnectTask task;

        synchronized (connections) {
            task = connections.remove(url);
        }

        if (task != null) {

            if (DownloadDbUtils.isSameHeaders(task.getConnectionList(), connectionList)) {
                try {
                    task.awaitConnect();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (task.isFresh() && task.isValid()) {
                    return task;
                }
            }

            try {
                //close unavailable task
                task.close();
            } catch (Throwable e) {
            }

            return null;
        }

        return null;
    }

    void putConnection(String url, PreconnectTask task) {
        synchronized (connections) {
            connections.put(url, task);
        }
    }

    /**
     * Follows the same flow as takeConnection for PreconnectResult entries, except that a rejected
     * entry is released rather than closed.
     */
    public PreconnectResult takeHeadInfo(String url, List<HttpHeader> connectionList) {
        PreconnectResult headInfo;

        synchronized (headInfos) {
            headInfo = headInfos.remove(url);
        }

        if (headInfo != null) {
            if (DownloadDbUtils.isSameHeaders(headInfo.getConnectionList(), connectionList)) {
                try {
                    headInfo.awaitConnect();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (headInfo.isFresh() && headInfo.isValid()) {
                    return headInfo;
                }
            }

            try {
                //if preconnect headInfo not valid, close it.
                headInfo.release();
            } catch (Throwable ignored) {
            }
        }

        return null;
    }

    /**
     * A task that is still connecting counts as ready, so callers go on to takeConnection and wait
     * for it there.
     */
    public boolean isReady(String url) {
        boolean connectExist = false;
        PreconnectTask task;
        synchronized (connections) {
            task = connections.get(url);
        }
        if (task != null) {
            if (task.isConnecting()) {
                connectExist = true;
            } else {
                connectExist = task.isFresh() && task.isValid();
            }
        }
        return connectExist;
    }

    private static final class PreconnectCacheHolder {
        private static final PreconnectCache instance = new PreconnectCache();
    }
}
