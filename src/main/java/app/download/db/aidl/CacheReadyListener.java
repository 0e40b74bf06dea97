package app.download.db.aidl;

/** Told when a restore of the download cache has finished. */
public interface CacheReadyListener {
    void onCacheReady();
}
