/*
 * Tracks one download source, a URL that may be tied to an IP, with its live connections,
 * downloaded byte count and failure state. Two records are equal when the URL, IP and main-URL
 * flag match, and hashCode uses the same key; the IP family is derived from the IP but is not part
 * of that key. The instance lock guards connections and failure state, while the byte count uses
 * an atomic counter instead.
 */
package com.ss.android.socialbase.downloader.segment;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

class UrlRecord {

    final String url;

    final boolean isMainUrl;

    final String ip;

    final String ipFamily;

    private int failedTimes;

    private boolean currentFailed;

    private final List<Connection2> connections = new ArrayList<>();

    private final AtomicLong downloadedBytes = new AtomicLong();

    private String cachedKey;

    private int hashCodeCache;

    public UrlRecord(String url, String ip) {
        this.url = url;
        this.isMainUrl = false;
        this.ip = ip;
        // A record built with an IP is never the main URL.
        this.ipFamily = stripExtension(ip);
    }

    public UrlRecord(String url, boolean isMainUrl) {
        this.url = url;
        this.isMainUrl = isMainUrl;
        this.ip = null;
        this.ipFamily = null;
    }

    private String buildKey() {
        if (cachedKey == null) {
            // A null IP becomes an empty string, so a null IP and an empty IP give the same key;
            // the key is built once and reused.
            cachedKey = url + "_" + (ip == null ? "" : ip) + "_" +isMainUrl;
        }
        return cachedKey;
    }

    private String stripExtension(String ip) {
        if (!TextUtils.isEmpty(ip)) {
            try {
                int dotIndex = ip.lastIndexOf(".");
                if (dotIndex > 0 && dotIndex < ip.length()) {
                    return ip.substring(0, dotIndex);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return null;
    }

    public synchronized int getConnectionCount() {
        return connections.size();
    }

    public void addDownloadedBytes(long bytes) {
        downloadedBytes.addAndGet(bytes);
    }

    public synchronized void addConnection(Connection2 connection) {
        connections.add(connection);
    }

    public synchronized void removeConnection(Connection2 connection) {
        try {
            connections.remove(connection);
        } catch (Throwable throwable) {
        }
    }

    public synchronized void recordFailure() {
        // failedTimes keeps counting across failures, while clearFailure resets only the current
        // flag.
        ++failedTimes;
        currentFailed = true;
    }

    public synchronized void clearFailure() {
        currentFailed = false;
    }

    public synchronized boolean isCurrentFailed() {
        return currentFailed;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UrlRecord)) {
            return false;
        }
        return buildKey().equals(((UrlRecord) obj).buildKey());
    }

    @Override
    public int hashCode() {
        // 0 marks a hash not yet computed, so a key that hashes to 0 is recomputed on each call.
        if (hashCodeCache == 0) {
            hashCodeCache = buildKey().hashCode();
        }
        return hashCodeCache;
    }

    @Override
    public String toString() {
        return "UrlRecord{" +
                "url='" + url + '\'' +
                ", ip='" + ip + '\'' +
                ", ipFamily='" + ipFamily + '\'' +
                ", isMainUrl=" + isMainUrl +
                ", failedTimes=" + failedTimes +
                ", isCurrentFailed=" + currentFailed +
                '}';
    }
}
