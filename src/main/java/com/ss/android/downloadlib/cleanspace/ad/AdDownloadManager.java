package com.ss.android.downloadlib.cleanspace.ad;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The ad downloads waiting on a clean-space check, and the listeners waiting on the host's
 * clean-space window, by url.
 */
public class AdDownloadManager {
    private static final AdDownloadManager INSTANCE = new AdDownloadManager();
    private final Set<String> pending = ConcurrentHashMap.newKeySet();
    private final Map<String, AdDownloadListener> listeners = new ConcurrentHashMap<>();

    public static AdDownloadManager getInstance() {
        return INSTANCE;
    }

    public void markPending(String url) {
        if (url != null) {
            pending.add(url);
        }
    }

    public void registerListener(String url, AdDownloadListener listener) {
        if (url != null && listener != null) {
            listeners.put(url, listener);
        }
    }
}
