package com.ss.android.socialbase.downloader.impls;

import com.ss.android.socialbase.downloader.downloader.DownloadStore;

/**
 * The two download stores, one each per process: the one that runs downloads in this process,
 * and the proxy to the independent download process (which falls back to local calls while it is
 * not bound).
 */
public class DownloadStoreProvider {
    private static volatile DownloadStore mainStore;
    private static volatile DownloadStore independentStore;

    public static DownloadStore get(boolean independentProcess) {
        if (independentProcess) {
            if (independentStore == null) {
                synchronized (DownloadStoreProvider.class) {
                    if (independentStore == null) {
                        independentStore = new AidlDownloadServiceProxy();
                    }
                }
            }
            return independentStore;
        }
        if (mainStore == null) {
            synchronized (DownloadStoreProvider.class) {
                if (mainStore == null) {
                    mainStore = new DownloadServiceImpl();
                }
            }
        }
        return mainStore;
    }

    /**
     * The store that writes progress through to the cache for a caller holding a context; null
     * without one, so the caller writes to its cache directly.
     */
    public static DownloadStore getStore(android.content.Context context) {
        return context == null ? null : get(false);
    }
}
