/*
 * Routes download operations for a task to one of two stores returned by
 * DownloadStoreProvider.get(boolean), using a per-task flag that records which store owns the
 * task. Callers go through startDownload, which resolves the target store, moves existing task
 * data between the stores when ownership changes and records the new flag. Later calls keyed by
 * task id use getDownloadHandler, which asks queryDownloadStatus for the flag and picks the store.
 * Bulk operations and searches act on both stores, and the by-name, by-url and by-tag lookups
 * merge the two stores' results without duplicate task ids.
 */
package com.ss.android.socialbase.downloader.downloader;

import download.constants.DownloadGroup;
import app.download.aidl.DownloadChecker;
import app.download.aidl.DownloadEventListener;
import app.download.aidl.DownloadLifecycle;
import app.download.core.base.api.listener.DownloadProcessListener;
import app.download.aidl.LocalCallback;
import app.download.aidl.DownloadOptions;
import download.monitor.DownloadErrorReporter;
import download.util.DownloadDbUtils;
import download.util.FlagUtils;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.impls.DownloadHandleService;
import com.ss.android.socialbase.downloader.impls.DownloadStoreProvider;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTaskBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据状态获取下载任务信息
 * 首先会基于 taskId 获取当前的 flag
 * 然后根据 flag 进行转发
 */
public class DownloadDispatcher {

    /**
     * Lazily created singleton; volatile so that double-checked locking in getInstance publishes a
     * fully built object.
     */
    private static volatile DownloadDispatcher instance;
    /**
     * Per-task ownership cache keyed by task id: true means the get(true) store, false the
     * get(false) store, and no entry means unknown. Reads and writes go only through the
     * synchronized setFlag and getFlagState.
     */
    private volatile SparseArray<Boolean> flagStates = new SparseArray<>();
    /**
     * Bound to the main looper so that the delayed resume in startDownload runs on the main
     * thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock stops two threads from both creating one.
     */
    public static DownloadDispatcher getInstance() {
        if (instance == null) {
            synchronized (DownloadDispatcher.class) {
                if (instance == null) {
                    instance = new DownloadDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * Picks the store that should own the builder's task and, if the task's recorded flag points
     * at the other store, moves its data across first. Returns null when the builder or its
     * DownloadInfo is null, and startDownload reports that as error 1003.
     */
    private DownloadStore resolveHandler(final DownloadTaskBuilder listener) {
        if (listener == null) {
            return null;
        }
        final DownloadInfo info = listener.getDownloadInfo();
        if (info == null) {
            return null;
        }
        // The task's own setting is the starting choice, but the next check forces the get(true)
        // store when running in the downloader process or in any non-main process.
        boolean isFinal = info.isIndependentProcess();
        final boolean isDownloaderProcess = DownloadDbUtils.isDownloaderProcess();
        if (isDownloaderProcess || !DownloadDbUtils.isMainProcess()) {
            isFinal = true;
        }

        final int taskId = info.getTaskId();
        final int status = queryDownloadStatus(taskId);
        // Migration runs only when the flag is known and differs from the target. Example: flag 1
        // with target false (1 != 0) migrates; flag -1 (unknown) never migrates; flag 0 with
        // target false is left alone.
        if (status >= 0 && status != (isFinal ? 1 : 0)) {
            // 如果需要跨进程切换就切换到其他对象
            try {
                final boolean isMainProcess = DownloadDbUtils.isMainProcess();
                // Flag 1 means the data currently sits in the get(true) store; it is copied into
                // the get(false) store only when running in the main process.
                if (status == 1) {
                    if (isMainProcess) {
                        DownloadStoreProvider.get(true).deleteTask(info.getTaskId());
                        final DownloadInfo originalTempInfo = DownloadStoreProvider.get(true).getDownloadInfo(info.getTaskId());
                        if (originalTempInfo != null) {
                            DownloadStoreProvider.get(false).saveDownloadInfo(originalTempInfo);
                        }
                        // 转移chunks数据 仅仅当chunk数量大于1
                        if (originalTempInfo != null && originalTempInfo.getChunkCount() > 1) {
                            final List<DownloadChunk> chunks = DownloadStoreProvider.get(true).getChunks(info.getTaskId());
                            if (chunks != null) {
                                // The chunks are passed through DownloadDbUtils.copyList before
                                // they are written to the other store.
                                final List<DownloadChunk> newChunks = DownloadDbUtils.copyList(chunks);
                                DownloadStoreProvider.get(false).updateChunks(info.getTaskId(), newChunks);
                            }
                        }
                    }
                } else {
                    // Flag 0 from a non-main process: the builder is marked cancelled, which makes
                    // startDownload delay the resume by 500 ms, and the get(true) store dispatches
                    // listener event 1 for the task.
                    if (!isMainProcess) {
                        listener.setCancelled(true);
                        DownloadStoreProvider.get(true).dispatchListeners(1, info.getTaskId());
                    } else {
                        // 将chunks同步到独立进程
                        DownloadStoreProvider.get(false).deleteTask(info.getTaskId());
                        final List<DownloadChunk> chunks = DownloadStoreProvider.get(false).getChunks(info.getTaskId());
                        if (chunks != null) {
                            final List<DownloadChunk> newChunks = DownloadDbUtils.copyList(chunks);
                            DownloadStoreProvider.get(true).updateChunks(info.getTaskId(), newChunks);
                        }
                    }
                }
            } catch (Throwable e) {
            }
        }
        // Records the new ownership both locally and, where possible, in the other process before
        // handing back the store.
        notifyDownloadStateChanged(taskId, isFinal);
        return DownloadStoreProvider.get(isFinal);
    }

    public void registerCallback(DownloadLifecycle observer) {
        DownloadComponentManager.addMonitorListener(observer);
    }

    /**
     * Returns 1, 0, or -1 for unknown. Outside the downloader process, once the get(true) store's
     * service is ready, that store's answer wins over the local cache; otherwise the cache in
     * flagStates is used.
     */
    public int queryDownloadStatus(int taskId) {
        if (!DownloadDbUtils.isDownloaderProcess() && DownloadStoreProvider.get(true).isServiceReady()) {
            return DownloadStoreProvider.get(true).getTaskStatus(taskId);
        }
        return getFlagState(taskId);
    }

    /**
     * Task ids are derived from the url and save path pair, so the same pair maps to the same id.
     */
    public int computeDownloadId(String url, String path) {
        return DownloadComponentManager.lookupTaskId(url, path);
    }

    /**
     * Concatenates both stores' results without removing duplicates, with get(false) entries
     * first. Returns null only when both lookups return null, and returns the one non-null list
     * unchanged when only one exists.
     */
    public List<DownloadInfo> findDownloadInfos(String url) {
        final List<DownloadInfo> mainInfo = DownloadStoreProvider.get(false).getAllDownloadInfos(url);
        final List<DownloadInfo> minorInfo = DownloadStoreProvider.get(true).getAllDownloadInfos(url);
        if (mainInfo == null && minorInfo == null) {
            return null;
        }
        if (mainInfo != null && minorInfo != null) {
            List<DownloadInfo> resultArray = new ArrayList<>(mainInfo);
            resultArray.addAll(minorInfo);
            return resultArray;
        }
        return mainInfo == null ? minorInfo : mainInfo;
    }

    /**
     * A null listener is keyed as 0; otherwise the listener's hashCode identifies it to the store.
     */
    public void bindDownloadListener(int taskId, DownloadEventListener listener, DownloadGroup cloud, boolean isMain) {
        final DownloadStore handler = getDownloadHandler(taskId);
        if (handler == null) {
            return;
        }
        handler.resumeChunkDownload(taskId, listener == null ? 0 : listener.hashCode(), listener, cloud, isMain);
    }

    /**
     * The listener is dereferenced for its hashCode here, so this method needs a non-null
     * listener.
     */
    public void bindDownloadListenerWithFlags(int taskId, DownloadEventListener listener, DownloadGroup cloud, boolean isMain, boolean isEpisode) {
        final DownloadStore handler = getDownloadHandler(taskId);
        if (handler == null) {
            return;
        }
        handler.startDownload(taskId, listener.hashCode(), listener, cloud, isMain, isEpisode);
    }

    /**
     * Caches the flag, pushes it to the get(true) store when reachable from outside the downloader
     * process, and in a process that is neither downloader nor main also starts
     * DownloadHandleService with the task id, unless auto boot is turned off.
     */
    public void notifyDownloadStateChanged(int taskId, boolean isMinor) {
        // 缓存
        setFlag(taskId, isMinor);

        // 同步到另一进程
        if (!DownloadDbUtils.isDownloaderProcess() && DownloadStoreProvider.get(true).isServiceReady()) {
            DownloadStoreProvider.get(true).setTaskNotifyEnabled(taskId, isMinor);
        }

        // 既不是下载进程也不是主进程时，通知下载服务
        if (!DownloadComponentManager.isNotAutoBootService() && !DownloadDbUtils.isDownloaderProcess() && !DownloadDbUtils.isMainProcess()) {
            // Failure to start the service is only printed; the cached flag and the remote update
            // above still stand.
            try {
                final Intent intent = new Intent(DownloadComponentManager.getContext(), DownloadHandleService.class);
                intent.setAction("com.ss.android.downloader.action.PROCESS_NOTIFY");
                intent.putExtra("extra_download_id", taskId);
                DownloadComponentManager.getContext().startService(intent);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Entry point for a new or resumed task. resolveHandler both picks the store and may migrate
     * data, so it must run before resumeTask.
     */
    public void startDownload(final DownloadTaskBuilder builder) {
        final DownloadStore handler = resolveHandler(builder);
        if (handler == null) {
            // 说明获取不到handler
            if (builder != null) {
                // The status passed to the error report falls back to 0 when the builder carries
                // no DownloadInfo.
                DownloadErrorReporter.reportError(builder.getFileHandler(), builder.getDownloadInfo(), new BaseException(
                        1003, "tryDownload but getDownloadHandler failed"), builder.getDownloadInfo() == null ? 0 : builder.getDownloadInfo().getStatus());
            }
            return;
        }
        // A builder cancelled during migration in resolveHandler is resumed on the main thread
        // after 500 ms instead of at once.
        if (builder.isCancelled()) {
            // 延迟执行
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handler.resumeTask(builder);
                }
            }, 500L);
        } else {
            handler.resumeTask(builder);
        }
    }

    /**
     * Bulk operations such as this one, pauseDownloads and stopAllDownloads act on the get(false)
     * store first and then the get(true) store, skipping a store that is null.
     */
    public void deleteDownloadInfos(List<String> domain) {
        final DownloadStore mainInfo = DownloadStoreProvider.get(false);
        if (mainInfo != null) {
            mainInfo.removeTasks(domain);
        }
        final DownloadStore minorInfo = DownloadStoreProvider.get(true);
        if (minorInfo != null) {
            minorInfo.removeTasks(domain);
        }
    }

    /**
     * Returns false for null info or a missing store; otherwise the answer is the routed store's
     * isDownloadComplete for that info.
     */
    public boolean updateDownloadInfo(DownloadInfo info) {
        if (info == null) {
            return false;
        }
        final DownloadStore handler = getDownloadHandler(info.getTaskId());
        if (handler == null) {
            return false;
        }
        return handler.isDownloadComplete(info);
    }

    /**
     * Lookups by name, url and tag each collect both stores' lists and pass them through
     * mergeDownloadInfos with a fresh SparseArray.
     */
    public List<DownloadInfo> queryDownloadInfosByName(String name) {
        SparseArray<DownloadInfo> infoArray = new SparseArray<>();
        final DownloadStore mainInfo = DownloadStoreProvider.get(false);
        final List<DownloadInfo> mainList = mainInfo != null ? mainInfo.getDownloadInfosByName(name) : null;
        final DownloadStore minorInfo = DownloadStoreProvider.get(true);
        final List<DownloadInfo> minorList = minorInfo != null ? minorInfo.getDownloadInfosByName(name) : null;
        return mergeDownloadInfos(mainList, minorList, infoArray);
    }

    public List<DownloadInfo> queryDownloadInfosByUrl(String url) {
        SparseArray<DownloadInfo> infoArray = new SparseArray<>();
        final DownloadStore mainInfo = DownloadStoreProvider.get(false);
        final List<DownloadInfo> mainList = mainInfo != null ? mainInfo.getDownloadInfosByUrl(url) : null;
        final DownloadStore minorInfo = DownloadStoreProvider.get(true);
        final List<DownloadInfo> minorList = minorInfo != null ? minorInfo.getDownloadInfosByUrl(url) : null;
        return mergeDownloadInfos(mainList, minorList, infoArray);
    }

    public List<DownloadInfo> queryDownloadInfosByTag(String tag) {
        SparseArray<DownloadInfo> infoArray = new SparseArray<>();
        final DownloadStore mainInfo = DownloadStoreProvider.get(false);
        final List<DownloadInfo> mainList = mainInfo != null ? mainInfo.getDownloadInfosByTag(tag) : null;
        final DownloadStore minorInfo = DownloadStoreProvider.get(true);
        final List<DownloadInfo> minorList = minorInfo != null ? minorInfo.getDownloadInfosByTag(tag) : null;
        return mergeDownloadInfos(mainList, minorList, infoArray);
    }

    /**
     * 合并（去重）
     */
    private List<DownloadInfo> mergeDownloadInfos(List<DownloadInfo> mainList, List<DownloadInfo> minorList, SparseArray<DownloadInfo> infoArray) {
        // A SparseArray keyed by task id drops duplicates, and the first entry seen wins, so
        // get(false) entries take precedence over get(true) entries.
        final List<DownloadInfo> finalList = new ArrayList<>();
        if (mainList != null) {
            for (DownloadInfo info : mainList) {
                if (info != null && infoArray.get(info.getTaskId()) == null) {
                    infoArray.put(info.getTaskId(), info);
                }
            }
        }

        if (minorList != null) {
            for (DownloadInfo info : minorList) {
                if (info != null && infoArray.get(info.getTaskId()) == null) {
                    infoArray.put(info.getTaskId(), info);
                }
            }
        }

        // SparseArray iterates keys in ascending order, so the result is sorted by task id.
        // Example: main [5, 2] and minor [2, 9] give [2 from main, 5, 9].
        for (int i = 0; i < infoArray.size(); i++) {
            finalList.add(infoArray.get(infoArray.keyAt(i)));
        }
        return finalList;
    }

    public void deleteDownload(int taskId) {
        final DownloadStore handler = getDownloadHandler(taskId);
        if (handler == null) {
            return;
        }
        // The routed store is called with setTaskWifiOnly(taskId, true); nothing is deleted here.
        handler.setTaskWifiOnly(taskId, true);
    }

    public void pauseDownloads(List<String> domain) {
        final DownloadStore mainInfo = DownloadStoreProvider.get(false);
        if (mainInfo != null) {
            mainInfo.pauseTasks(domain);
        }
        final DownloadStore minorInfo = DownloadStoreProvider.get(true);
        if (minorInfo != null) {
            minorInfo.pauseTasks(domain);
        }
    }

    public void stopAllDownloads() {
        final DownloadStore mainInfo = DownloadStoreProvider.get(false);
        if (mainInfo != null) {
            mainInfo.clearAllTasks();
        }
        final DownloadStore minorInfo = DownloadStoreProvider.get(true);
        if (minorInfo != null) {
            minorInfo.clearAllTasks();
        }
    }

    public boolean isDownloading(int taskId) {
        final DownloadStore handler = getDownloadHandler(taskId);
        if (handler == null) {
            return false;
        }
        return handler.isDownloading(taskId);
    }

    public void resumeDownload(int taskId) {
        final DownloadStore handler = getDownloadHandler(taskId);
        if (handler == null) {
            return;
        }
        handler.resumeDownload(taskId);
    }

    /**
     * Returns 0 when no store is available; otherwise the routed store's getTaskState.
     */
    public int getDownloadStatusCode(int taskId) {
        final DownloadStore handler = getDownloadHandler(taskId);
        if (handler == null) {
            return 0;
        }
        return handler.getTaskState(taskId);
    }

    public DownloadChecker getDownloadSetting(int versionCode) {
        final DownloadStore handler = getDownloadHandler(versionCode);
        if (handler == null) {
            return null;
        }
        return handler.getDownloadConfig(versionCode);
    }

    /**
     * The answer comes from the routed store's isDownloadInProgress.
     */
    public boolean isDownloadCompleted(int versionCode) {
        final DownloadStore handler = getDownloadHandler(versionCode);
        if (handler == null) {
            return false;
        }
        return handler.isDownloadInProgress(versionCode);
    }

    public DownloadInfo getDownloadInfo(int versionCode) {
        final DownloadStore handler = getDownloadHandler(versionCode);
        if (handler == null) {
            return null;
        }
        return handler.getDownloadInfo(versionCode);
    }

    public LocalCallback getDownloadError(int errorCallback) {
        final DownloadStore handler = getDownloadHandler(errorCallback);
        if (handler == null) {
            return null;
        }
        return handler.getDownloadItem(errorCallback);
    }

    public boolean isDownloadWaiting(int versionCode) {
        final DownloadStore handler = getDownloadHandler(versionCode);
        if (handler == null) {
            return false;
        }
        return handler.isTaskActive(versionCode);
    }

    /**
     * Task id 0 is ignored; otherwise the task is cached as owned by the get(true) store.
     */
    public void markDownloadStarted(int versionCode) {
        if (versionCode == 0) {
            return;
        }

        // 缓存
        setFlag(versionCode, true);

        final DownloadStore handler = DownloadStoreProvider.get(true);
        if (handler == null) {
            return;
        }
        handler.isServiceReady();
    }

    public DownloadOptions getDownloadChunks(int versionCode) {
        final DownloadStore handler = getDownloadHandler(versionCode);
        if (handler == null) {
            return null;
        }
        return handler.getTaskHandler(versionCode);
    }

    /**
     * In the main process the enabled state is written to both stores. When FlagUtils reports that
     * flag bit, the get(true) store is written first; otherwise the get(false) store goes first.
     */
    public void syncDownloadFlag(int versionCode, boolean minorFlag) {
        if (DownloadDbUtils.isMainProcess()) {
            if (FlagUtils.hasFlag(8388608)) {
                final DownloadStore minorInfo = DownloadStoreProvider.get(true);
                if (minorInfo != null) {
                    minorInfo.setTaskEnabled(versionCode, minorFlag);
                }
                final DownloadStore mainInfo = DownloadStoreProvider.get(false);
                if (mainInfo != null) {
                    mainInfo.setTaskEnabled(versionCode, minorFlag);
                }
            } else {
                final DownloadStore mainInfo = DownloadStoreProvider.get(false);
                if (mainInfo != null) {
                    mainInfo.setTaskEnabled(versionCode, minorFlag);
                }
                final DownloadStore minorInfo = DownloadStoreProvider.get(true);
                if (minorInfo != null) {
                    minorInfo.setTaskEnabled(versionCode, minorFlag);
                }
            }
        } else {
            // Outside the main process only the routed store is updated, and then the get(true)
            // store dispatches listener event 2 for the task.
            final DownloadStore handler = getDownloadHandler(versionCode);
            if (handler != null) {
                handler.setTaskEnabled(versionCode, minorFlag);
            }
            DownloadStoreProvider.get(true).dispatchListeners(2, versionCode);
        }
    }

    public void updateDownloadState(int taskId, boolean minorFlag) {
        final DownloadStore handler = getDownloadHandler(taskId);
        if (handler == null) {
            return;
        }
        handler.setTaskPaused(taskId, minorFlag);
    }

    public void cancelDownload(int taskId) {
        final DownloadStore handler = getDownloadHandler(taskId);
        if (handler == null) {
            return;
        }
        handler.deleteTask(taskId);
    }

    /**
     * Only a known flag of 1 outside the downloader process selects the get(true) store. Flags of
     * 0 and -1, and every call from the downloader process, route to get(false).
     */
    public DownloadStore getDownloadHandler(int versionCode) {
        final int status = queryDownloadStatus(versionCode);
        final boolean ok = status == 1 && !DownloadDbUtils.isDownloaderProcess();
        return DownloadStoreProvider.get(ok);
    }

    /**
     * Overwrites any earlier flag for the same id, so the latest call decides routing.
     */
    public synchronized void setFlag(int fontFamily, boolean flag) {
        flagStates.put(fontFamily, flag);
    }

    /**
     * Maps the tri-state cache to an int: -1 when no entry exists, 1 for true and 0 for false.
     */
    public synchronized int getFlagState(int fontFamily) {
        if (flagStates.get(fontFamily) == null) {
            return -1;
        }
        return flagStates.get(fontFamily) ? 1 : 0;
    }

    /**
     * Listeners notified by notifyAllListeners; iteration holds the list's own lock.
     */
    private volatile List<DownloadProcessListener> listeners = new ArrayList<>();

    /**
     * Calls onNotify on each non-null listener while holding the list lock, so callbacks run on
     * the calling thread.
     */
    public void notifyAllListeners() {
        synchronized (listeners) {
            for (DownloadProcessListener listener : listeners) {
                if (listener != null) {
                    listener.onNotify();
                }
            }
        }
    }

    /**
     * Derives the task id from url and path and then reads the DownloadInfo from whichever store
     * owns that id.
     */
    public DownloadInfo findDownloadInfo(String url, String path) {
        int vid = computeDownloadId(url, path);
        final DownloadStore handler = getDownloadHandler(vid);
        if (handler == null) {
            return null;
        }
        final DownloadInfo downloadInfo = handler.getDownloadInfo(vid);
        return downloadInfo;
    }

    /**
     * The listener is keyed by its hashCode, as when binding, so it must be non-null here.
     */
    public void unbindDownloadListener(int taskId, DownloadEventListener listener, DownloadGroup callback, boolean flag) {
        final DownloadStore localHandler = getDownloadHandler(taskId);
        if (localHandler == null) {
            return;
        }
        localHandler.removeListener(taskId, listener.hashCode(), listener, callback, flag);
    }
}
