/*
 * Implements a restorable download cache by forwarding each storage call across a binder to a
 * SqlDownloadCache proxy that SqlDownloadCacheService hands back when it connects. The constructor
 * starts that service with this object as the connection. onServiceConnected stores the proxy,
 * then on the db executor registers any pending callback, opens connectedLatch and links to binder
 * death. restoreCache waits on that latch before flushing. The forwarding methods return null,
 * false or nothing while no proxy is set or when the remote call throws RemoteException. Binder
 * death either schedules a delayed rebind through tryRebind or, failing that, a delayed fallback
 * notification.
 */
package app.download.db.aidl;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;
import com.ss.android.socialbase.downloader.downloader.SqlDownloadCacheService;
import com.ss.android.socialbase.downloader.downloader.RestorableDownloadCache;
import com.ss.android.socialbase.downloader.segment.Segment;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadChunk;

import download.log.DownloadLogger;
import download.util.DownloadDbUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class SqlDownloadCacheAidlWrapper implements ServiceConnection, RestorableDownloadCache {

    @Nullable
    private SqlDownloadCache service;
    /**
     * Static, so the 15 second spacing in tryRebind is shared by all instances; starts at 0, which
     * lets the first rebind through.
     */
    private static long lastBindTime;
    /**
     * Static connection flag, set in onServiceConnected and cleared on disconnect or binder death;
     * rebindRunnable checks it to decide whether to fall back.
     */
    private static boolean bound;
    /**
     * Main-thread handler; binderDied runs on a binder thread, so the delayed rebind and the
     * fallback are posted here instead.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private FallbackCallback fallbackCallback;
    /**
     * Callback held while no proxy exists; the worker started in onServiceConnected registers it
     * with the remote once connected.
     */
    private DownloadCacheCallback callback = null;
    /**
     * Count of one and never reset: after the first connection's worker counts it down, later
     * restoreCache waits return at once.
     */
    private CountDownLatch connectedLatch = new CountDownLatch(1);
    /**
     * Worker future from the latest onServiceConnected; restoreCache cancels it when the latch
     * wait times out.
     */
    private Future<?> bindTask;
    /**
     * Static count of scheduled rebinds across all instances, limited in tryRebind.
     */
    private static int bindCount;

    public SqlDownloadCacheAidlWrapper() {
        // Binding starts here, so the proxy only appears later, through onServiceConnected on the
        // main thread.
        SqlDownloadCacheService.start(DownloadComponentManager.getContext(), this);
    }

    /**
     * Posted 2 seconds after binder death when no rebind was scheduled; onServiceConnected removes
     * it, so the fallback fires only if no connection arrives in that window.
     */
    private Runnable rebindRunnable = new Runnable() {
        @Override
        public void run() {
            if (!bound) {
                if (fallbackCallback != null) {
                    fallbackCallback.onFallback();
                }
            }
        }
    };

    /**
     * Returns true only when a rebind was actually scheduled; on API 26 and above it always
     * returns false, so binder death then leads straight to the delayed fallback.
     */
    private boolean tryRebind() {
        if (Build.VERSION.SDK_INT >= 26) {
            return false;
        }
        // 如果已经绑定，不需要重新绑定
        if (bound){
            return false;
        }
        // Checked before the increment, so counts 0 through 5 pass and six rebinds can be
        // scheduled in total; at bindCount 6 every later call is refused.
        if (bindCount > 5) {
            DownloadLogger.warn("SqlDownloadCacheAidlWra", "bindMainProcess: bind too many times!!! ");
            return false;
        }
        // 两次绑定remote service时间隔小于15s/
        long now = System.currentTimeMillis();
        // Example: last bind at t=0 and death at t=10000 ms gives 10000 < 15000, so no rebind is
        // scheduled and the caller falls back instead.
        if (now - lastBindTime < 15 * 1000L) {
            DownloadLogger.warn("SqlDownloadCacheAidlWra", "bindMainProcess: time too short since last bind!!! ");
            return false;
        }
        // Count and timestamp are recorded when the rebind is scheduled, not when it succeeds.
        bindCount++;
        lastBindTime = now;

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // bind the service again after a 1 second delay
                SqlDownloadCacheService.start(DownloadComponentManager.getContext(), SqlDownloadCacheAidlWrapper.this);
            }
        }, 1000);

        return true;
    }

    @Override
    public void updateChunk(int downloadId, int chunkIndex, int hostChunkIndex, long currentOffset) {
        try {
            // Reading the field once keeps a concurrent onServiceDisconnected from nulling it
            // between the check and the call.
            SqlDownloadCache sqlCache = service;
            if (sqlCache != null) {
                sqlCache.updateChunk(downloadId, chunkIndex, hostChunkIndex, currentOffset);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveDownloadInfo(DownloadInfo downloadInfo) {
        try {
            SqlDownloadCache sqlCache = service;
            if (sqlCache != null) {
                sqlCache.saveDownloadInfo(downloadInfo);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public DownloadInfo findById(int downloadId) {
        try {
            SqlDownloadCache sqlCache = service;
            if (sqlCache != null) {
                return sqlCache.findById(downloadId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public DownloadInfo findLatest(int downloadId) {
        try {
            SqlDownloadCache sqlCache = service;
            if (sqlCache != null) {
                return sqlCache.findLatest(downloadId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public DownloadInfo findByGroup(int group) {
        try {
            SqlDownloadCache sqlCache = service;
            if (sqlCache != null) {
                return sqlCache.findByGroup(group);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void saveSegments(int downloadId, List<DownloadChunk> downloadChunkList) {
        try {
            SqlDownloadCache sqlCache = service;
            if (sqlCache != null) {
                sqlCache.saveSegments(downloadId, downloadChunkList);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public DownloadInfo findBackup(int downloadId) {
        try {
            SqlDownloadCache sqlCache = service;
            if (sqlCache != null) {
                return sqlCache.findBackup(downloadId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public List<DownloadInfo> queryByUrl(String url) {
        try {
            SqlDownloadCache sqlCache = service;
            if (sqlCache != null) {
                return sqlCache.queryByUrl(url);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void updateStatus(int downloadId, int lastStatus, long currentStatus) {
        try {
            SqlDownloadCache sqlCache = service;
            if (sqlCache != null) {
                sqlCache.updateStatus(downloadId, lastStatus, currentStatus);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateSegmentStatus(int downloadId, int segmentIndex, int lastStatus, int currentStatus) {
        try {
            SqlDownloadCache sqlCache = service;
            if (sqlCache != null) {
                sqlCache.updateSegmentStatus(downloadId, segmentIndex, lastStatus, currentStatus);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public DownloadInfo findCompleted(int status) {
        try {
            SqlDownloadCache sqlCache = service;
            if (sqlCache != null) {
                return sqlCache.findCompleted(status);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void replaceSegments(int downloadId, List<DownloadChunk> list) {
        try {
            SqlDownloadCache sqlCache = service;
            if (sqlCache != null) {
                sqlCache.replaceSegments(downloadId, list);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveSegment(DownloadChunk downloadChunk) {
        try {
            SqlDownloadCache sqlCache = service;
            if (sqlCache != null) {
                sqlCache.saveSegment(downloadChunk);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean hasSegments(int downloadId) {
        try {
            SqlDownloadCache sqlCache = service;
            if (sqlCache != null) {
                return sqlCache.hasSegments(downloadId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void deleteSegments(int downloadId) {
    }

    /**
     * Always returns null, so getSegmentList also always returns null.
     */
    public ArrayList<Segment> getDownloadInfos(int downloadId) {
        return null;
    }

    @Override
    public List getSegmentList(int downloadId) {
        return getDownloadInfos(downloadId);
    }

    @Override
    public Map<Long, Segment> getSegmentMap(int downloadId) {
        return null;
    }

    @Override
    public boolean saveSegmentMap(int downloadId, Map<Long, Segment> segmentMap) {
        return false;
    }

    /**
     * Asks the remote cache to delete everything; restoreCache calls this after its latch wait,
     * and with no proxy it does nothing.
     */
    public void flush() {
        try {
            SqlDownloadCache sqlCache = service;
            if (sqlCache != null) {
                sqlCache.deleteAll();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same lock as the worker in onServiceConnected, so a callback is either registered
     * directly or stored for that worker, never lost between the two. When connected the field is
     * left untouched; when not, passing null clears the stored callback.
     */
    public void registerCallback(DownloadCacheCallback callback) {
        synchronized (this){
            SqlDownloadCache sqlCache = service;
            if (sqlCache != null) {
                try {
                    sqlCache.registerCallback(callback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                this.callback = callback;
            }
        }
    }

    /**
     * Not synchronized; the value is read later on the main thread and on the executor worker.
     */
    public void setFallbackCallback(FallbackCallback fallbackCallback) {
        this.fallbackCallback = fallbackCallback;
    }

    @Override
    public DownloadInfo findByIdAndTime(int downloadId, long time) {
        try {
            SqlDownloadCache sqlCache = service;
            if (sqlCache != null) {
                return sqlCache.findByIdAndTime(downloadId, time);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public DownloadInfo findByIdAndOffset(int downloadId, long offset) {
        try {
            SqlDownloadCache sqlCache = service;
            if (sqlCache != null) {
                return sqlCache.findByIdAndOffset(downloadId, offset);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public DownloadInfo findByKey(int downloadId, long time, String eTag, String extra) {
        try {
            SqlDownloadCache sqlCache = service;
            if (sqlCache != null) {
                return sqlCache.findByKey(downloadId, time, eTag, extra);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void restoreCache(SparseArray<DownloadInfo> downloadInfoArray, SparseArray<List<DownloadChunk>> chunkListArray, CacheReadyListener restoreCallback) {
        DownloadComponentManager.getDbExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // Registered before waiting, so if the proxy is not yet set the callback is stored
                // and the connection worker registers it.
                SqlDownloadCacheAidlWrapper.this.registerCallback(new DownloadCacheCallback.Stub() {
                    @Override
                    public void onDataRestored(Map infoMap, Map chunkMap) {
                        // Arrays are filled before onCacheReady so the listener sees the restored
                        // data.
                        DownloadDbUtils.putAllToSparseArray(downloadInfoArray, infoMap);
                        DownloadDbUtils.putAllToSparseArray(chunkListArray, chunkMap);
                        restoreCallback.onCacheReady();
                        // Unregisters after delivery; when connected this forwards null to the
                        // remote, otherwise it clears the stored callback.
                        SqlDownloadCacheAidlWrapper.this.registerCallback(null);
                    }
                });
                // wait up to 5 seconds for the service connection
                boolean timedOut;
                try {
                    // await returns false on timeout, giving timedOut true; an interrupt or any
                    // other throwable counts as not timed out.
                    timedOut = !connectedLatch.await(5000L, TimeUnit.MILLISECONDS);
                } catch (Throwable e) {
                    e.printStackTrace();
                    timedOut = false;
                }
                if (timedOut) {
                    // bindTask is null if no connection has ever happened, hence the check;
                    // cancel(true) interrupts a worker still blocked on the lock or the remote
                    // call.
                    Future<?> future = bindTask;
                    if (future != null) {
                        future.cancel(true);
                    }
                }
                flush();
                // On timeout the listener is told the cache is ready with the arrays left as they
                // were, so startup does not hang on a missing service.
                if (timedOut) {
                    if (restoreCallback != null) {
                        restoreCallback.onCacheReady();
                    }
                }
            }
        });
    }

    @Override
    public void replaceSegment(DownloadChunk downloadChunk) {
        try {
            SqlDownloadCache sqlCache = service;
            if (sqlCache != null) {
                sqlCache.replaceSegment(downloadChunk);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public DownloadInfo findByIdAndSize(int downloadId, long totalBytes) {
        try {
            SqlDownloadCache sqlCache = service;
            if (sqlCache != null) {
                return sqlCache.findByIdAndSize(downloadId, totalBytes);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public DownloadInfo findByIdAndBytes(int downloadId, long currentBytes) {
        try {
            SqlDownloadCache sqlCache = service;
            if (sqlCache != null) {
                return sqlCache.findByIdAndBytes(downloadId, currentBytes);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public List<DownloadInfo> queryByName(String name) {
        try {
            SqlDownloadCache sqlCache = service;
            if (sqlCache != null) {
                return sqlCache.queryByName(name);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean updateDownloadInfo(DownloadInfo downloadInfo) {
        try {
            SqlDownloadCache sqlCache = service;
            if (sqlCache != null) {
                return sqlCache.updateDownloadInfo(downloadInfo);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public List<DownloadInfo> queryByTag(String tag) {
        try {
            SqlDownloadCache sqlCache = service;
            if (sqlCache != null) {
                return sqlCache.queryByTag(tag);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void clearCache() {
        try {
            SqlDownloadCache sqlCache = service;
            if (sqlCache != null) {
                sqlCache.clearCache();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<DownloadChunk> findSegments(int downloadId) {
        try {
            SqlDownloadCache sqlCache = service;
            if (sqlCache != null) {
                return sqlCache.findSegments(downloadId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public List<DownloadInfo> queryByHost(String host) {
        try {
            SqlDownloadCache sqlCache = service;
            if (sqlCache != null) {
                return sqlCache.queryByHost(host);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean isEmpty() {
        try {
            SqlDownloadCache sqlCache = service;
            if (sqlCache != null) {
                return sqlCache.isEmpty();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void deleteChunks(int downloadId) {
        try {
            SqlDownloadCache sqlCache = service;
            if (sqlCache != null) {
                sqlCache.deleteChunks(downloadId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public DownloadInfo findByGroupAndIndex(int group, int index) {
        try {
            SqlDownloadCache sqlCache = service;
            if (sqlCache != null) {
                return sqlCache.findByGroupAndIndex(group, index);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean isReady() {
        try {
            SqlDownloadCache sqlCache = service;
            if (sqlCache != null) {
                return sqlCache.isReady();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean deleteDownload(int id) {
        try {
            SqlDownloadCache sqlCache = service;
            if (sqlCache != null) {
                return sqlCache.deleteDownload(id);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        bound = true;
        // A connection that arrives within the 2 second window cancels a fallback queued by an
        // earlier binder death.
        handler.removeCallbacks(rebindRunnable);
        try {
            // If conversion throws, the field keeps its old value, which is null after a
            // disconnect.
            this.service = SqlDownloadCache.Stub.asInterface(service);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // register the pending callback and watch for binder death on a worker thread
        bindTask = DownloadComponentManager.getDbExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // This locks the wrapper, the same lock that registerCallback holds.
                synchronized (SqlDownloadCacheAidlWrapper.this) {
                    try {
                        // Registers a callback stored by registerCallback or restoreCache before
                        // the proxy existed.
                        if (callback != null && SqlDownloadCacheAidlWrapper.this.service != null) {
                            SqlDownloadCacheAidlWrapper.this.service.registerCallback(callback);
                        }
                    } catch (Throwable e) {
                        DownloadLogger.error("SqlDownloadCacheAidlWra", "onServiceConnected fail", e);
                        // A failed registration triggers the fallback at once rather than leaving
                        // callers waiting for data that will not arrive.
                        if (fallbackCallback != null) {
                            fallbackCallback.onFallback();
                        }
                    } finally {
                        // In finally so restoreCache's wait ends even when registration throws.
                        connectedLatch.countDown();
                        try {
                            service.linkToDeath(new IBinder.DeathRecipient() {
                                @Override
                                public void binderDied() {
                                    // Clearing the flag first lets rebindRunnable fall back if
                                    // neither a rebind nor a new connection restores it.
                                    bound = false;
                                    if (!tryRebind()) {
                                        if (fallbackCallback != null) {
                                            // Fallback is posted only when a listener exists and
                                            // no rebind was scheduled; after a scheduled rebind
                                            // that later fails to connect, no fallback is queued.
                                            handler.postDelayed(rebindRunnable, 2000L);
                                        }
                                    }
                                }
                            }, 0);
                        } catch (Throwable ignore) {

                        }
                    }
                }

            }
        });
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        this.service = null;
        bound = false;
    }

    /**
     * Told that the remote cache cannot be used: on a failed callback registration, or 2 seconds
     * after binder death with no rebind and no new connection.
     */
    public interface FallbackCallback{
        void onFallback();
    }
}
