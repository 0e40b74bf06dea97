/*
 * Loads an OAID once per client on a background thread and serves it as a string map. The
 * constructor picks an IdProvider from ProviderFactory and records whether it is available.
 * startInit launches initOaid at most once. Under initLock, initOaid publishes the map stored by
 * OaidStore, queries the provider and persists any new id with its request id and query count. It
 * then opens initDone and notifies the observer. getOaid starts that load and waits on initDone up
 * to a timeout. cachedOaid and the observer are static, so every instance shares them.
 */
package com.bytedance.embedapplog;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

public final class OaidClient {

    private static final String classTag = OaidClient.class.getSimpleName() + '#';
    public static final String logTag = classTag;
    /**
     * Last id seen by any instance; setObserver replays it to a newly set observer.
     */
    private static String cachedOaid;

    @Nullable
    private static IOaidObserver oaidObserver;

    private final Context appContext;
    private Map<String, String> apiMap;
    /**
     * Set only when the provider returns a HuaweiOaidProvider.OaidInfo; otherwise null is stored
     * with the record.
     */
    private Long oaidUpdateTime;
    /**
     * False when no provider exists or it reports unavailable; getOaid then returns null without
     * starting a load.
     */
    private boolean supported;
    private final ReentrantLock initLock = new ReentrantLock();
    private final CountDownLatch initDone = new CountDownLatch(1);
    private IdProvider oaidSource;
    private OaidStore storage;
    private AtomicBoolean initStarted = new AtomicBoolean(false);

    OaidClient(Context context) {
        this.appContext = context;
        this.oaidSource = ProviderFactory.createProvider(context);
        if (this.oaidSource != null) {
            supported = this.oaidSource.isAvailable(context);
        } else {
            supported = false;
        }
        this.storage = new OaidStore(context);
    }

    /**
     * Skips empty keys and null values; a JSONException from put, such as for a non-finite number,
     * is printed and swallowed.
     */
    static void putJsonValue(JSONObject json, String key, Object value) {
        if (!TextUtils.isEmpty(key) && value != null) {
            try {
                json.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @NonNull
    @WorkerThread
    private Pair<String, Boolean> fetchOaidPair(Context context) {
        String oaid = null;
        Boolean isTrackLimited = null;
        if (oaidSource != null) {
            IdProvider.IdResult idResult = oaidSource.getId(context);
            if (idResult != null) {
                oaid = idResult.id;
                isTrackLimited = idResult.isTrackLimited;
                if (idResult instanceof HuaweiOaidProvider.OaidInfo) {
                    oaidUpdateTime = ((HuaweiOaidProvider.OaidInfo) idResult).updateTime;
                }
            }
        }
        return new Pair<>(oaid, isTrackLimited);
    }

    private static void notifyObserver(@Nullable IOaidObserver.Oaid oaid) {
        // The wrapper is checked, not its id, so an observer can receive a wrapper built from a
        // null cachedOaid.
        if (oaid != null && oaidObserver != null) {
            oaidObserver.onOaidLoaded(oaid);
        }
    }

    @AnyThread
    static void setObserver(@Nullable IOaidObserver observer) {
        // Only one observer is held; setting a new one replaces the previous one.
        oaidObserver = observer;
        if (cachedOaid != null) {
            notifyObserver(new IOaidObserver.Oaid(cachedOaid));
        }
    }

    private static void runAsync(Runnable task) {
        ThreadUtils.runOnNewThread(logTag + "-query", task);
    }

    static <K, V> void putIfNotNull(Map<K, V> map, K key, V value) {
        if (key != null && value != null) {
            map.put(key, value);
        }
    }

    private void initOaid() {
        EmbedLog.debug(logTag, "Oaid#initOaid");
        DeviceIdResult oaidModel = null;
        try {
            initLock.lock();
            EmbedLog.debug(logTag, "Oaid#initOaid exec");
            DeviceIdResult fetch = storage.getOaid();
            EmbedLog.debug(logTag, "Oaid#initOaid fetch=" + fetch);
            // Publishing the stored record first lets getOaid return it without waiting for the
            // provider query.
            if (fetch != null) {
                cachedOaid = fetch.id;
                apiMap = fetch.toMap();
            }
            long queryStart = SystemClock.elapsedRealtime();
            Pair<String, Boolean> idPair = fetchOaidPair(appContext);
            long queryCost = SystemClock.elapsedRealtime() - queryStart;
            // A null id from the provider leaves the stored record as the published value and
            // writes nothing.
            if (idPair.first != null) {
                // get new oaid
                String reqId = null;
                // Worked counts: with no stored record, -1 is raised to 1; a stored count of 3
                // gives 4. The request id is kept from the stored record and regenerated only when
                // it is empty.
                int queryTimes = -1;
                if (fetch != null) {
                    reqId = fetch.reqId;
                    queryTimes = fetch.queryTimes + 1;
                }
                if (TextUtils.isEmpty(reqId)) {
                    reqId = UUID.randomUUID().toString();
                }
                if (queryTimes <= 0) {
                    queryTimes = 1;
                }
                oaidModel = new DeviceIdResult(idPair.first, reqId, idPair.second, queryCost, System.currentTimeMillis(), queryTimes, oaidUpdateTime);
                storage.setOaid(oaidModel);
            }
            if (oaidModel != null) {
                cachedOaid = oaidModel.id;
                apiMap = oaidModel.toMap();
            }
            EmbedLog.debug(logTag, "Oaid#initOaid oaidModel=" + oaidModel);
        } finally {
            // Runs even when a step throws, so initDone still opens and the observer still
            // receives the current cachedOaid, possibly null.
            initLock.unlock();
            initDone.countDown();
            notifyObserver(new IOaidObserver.Oaid(cachedOaid));
        }
    }

    @Nullable
    @WorkerThread
    public Map<String, String> getOaid(long waitOaidTimeoutMills) {
        if (!supported) {
            return null;
        }
        // After the first call this does nothing. apiMap may already hold the stored map while the
        // provider query is still running, and in that case no wait happens.
        startInit();
        EmbedLog.verbose(logTag, "Oaid#getOaid timeoutMills=" + waitOaidTimeoutMills);
        // A load already finished skips the wait. Otherwise the caller waits up to the timeout for
        // the load to finish.
        if (apiMap == null) {
            long t = SystemClock.elapsedRealtime();
            boolean status = false;
            try {
                // The latch opens only after the load has released initLock; a lock taken here is
                // released right away. On timeout or interrupt, the current apiMap, possibly null,
                // is returned.
                status = initDone.await(waitOaidTimeoutMills, TimeUnit.MILLISECONDS) && initLock.tryLock();
                EmbedLog.debug(logTag, "Oaid#getOaid locked=" + status + ", took " + (SystemClock.elapsedRealtime() - t) + " ms");
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                if (status) {
                    initLock.unlock();
                }
            }
        }
        EmbedLog.verbose(logTag, "Oaid#getOaid return apiMap=" + apiMap);
        return apiMap;
    }

    public void startInit() {
        // compareAndSet lets only the first caller launch the load; later calls, including those
        // from preloadOaid, do nothing.
        if (initStarted.compareAndSet(false, true)) {
            runAsync(new Runnable() {
                @Override
                public void run() {
                    initOaid();
                }
            });
        }
    }
}
