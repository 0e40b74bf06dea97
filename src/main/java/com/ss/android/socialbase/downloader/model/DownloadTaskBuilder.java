/*
 * Collects the settings for one download into a DownloadInfo.Builder, and keeps callbacks,
 * strategy objects, interceptors and listeners on the builder itself; start() builds the info and
 * hands this object to DownloadDispatcher. Listeners sit in three SparseArrays, one per
 * DownloadGroup (MAIN, SUB, NOTIFICATION), keyed by an int. singleListeners keeps the latest
 * listener marked single for each group, and listenerGroups records the group each key went in
 * under, so removeListener can clear both. The DownloadInfo exists only after prepare() or start()
 * builds it, unless one was passed to the constructor. Each listener array and the interceptor
 * list is locked on the collection itself.
 */
package com.ss.android.socialbase.downloader.model;

import app.download.aidl.DownloadEventListener;
import app.download.aidl.DownloadErrorListener;
import app.download.aidl.DownloadFilter;
import app.download.aidl.DownloadInterceptor;
import download.callback.JsonCallback;
import app.download.aidl.LocalCallback;
import app.download.aidl.DownloadChecker;
import lib.download.sdk.component.core.listener.RangeChecker;
import lib.download.sdk.component.core.listener.StatusProvider;
import app.download.aidl.DownloadOptions;

import download.constants.DownloadGroup;
import sdk.download.core.base.lib.constants.EnqueueType;
import download.monitor.DownloadErrorReporter;
import download.log.DownloadLogger;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.ss.android.socialbase.downloader.downloader.ByteCountChecker;
import com.ss.android.socialbase.downloader.downloader.DelayCalculator;
import download.network.ConnectionFactory;
import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;
import com.ss.android.socialbase.downloader.downloader.DownloadDispatcher;
import com.ss.android.socialbase.downloader.downloader.StatusCodeHandler;
import com.ss.android.socialbase.downloader.exception.BaseException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class DownloadTaskBuilder {

    private DownloadOptions errorHandler;
    private DownloadErrorListener networkHandler;
    private RangeChecker retryHandler;
    private JsonCallback fileHandler;
    private LocalCallback callback;
    private ConnectionFactory connectionFactory;
    private ByteCountChecker chunkStrategy;
    private DelayCalculator retryDelayCalculator;
    /**
     * Null until prepare() or start() assigns the built info, unless the constructor set it; every
     * reader that may run earlier (getTaskId, isInfoEnabled, start) checks for null except
     * initChunkStrategy, which runs after the build.
     */
    private DownloadInfo downloadInfo;

    // Listener registered as the single one of its group
    private final Map<DownloadGroup, DownloadEventListener> singleListeners = new ConcurrentHashMap<>();
    // Group of each listener key
    private final SparseArray<DownloadGroup> listenerGroups = new SparseArray<>();
    /**
     * Written only by setCancelled; within this class only isCancelled reads it.
     */
    private boolean cancelled = false;
    /**
     * Insertion order is kept and duplicates are rejected by addInterceptor; getInterceptor(index)
     * reads by position under this list's lock.
     */
    private final List<DownloadInterceptor> interceptors = new ArrayList<>();
    /**
     * Every request setter writes only here, so those values reach downloadInfo only through the
     * build in prepare() or start().
     */
    private DownloadInfo.Builder infoBuilder = new DownloadInfo.Builder();
    /**
     * Each of these three arrays is also the lock for its own reads and writes; keys are the ints
     * passed to the put methods, or listener.hashCode() for the add methods.
     */
    private final SparseArray<DownloadEventListener> mainListeners = new SparseArray<>();
    private final SparseArray<DownloadEventListener> subListeners = new SparseArray<>();
    private final SparseArray<DownloadEventListener> notificationListeners = new SparseArray<>();

    private StatusCodeHandler statusListener;
    private DownloadFilter speedCalculator;
    private DownloadChecker progressCallback;
    private StatusProvider fileReplacer;
    /**
     * Once true it is never reset, so start() uses the info from the last prepare() call instead
     * of building again.
     */
    private boolean prepared;

    public DownloadTaskBuilder() {
    }

    /**
     * The given info holds only until prepare() or start() runs; either one assigns a freshly
     * built info over it, so getTaskId() and onDuplicateTask() see this value only before then.
     */
    public DownloadTaskBuilder(DownloadInfo downloadInfo) {
        this();
        this.downloadInfo = downloadInfo;
    }

    /**
     * Puts every source entry into dest under the same key, overwriting entries that share a key
     * and keeping dest's other keys; null values are copied as they are. If either array is null,
     * nothing changes.
     */
    private void copyListeners(SparseArray<DownloadEventListener> source, SparseArray<DownloadEventListener> dest) {
        if (source == null || dest == null) {
            return;
        }
        for (int i = 0; i < source.size(); i++) {
            int key = source.keyAt(i);
            dest.put(key, source.get(key));
        }
    }

    /**
     * Binds every listener of the group through the dispatcher to the task already running under
     * this id. The group's lock is held during the dispatcher calls.
     */
    private void notifyAllListeners(DownloadGroup group) {
        // Walks the array by position and looks each value up through its key; null entries are
        // skipped, and every bind passes false as the last argument together with the current
        // getTaskId(), which is 0 when no info exists yet.
        SparseArray listenersByType = getListenersByType(group);
        synchronized (listenersByType) {
            for (int i = 0; i < listenersByType.size(); i++) {
                DownloadEventListener listener = (DownloadEventListener) listenersByType.get(listenersByType.keyAt(i));
                if (listener != null) {
                    DownloadDispatcher.getInstance().bindDownloadListener(getTaskId(), listener, group, false);
                }
            }
        }
    }

    /**
     * The caller holds existing's lock. Clearing first makes the result an exact copy of
     * newListeners minus its null values; an empty newListeners leaves the group empty.
     */
    private void replaceListeners(SparseArray<DownloadEventListener> existing, SparseArray<DownloadEventListener> newListeners) {
        existing.clear();
        for (int i = 0; i < newListeners.size(); i++) {
            int key = newListeners.keyAt(i);
            DownloadEventListener value = newListeners.get(key);
            if (value != null) {
                existing.put(key, value);
            }
        }
    }

    /**
     * Deletes from listeners each key present in keysToRemove, whatever its value. In copyFrom the
     * copy that follows puts the same keys back with the source's values.
     */
    private void removeListeners(SparseArray<DownloadEventListener> listeners, SparseArray<DownloadEventListener> keysToRemove) {
        if (listeners == null || keysToRemove == null) {
            return;
        }
        int size = keysToRemove.size();
        for (int i = 0; i < size; i++) {
            listeners.remove(keysToRemove.keyAt(i));
        }
    }

    /**
     * When the info's throttle net speed is above 0, installs a ByteCountChecker that answers 1
     * for any byte count, replacing whatever setChunkStrategy stored; at 0 or below the stored
     * strategy stays. It reads downloadInfo without a null check, so it must run after the build.
     */
    private void initChunkStrategy() {
        if (this.downloadInfo.getThrottleNetSpeed() > 0) {
            setChunkStrategy(new ByteCountChecker() {
                @Override
                public int check(long j) {
                    return 1;
                }
            });
        }
    }

    /**
     * False before any info exists; otherwise it defers to the info's canShowNotification().
     */
    public boolean isInfoEnabled() {
        DownloadInfo downloadInfo = this.downloadInfo;
        if (downloadInfo != null) {
            return downloadInfo.canShowNotification();
        }
        return false;
    }

    /**
     * Null is ignored, and an interceptor already in the list (by equals) is not added again, so
     * adding one twice keeps a single entry at its first position.
     */
    public DownloadTaskBuilder addInterceptor(DownloadInterceptor interceptor) {
        List<DownloadInterceptor> list = this.interceptors;
        synchronized (list) {
            if (interceptor != null) {
                if (!list.contains(interceptor)) {
                    list.add(interceptor);
                }
            }
        }
        return this;
    }

    /**
     * With isSingleType the listener also becomes the group's single listener and its key is
     * mapped to the group; without it only the group array changes. For a group outside the three
     * arrays, only the single-listener record is made. An existing entry under the same key is
     * replaced.
     */
    public void putListener(int taskId, DownloadEventListener listener, DownloadGroup type, boolean isSingleType) {
        if (listener == null) {
            return;
        }
        if (isSingleType) {
            Map<DownloadGroup, DownloadEventListener> map = this.singleListeners;
            if (map != null) {
                map.put(type, listener);
                SparseArray<DownloadGroup> groups = this.listenerGroups;
                synchronized (groups) {
                    groups.put(taskId, type);
                }
            }
        }
        SparseArray<DownloadEventListener> listeners = getListenersByType(type);
        if (listeners == null) {
            return;
        }
        synchronized (listeners) {
            listeners.put(taskId, listener);
        }
    }

    /**
     * MAIN and SUB listeners are bound to the running task before error 1003 is reported to the
     * file handler. NOTIFICATION listeners are not handed over.
     */
    public void onDuplicateTask() {
        DownloadLogger.logDebug("DownloadTask", "same task just tryDownloading, so add listener in last task instead of tryDownload");
        notifyAllListeners(DownloadGroup.MAIN);
        notifyAllListeners(DownloadGroup.SUB);
        // Reports through the file handler with the current downloadInfo; error code 1003 marks
        // the duplicate, and the listeners were already bound above.
        DownloadErrorReporter.reportError(this.fileHandler, this.downloadInfo, new BaseException(1003, "has another same task, add Listener to old task"), 0);
    }

    public DownloadTaskBuilder setAllowResume(boolean z) {
        this.infoBuilder.setAllowResume(z);
        return this;
    }

    public DownloadTaskBuilder setPriority(int priority) {
        this.infoBuilder.setPriority(priority);
        return this;
    }

    public DownloadTaskBuilder setBackupUrls(List<String> list) {
        this.infoBuilder.setBackupUrls(list);
        return this;
    }

    public DownloadTaskBuilder setStatusListener(StatusCodeHandler statusListener) {
        this.statusListener = statusListener;
        return this;
    }

    /**
     * start() may replace this value: initChunkStrategy() installs its own checker whenever the
     * throttle net speed is above 0.
     */
    public DownloadTaskBuilder setChunkStrategy(ByteCountChecker chunkStrategy) {
        this.chunkStrategy = chunkStrategy;
        return this;
    }

    /**
     * Single listeners from the other builder are added only for groups this builder lacks, so
     * this builder's own entries win there. For the three arrays, keys from the other builder take
     * its values while this builder's other keys stay; an empty source array is skipped. The other
     * builder's arrays are read without its locks, and a Throwable is only printed, so a failure
     * can leave earlier groups copied and later ones not.
     */
    public void copyFrom(DownloadTaskBuilder from) {
        for (Map.Entry<DownloadGroup, DownloadEventListener> entry : from.singleListeners.entrySet()) {
            if (entry != null && !this.singleListeners.containsKey(entry.getKey())) {
                this.singleListeners.put(entry.getKey(), entry.getValue());
            }
        }
        try {
            if (from.mainListeners.size() != 0) {
                SparseArray<DownloadEventListener> main = this.mainListeners;
                synchronized (main) {
                    removeListeners(main, from.mainListeners);
                    copyListeners(from.mainListeners, this.mainListeners);
                }
            }
            if (from.subListeners.size() != 0) {
                SparseArray<DownloadEventListener> sub = this.subListeners;
                synchronized (sub) {
                    removeListeners(sub, from.subListeners);
                    copyListeners(from.subListeners, this.subListeners);
                }
            }
            if (from.notificationListeners.size() != 0) {
                SparseArray<DownloadEventListener> notification = this.notificationListeners;
                synchronized (notification) {
                    removeListeners(notification, from.notificationListeners);
                    copyListeners(from.notificationListeners, this.notificationListeners);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public DownloadTaskBuilder setNetworkHandler(DownloadErrorListener networkHandler) {
        this.networkHandler = networkHandler;
        return this;
    }

    public DownloadTaskBuilder setRetryHandler(RangeChecker retryHandler) {
        this.retryHandler = retryHandler;
        return this;
    }

    /**
     * Builds the DownloadInfo ahead of start(), so the steps run before the start (the app
     * layer's install executor) see and change the info that start() then dispatches.
     */
    public DownloadInfo prepare() {
        this.downloadInfo = this.infoBuilder.build();
        // Calling prepare() again builds once more and replaces the info returned the first time.
        this.prepared = true;
        return this.downloadInfo;
    }

    /**
     * Building replaces any DownloadInfo given to the constructor, so every request setting must
     * be made before this call (or before prepare(), whose info is kept). initChunkStrategy() has
     * to follow the build because it reads the delay from the new info. The initial status is sent
     * only when the config has no info stored yet for this task id.
     */
    public int start() {
        if (!this.prepared) {
            // Without prepare(), any info from the constructor is replaced here.
            this.downloadInfo = this.infoBuilder.build();
        }
        // Example: a fresh task id has no stored info, so notifyStatus runs with status 0; for an
        // id the config already knows, it is skipped.
        if (DownloadComponentManager.getDownloadConfig().findById(this.downloadInfo.getTaskId()) == null) {
            DownloadErrorReporter.notifyStatus(this, null, 0);
        }
        initChunkStrategy();
        DownloadDispatcher.getInstance().startDownload(this);
        DownloadInfo downloadInfo = this.downloadInfo;
        // Returns 0 when no info is present, the same fallback getTaskId() uses.
        if (downloadInfo == null) {
            return 0;
        }
        return downloadInfo.getTaskId();
    }

    public DownloadTaskBuilder setHeaders(EnqueueType headers) {
        this.infoBuilder.setHeaders(headers);
        return this;
    }

    public DownloadTaskBuilder setExtraJson(JSONObject extraJson) {
        this.infoBuilder.setExtraJson(extraJson);
        return this;
    }

    public DownloadTaskBuilder setMaxRetry(int maxRetry) {
        this.infoBuilder.setMaxRetry(maxRetry);
        return this;
    }

    public DownloadTaskBuilder setErrorHandler(DownloadOptions errorHandler) {
        this.errorHandler = errorHandler;
        return this;
    }

    public DownloadTaskBuilder setUrl(String url) {
        this.infoBuilder.setUrl(url);
        return this;
    }

    public DownloadTaskBuilder setSavePath(String savePath) {
        this.infoBuilder.setSavePath(savePath);
        return this;
    }

    public DownloadTaskBuilder setTotalBytes(long total) {
        this.infoBuilder.setTotalBytes(total);
        return this;
    }

    public DownloadTaskBuilder setRequestHeaders(List<HttpHeader> list) {
        this.infoBuilder.setRequestHeaders(list);
        return this;
    }

    public DownloadTaskBuilder setSegmentSizes(int[] iArr) {
        this.infoBuilder.setSegmentSizes(iArr);
        return this;
    }

    public DownloadTaskBuilder setPartialEnabled(boolean enabled) {
        this.infoBuilder.setPartialEnabled(enabled);
        return this;
    }

    public DownloadTaskBuilder setSpeedCalculator(DownloadFilter speedCalculator) {
        this.speedCalculator = speedCalculator;
        return this;
    }

    public StatusCodeHandler getStatusListener() {
        return this.statusListener;
    }

    public DownloadErrorListener getNetworkHandler() {
        return this.networkHandler;
    }

    public ByteCountChecker getChunkStrategy() {
        return this.chunkStrategy;
    }

    public DelayCalculator getRetryDelayCalculator() {
        return this.retryDelayCalculator;
    }

    /**
     * Only stored here; it reaches the download through getRetryDelayCalculator().
     */
    public DownloadTaskBuilder setRetryDelayCalculator(DelayCalculator retryDelayCalculator) {
        this.retryDelayCalculator = retryDelayCalculator;
        return this;
    }

    public RangeChecker getRetryHandler() {
        return this.retryHandler;
    }

    /**
     * Index must not be negative; an index at or past the end gives null instead of throwing.
     */
    public DownloadInterceptor getInterceptor(int index) {
        List<DownloadInterceptor> list = this.interceptors;
        synchronized (list) {
            if (index < list.size()) {
                return list.get(index);
            }
            return null;
        }
    }

    public DownloadChecker getProgressCallback() {
        return this.progressCallback;
    }

    /**
     * The index is a position, not a key. SparseArray keeps keys in ascending order, so for keys 7
     * and 42, index 0 gives the listener under 7; a negative index, a position past the end or an
     * unknown group gives null.
     */
    public DownloadEventListener getListenerAt(DownloadGroup type, int index) {
        SparseArray<DownloadEventListener> listeners = getListenersByType(type);
        if (listeners == null || index < 0) {
            return null;
        }
        synchronized (listeners) {
            if (index < listeners.size()) {
                return listeners.get(listeners.keyAt(index));
            }
            return null;
        }
    }

    @NonNull
    public List<DownloadInterceptor> getInterceptors() {
        // Returns the live list, not a copy; addInterceptor and getInterceptor lock this same
        // object, so code that iterates it while others add should hold that lock too.
        return this.interceptors;
    }

    public int getTaskId() {
        DownloadInfo downloadInfo = this.downloadInfo;
        if (downloadInfo == null) {
            return 0;
        }
        return downloadInfo.getTaskId();
    }

    public DownloadInfo getDownloadInfo() {
        return this.downloadInfo;
    }

    /**
     * 0 for a group outside the three arrays, the same as for an empty group.
     */
    public int countListeners(DownloadGroup type) {
        SparseArray<DownloadEventListener> listeners = getListenersByType(type);
        if (listeners == null) {
            return 0;
        }
        synchronized (listeners) {
            return listeners.size();
        }
    }

    /**
     * Returns null for any other group, and every caller here checks for that before locking or
     * reading, except notifyAllListeners, whose callers pass only MAIN and SUB.
     */
    public SparseArray<DownloadEventListener> getListenersByType(DownloadGroup group) {
        if (group == DownloadGroup.MAIN) {
            return this.mainListeners;
        }
        if (group == DownloadGroup.SUB) {
            return this.subListeners;
        }
        if (group == DownloadGroup.NOTIFICATION) {
            return this.notificationListeners;
        }
        return null;
    }

    public DownloadFilter getSpeedCalculator() {
        return this.speedCalculator;
    }

    public DownloadOptions getErrorHandler() {
        return this.errorHandler;
    }

    public StatusProvider getFileReplacer() {
        return this.fileReplacer;
    }

    public JsonCallback getFileHandler() {
        return this.fileHandler;
    }

    public DownloadTaskBuilder setSkipDuplicate(boolean skip) {
        this.infoBuilder.setSkipDuplicate(skip);
        return this;
    }

    public ConnectionFactory getConnectionFactory() {
        return this.connectionFactory;
    }

    public LocalCallback getCallback() {
        return this.callback;
    }

    /**
     * Reads the concurrent map without a lock; null when no single listener is recorded for the
     * group.
     */
    public DownloadEventListener getListenerByType(DownloadGroup type) {
        return this.singleListeners.get(type);
    }

    public DownloadTaskBuilder setTag(String tag) {
        this.infoBuilder.setTag(tag);
        return this;
    }

    public boolean isCancelled() {
        return this.cancelled;
    }

    /**
     * The key is listener.hashCode(), so adding the same listener twice keeps one entry, and two
     * listeners with equal hash codes share a key: the later one replaces the earlier.
     */
    public DownloadTaskBuilder addMainListener(DownloadEventListener listener) {
        if (listener == null) {
            return this;
        }
        putMainListener(listener.hashCode(), listener);
        return this;
    }

    /**
     * Unlike putListener, every put here also makes the listener MAIN's single listener and
     * records the key as MAIN, replacing the previous single listener even if its array entry
     * stays.
     */
    public DownloadTaskBuilder putMainListener(int taskId, DownloadEventListener listener) {
        if (listener != null) {
            SparseArray<DownloadEventListener> listeners = this.mainListeners;
            synchronized (listeners) {
                listeners.put(taskId, listener);
            }
            this.singleListeners.put(DownloadGroup.MAIN, listener);
            SparseArray<DownloadGroup> groups = this.listenerGroups;
            synchronized (groups) {
                groups.put(taskId, DownloadGroup.MAIN);
            }
        }
        return this;
    }

    public DownloadTaskBuilder setRetryDelay(int retryDelay) {
        this.infoBuilder.setRetryDelay(retryDelay);
        return this;
    }

    /** The delays between retries, e.g. "5,10,20" (DownloadScheduler reads them). */
    public DownloadTaskBuilder setRetryDelayTimeArray(String delays) {
        this.infoBuilder.retryDelayTimeArray(delays);
        return this;
    }

    /** The retries each backup url gets. */
    public DownloadTaskBuilder setBackupUrlRetryCount(int count) {
        this.infoBuilder.backUpUrlRetryCount(count);
        return this;
    }

    public DownloadTaskBuilder setMimeType(String mimeType) {
        this.infoBuilder.setMimeType(mimeType);
        return this;
    }

    public DownloadTaskBuilder setFileName(String fileName) {
        this.infoBuilder.setFileName(fileName);
        return this;
    }

    public DownloadTaskBuilder setTimeout(int timeout) {
        this.infoBuilder.setTimeout(timeout);
        return this;
    }

    public DownloadTaskBuilder setFileHandler(JsonCallback fileHandler) {
        this.fileHandler = fileHandler;
        return this;
    }

    public DownloadTaskBuilder setUserAgent(String userAgent) {
        this.infoBuilder.setUserAgent(userAgent);
        return this;
    }

    public DownloadTaskBuilder setReferer(String referer) {
        this.infoBuilder.setReferer(referer);
        return this;
    }

    public DownloadTaskBuilder setWifiOnly(boolean wifiOnly) {
        this.infoBuilder.setWifiOnly(wifiOnly);
        return this;
    }

    /** Runs the download in the independent download process (DownloadStoreProvider.get(true)). */
    public DownloadTaskBuilder setIndependentProcess(boolean independentProcess) {
        this.infoBuilder.independentProcess(independentProcess);
        return this;
    }

    public DownloadTaskBuilder setForceReDownload(boolean forceReDownload) {
        this.infoBuilder.setForceReDownload(forceReDownload);
        return this;
    }

    public DownloadTaskBuilder setNeedHeadCheck(boolean checkHead) {
        this.infoBuilder.setNeedHeadCheck(checkHead);
        return this;
    }

    public DownloadTaskBuilder setNeedNotification(boolean notification) {
        this.infoBuilder.setNeedNotification(notification);
        return this;
    }

    public DownloadTaskBuilder setBackgroundAllowed(boolean backgroundAllowed) {
        this.infoBuilder.setBackgroundAllowed(backgroundAllowed);
        return this;
    }

    /**
     * Only stores the flag; isCancelled() is its only reader in this class.
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * Writes the same field as setDownloadCallback, but does not return the builder for chaining.
     */
    public void setCallback(LocalCallback callback) {
        this.callback = callback;
    }

    public DownloadTaskBuilder setOnlyWifiDownload(boolean onlyWifiDownload) {
        this.infoBuilder.setOnlyWifiDownload(onlyWifiDownload);
        return this;
    }

    public DownloadTaskBuilder setChunkSize(long chunkSize) {
        this.infoBuilder.setChunkSize(chunkSize);
        return this;
    }

    /**
     * Mirrors putMainListener for SUB: the array entry, the single listener and the key's group
     * record are all written on every put.
     */
    public DownloadTaskBuilder putSubListener(int taskId, DownloadEventListener listener) {
        if (listener != null) {
            SparseArray<DownloadEventListener> listeners = this.subListeners;
            synchronized (listeners) {
                listeners.put(taskId, listener);
            }
            this.singleListeners.put(DownloadGroup.SUB, listener);
            SparseArray<DownloadGroup> groups = this.listenerGroups;
            synchronized (groups) {
                groups.put(taskId, DownloadGroup.SUB);
            }
        }
        return this;
    }

    public DownloadTaskBuilder setDirectory(String directory) {
        this.infoBuilder.setDirectory(directory);
        return this;
    }

    public DownloadTaskBuilder setSubDirectory(String subDirectory) {
        this.infoBuilder.setSubDirectory(subDirectory);
        return this;
    }

    /**
     * Replaces the group's whole array with the non-null entries of the given one; a null argument
     * or a group outside the three leaves everything unchanged. singleListeners and listenerGroups
     * are not touched, so a single listener can remain recorded after its entry is gone.
     */
    public void setListeners(SparseArray<DownloadEventListener> listeners, DownloadGroup group) {
        if (listeners == null) {
            return;
        }
        try {
            if (group == DownloadGroup.MAIN) {
                SparseArray<DownloadEventListener> main = this.mainListeners;
                synchronized (main) {
                    replaceListeners(main, listeners);
                }
            } else if (group == DownloadGroup.SUB) {
                SparseArray<DownloadEventListener> sub = this.subListeners;
                synchronized (sub) {
                    replaceListeners(sub, listeners);
                }
            } else if (group == DownloadGroup.NOTIFICATION) {
                SparseArray<DownloadEventListener> notification = this.notificationListeners;
                synchronized (notification) {
                    replaceListeners(notification, listeners);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public DownloadTaskBuilder setFileReplacer(StatusProvider replacer) {
        this.fileReplacer = replacer;
        return this;
    }

    public DownloadTaskBuilder setAllowMobileNetwork(boolean allow) {
        this.infoBuilder.setAllowMobileNetwork(allow);
        return this;
    }

    public DownloadTaskBuilder setIgnoreMd5(boolean ignore) {
        this.infoBuilder.setIgnoreMd5(ignore);
        return this;
    }

    public DownloadTaskBuilder setProgressCallback(DownloadChecker listener) {
        this.progressCallback = listener;
        return this;
    }

    public DownloadTaskBuilder setDownloadCallback(LocalCallback callback) {
        this.callback = callback;
        return this;
    }

    public DownloadTaskBuilder setMd5(String md5) {
        this.infoBuilder.setMd5(md5);
        return this;
    }

    public DownloadTaskBuilder setSupportResume(boolean supportResume) {
        this.infoBuilder.setSupportResume(supportResume);
        return this;
    }

    /**
     * Keyed by listener.hashCode() like addMainListener, with the same collision rule, and it also
     * becomes NOTIFICATION's single listener.
     */
    public DownloadTaskBuilder addNotificationListener(DownloadEventListener listener) {
        if (listener == null) {
            return this;
        }
        putNotificationListener(listener.hashCode(), listener);
        return this;
    }

    /**
     * Each element goes through addInterceptor, so nulls and duplicates are dropped and the list
     * lock is taken once per element; a null or empty list does nothing.
     */
    public DownloadTaskBuilder addInterceptors(List<DownloadInterceptor> interceptors) {
        if (interceptors != null && !interceptors.isEmpty()) {
            Iterator<DownloadInterceptor> it = interceptors.iterator();
            while (it.hasNext()) {
                addInterceptor(it.next());
            }
        }
        return this;
    }

    public DownloadTaskBuilder setCookie(String cookie) {
        this.infoBuilder.setCookie(cookie);
        return this;
    }

    public DownloadTaskBuilder setContentType(String contentType) {
        this.infoBuilder.setContentType(contentType);
        return this;
    }

    public DownloadTaskBuilder setConnectionFactory(ConnectionFactory connectionFactory) {
        this.connectionFactory = connectionFactory;
        return this;
    }

    public DownloadTaskBuilder setRetainOnFailure(boolean retain) {
        this.infoBuilder.setRetainOnFailure(retain);
        return this;
    }

    /**
     * For a group outside the three arrays, only the single-listener entry can be removed, and
     * only when isSingleType. Otherwise the group's array lock is held for the whole removal.
     */
    public void removeListener(int taskId, DownloadEventListener listener, DownloadGroup type, boolean isSingleType) {
        SparseArray<DownloadEventListener> listenersByType = getListenersByType(type);
        if (listenersByType == null) {
            if (isSingleType && this.singleListeners.containsKey(type)) {
                this.singleListeners.remove(type);
                return;
            }
            return;
        }
        synchronized (listenersByType) {
            if (isSingleType) {
                if (this.singleListeners.containsKey(type)) {
                    // When a single listener is recorded, it replaces the listener argument, so
                    // the stored single listener is the one removed from the array.
                    listener = this.singleListeners.get(type);
                    this.singleListeners.remove(type);
                }
                if (listener != null) {
                    // The value is compared by reference, and only the first matching position is
                    // removed; the key's record in listenerGroups stays.
                    int indexOfValue = listenersByType.indexOfValue(listener);
                    if (indexOfValue >= 0 && indexOfValue < listenersByType.size()) {
                        listenersByType.removeAt(indexOfValue);
                    }
                }
            } else {
                // Removes by key, then looks up the group recorded for that key, which can differ
                // from the type argument; that group's single listener is cleared and the record
                // dropped only when a single listener is still present, otherwise the record
                // stays.
                listenersByType.remove(taskId);
                SparseArray<DownloadGroup> groups = this.listenerGroups;
                synchronized (groups) {
                    DownloadGroup downloadGroup = groups.get(taskId);
                    if (downloadGroup != null && this.singleListeners.containsKey(downloadGroup)) {
                        this.singleListeners.remove(downloadGroup);
                        groups.remove(taskId);
                    }
                }
            }
        }
    }

    public DownloadTaskBuilder setMaxSpeed(int maxSpeed) {
        this.infoBuilder.setMaxSpeed(maxSpeed);
        return this;
    }

    /**
     * Mirrors putMainListener for NOTIFICATION: the array entry, the single listener and the key's
     * group record are all written on every put.
     */
    public DownloadTaskBuilder putNotificationListener(int taskId, DownloadEventListener listener) {
        if (listener != null) {
            SparseArray<DownloadEventListener> listeners = this.notificationListeners;
            synchronized (listeners) {
                listeners.put(taskId, listener);
            }
            this.singleListeners.put(DownloadGroup.NOTIFICATION, listener);
            SparseArray<DownloadGroup> groups = this.listenerGroups;
            synchronized (groups) {
                groups.put(taskId, DownloadGroup.NOTIFICATION);
            }
        }
        return this;
    }

    public DownloadTaskBuilder setIgnoreCache(boolean ignoreCache) {
        this.infoBuilder.setIgnoreCache(ignoreCache);
        return this;
    }
}
