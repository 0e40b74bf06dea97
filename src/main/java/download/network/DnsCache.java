/*
 * Resolves a URL's host to IP addresses off the caller's thread and caches the results per host.
 * resolveAsync queues resolveWithTimeout on the preconnect looper, which answers from a fresh
 * cache entry or else queries the component manager's DNS service and then the default resolver. A
 * delayed runnable on the background looper reports the stale addresses, or null, if the timeout
 * passes first; it is removed once the lookup returns. When every resolver fails, the stale
 * addresses are reported instead.
 */
package download.network;

import app.download.config.ConfigProvider;
import downloader.network.preconnect.PreconnectManager;
import download.thread.BackgroundThread;
import download.util.LruMap;

import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;

import android.net.Uri;
import android.os.Handler;

import java.net.InetAddress;
import java.util.List;

public class DnsCache {

    /**
     * The holder class delays creating the singleton until getInstance first runs, and JVM class
     * initialization makes that creation thread-safe.
     */
    private static class Holder {
        private static final DnsCache INSTANCE = new DnsCache();
    }

    public static DnsCache getInstance() {
        return Holder.INSTANCE;
    }

    public interface Callback {
        void onResolved(String url, List<InetAddress> list);
    }

    /**
     * Insertion-ordered and capped at 16 hosts: reading an entry does not refresh it, so the host
     * inserted earliest is evicted first.
     */
    private final LruMap<String, CacheEntry> cache = new LruMap<>(4, 16, false);

    private final Handler mainHandler = new Handler(PreconnectManager.getLooper());
    private final Handler workerHandler = new Handler(BackgroundThread.getLooper());

    private static class CacheEntry {
        List<InetAddress> addresses;
        long timestamp;
    }

    private DnsCache() {
    }

    /**
     * Reuses an existing entry in place, so refreshing a host keeps its insertion position and
     * therefore its eviction order.
     */
    private void updateCache(String host, List<InetAddress> list) {
        synchronized (cache) {
            CacheEntry entry = cache.get(host);
            if (entry == null) {
                entry = new CacheEntry();
                cache.put(host, entry);
            }
            entry.addresses = list;
            entry.timestamp = System.currentTimeMillis();
        }
    }

    private void resolveWithTimeout(final String url, Callback callback, long timeout) {
        try {
            String host = Uri.parse(url).getHost();

            CacheEntry cacheEntry = null;

            synchronized (cache) {
                cacheEntry = cache.get(host);
            }

            if (cacheEntry != null) {
                //use cached dns if not expired (dns_expire_min, default 10 min)
                int expiresMillis = ConfigProvider.getEmpty().getInt("dns_expire_min", 10);
                // The setting is in minutes: the default of 10 gives 600,000 ms, so an entry
                // stored 9 minutes ago is used and one stored 11 minutes ago is resolved again.
                if (System.currentTimeMillis() - cacheEntry.timestamp < expiresMillis * 60 * 1000) {
                    if (callback != null) {
                        callback.onResolved(url, cacheEntry.addresses);
                    }
                    return;
                }
            }

            // Captured so the timeout runnable can report the stale addresses; it is null when the
            // host was never cached.
            final CacheEntry finalCacheEntry = cacheEntry;
            Runnable timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onResolved(url, finalCacheEntry == null ? null : finalCacheEntry.addresses);
                    }
                }
            };

            workerHandler.postDelayed(timeoutRunnable, timeout);

            List<InetAddress> list = null;
            //prefer host dns service
            if (ConfigProvider.getEmpty().getInt("use_host_dns", 1) == 1) {
                DnsResolver downloadDnsService = DownloadComponentManager.getDnsService();
                if (downloadDnsService != null) {
                    try {
                        list = downloadDnsService.resolve(host);
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
            }
            //fall back to default resolver
            if (list == null || list.isEmpty()) {
                DnsResolver dnsResolver = DownloadComponentManager.getDnsResolver();

                try {
                    list = dnsResolver.resolve(host);
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }

            if (list != null && !list.isEmpty()) {
                updateCache(host, list);
            } else if (cacheEntry != null) {
                //fallback use previous cached dns if all failed
                list = cacheEntry.addresses;
            }

            workerHandler.removeCallbacks(timeoutRunnable);

            if (callback != null) {
                callback.onResolved(url, list);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public void resolveAsync(final String url, final Callback callback, final long timeout) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                resolveWithTimeout(url, callback, timeout);
            }
        });
    }

}
