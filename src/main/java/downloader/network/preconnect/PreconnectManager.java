/*
 * Runs URL preconnects on one background HandlerThread and holds the expiry settings that the
 * cached objects read. preconnect posts work that either reuses a ready cached PreconnectTask or
 * issues a new HEAD request, then hands the copied headers to the callback. New successful tasks
 * are cached. The static block loads the configuration before the thread starts, so
 * connectionOutdateTime and headInfoOutdateTime are set once the class is initialized.
 */
package downloader.network.preconnect;

import app.download.config.ConfigProvider;
import download.util.DownloadDbUtils;
import download.network.HeadersCallback;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.HttpHeader;

import java.util.List;
import java.util.Map;

public class PreconnectManager {

    private static final HandlerThread handlerThread = new HandlerThread("Downloader-preconnecter");
    private static final Handler handler;

    static {
        loadConfig();

        handlerThread.start();

        handler = new Handler(handlerThread.getLooper());
        // Run the preconnect thread at background priority.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // This runs as the first message on the looper, so each later preconnect runs
                    // at background priority; if setting the priority fails, the thread keeps its
                    // default priority.
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                } catch (Throwable e) {
                }
            }
        });
    }

    /**
     * Expiry windows in milliseconds, read by PreconnectResult.isFresh and PreconnectTask.isFresh
     * respectively; both default to 300000, which is five minutes.
     */
    static long connectionOutdateTime;
    static long headInfoOutdateTime;


    public static Looper getLooper() {
        return handlerThread.getLooper();
    }

    /**
     * Returns at once; the lookup and any network request run later on the handler thread, and the
     * callback is invoked there. An empty url produces a callback with null headers.
     */
    public static void preconnect(final String url, final HeadersCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(url)) {
                    if (callback != null) {
                        callback.onHeaders(null);
                    }
                    return;
                }

                PreconnectTask task = null;
                try {
                    // Offset 0 and no DownloadInfo, so the headers carry no ETag; the cache only
                    // reuses a task that was built with matching headers.
                    List<HttpHeader> connectionList = buildConnectionList(0L, null, null);

                    if (PreconnectCache.getInstance().isReady(url)) {
                        task = PreconnectCache.getInstance().takeConnection(url, connectionList);
                    } else {
                        task = null;
                    }

                    final Map<String, String> headers;
                    if (task == null) {
                        // Connects synchronously on the handler thread, so queued preconnects run
                        // one at a time; only a task with a 2xx status is cached.
                        task = new PreconnectTask(url, connectionList, 0L);
                        task.connect();

                        if (task.isValid()) {
                            PreconnectCache.getInstance().putConnection(url, task);
                        }
                    }
                    headers = task.getHeaders();

                    if (callback != null) {
                        callback.onHeaders(headers);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        task.close();
                    } catch (Throwable ignored) {
                    }
                }
            }
        });
    }

    /**
     * Delegates to DownloadDbUtils.buildRangeHeaders with the chunk offset and, when info is
     * present, its ETag.
     */
    private static List<HttpHeader> buildConnectionList(long chunkOffset, DownloadInfo info, List<HttpHeader> connectionList) {
        return DownloadDbUtils.buildRangeHeaders(
                connectionList,
                info == null ? null : info.getETag(),
                chunkOffset,
                0
        );
    }

    /**
     * preconnect_max_cache_size defaults to 3 and is passed to PreconnectCache.setMaxSize.
     */
    private static void loadConfig() {
        connectionOutdateTime = ConfigProvider.getEmpty().getLong("preconnect_connection_outdate_time", 300000);
        headInfoOutdateTime = ConfigProvider.getEmpty().getLong("preconnect_head_info_outdate_time", 300000);
        int preconnectCacheMaxSize = ConfigProvider.getEmpty().getInt("preconnect_max_cache_size", 3);
        PreconnectCache.getInstance().setMaxSize(preconnectCacheMaxSize);
    }
}
