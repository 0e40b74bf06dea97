package app.download.db.aidl;

/** Base types of the download caches. */
public class DownloadCacheContract {

    /**
     * A download cache that is also the binder SqlDownloadCacheService hands to other processes:
     * calls arriving through SqlDownloadCache run on the cache itself.
     */
    public abstract static class AbstractDownloadCache extends SqlDownloadCache.Stub {
    }
}
