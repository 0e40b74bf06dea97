/*
 * Implements DownloadStore by forwarding each call to one of three collaborators fetched once from
 * DownloadComponentManager in the constructor: the engine for task control, listeners and live
 * task info; the cache for stored info and chunk records; and the service delegate for queueing,
 * notifications, foreground mode and binder state. A few calls go straight to the static
 * DownloadDispatcher, DownloadNotificationManager or DownloadComponentManager instead. Every
 * engine and delegate call is null-guarded and returns false, 0 or null when that collaborator is
 * missing. Only the cache query methods guard the cache; the rest call it directly, so they need a
 * non-null cache. The only state is four final fields set at construction.
 */
package com.ss.android.socialbase.downloader.impls;

import app.download.aidl.DownloadOptions;

import android.app.Notification;

import app.download.aidl.DownloadChecker;
import app.download.aidl.DownloadEventListener;
import app.download.aidl.LocalCallback;
import app.download.aidl.ProgressListener;
import app.download.config.ConfigProvider;
import download.constants.DownloadGroup;
import download.monitor.DownloadErrorReporter;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;
import download.util.DownloadDbUtils;
import download.util.FlagUtils;

import com.ss.android.socialbase.downloader.downloader.DownloadCache;
import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;
import com.ss.android.socialbase.downloader.downloader.DownloadDispatcher;
import com.ss.android.socialbase.downloader.downloader.DownloadServiceDelegate;
import com.ss.android.socialbase.downloader.downloader.DownloadStore;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTaskBuilder;

import java.util.List;

public class DownloadServiceImpl implements DownloadStore {

    /**
     * Chosen by the constructor's bind flag; the notification, enqueue, foreground, alive and
     * binder calls go through it.
     */
    private final DownloadServiceDelegate serviceDelegate;

    /**
     * Engine that owns running tasks and their listeners; most task-level control and live info
     * queries are forwarded here.
     */
    private final AbstractDownloadEngine engine;

    /**
     * Store for download info and chunk records; chunk reads and writes, and the url, tag and host
     * queries, go through it.
     */
    private final DownloadCache downloadCache;

    /**
     * Read once at construction from the config key "service_alive", defaulting to false;
     * isServiceReady checks it first.
     */
    private final boolean serviceAlive;

    /**
     * Same as passing false, so the delegate comes from getDownloadChunkService.
     */
    public DownloadServiceImpl() {
        this(false);
    }

    /**
     * True takes the delegate from getDownloadSqlService, false from getDownloadChunkService; the
     * engine and cache are fetched the same way in both cases.
     */
    public DownloadServiceImpl(boolean bind) {
        engine = DownloadComponentManager.getDownloadNetworkService();
        downloadCache = DownloadComponentManager.getDownloadConfig();
        serviceDelegate = bind ?
                DownloadComponentManager.getDownloadSqlService()
                : DownloadComponentManager.getDownloadChunkService();
        serviceAlive = ConfigProvider.getEmpty().getBooleanOr("service_alive", false);
    }

    @Override
    public void updateProgress(int taskId, int total, int sampleCount, long firstByte) {
        downloadCache.updateChunk(taskId, total, sampleCount, firstByte);
    }

    @Override
    public void saveDownloadInfo(DownloadInfo downloadInfo) {
        downloadCache.saveDownloadInfo(downloadInfo);
    }

    @Override
    public boolean isDownloading(int taskId) {
        // With no engine, no task counts as downloading.
        if (engine == null) {
            return false;
        }
        return engine.hasTask(taskId);
    }

    @Override
    public boolean isTaskPaused(int taskId) {
        if (engine == null) {
            return false;
        }
        return engine.isTaskDownloading(taskId);
    }

    @Override
    public DownloadInfo getDownloadInfo(int taskId) {
        if (engine != null) {
            return engine.getDownloadInfo(taskId);
        }
        return null;
    }

    @Override
    public void saveChunks(int taskId, List<DownloadChunk> chunks) {
        downloadCache.saveSegments(taskId, chunks);
    }

    @Override
    public List<DownloadChunk> getChunks(int taskId) {
        return downloadCache.findSegments(taskId);
    }

    @Override
    public List<DownloadInfo> getDownloadInfosByName(String url) {
        if (downloadCache != null) {
            return downloadCache.queryByUrl(url);
        }
        return null;
    }

    @Override
    public void updateChunk(int taskId, int chunk, long currentOffset) {
        downloadCache.updateStatus(taskId, chunk, currentOffset);
    }

    @Override
    public void updateChunkState(int taskId, int index, int curBytes, int chunkSize) {
        downloadCache.updateSegmentStatus(taskId, index, curBytes, chunkSize);
    }

    @Override
    public void pauseTask(int taskId) {
        if (engine != null) {
            engine.forceRestartTask(taskId);
        }
    }

    @Override
    public void updateChunks(int taskId, List<DownloadChunk> chunks) {
        downloadCache.replaceSegments(taskId, chunks);
    }

    @Override
    public void insertChunk(DownloadChunk chunk) {
        downloadCache.saveSegment(chunk);
    }

    @Override
    public boolean isDownloadComplete(DownloadInfo downloadInfo) {
        return downloadCache.updateDownloadInfo(downloadInfo);
    }

    /**
     * Falls back to 0 when the cache, the info or a full chunk list is missing, so 0 can also mean
     * "unknown".
     */
    @Override
    public long getDownloadedBytes(int taskId) {
        if (downloadCache == null) {
            return 0L;
        }
        final DownloadInfo downloadInfo = downloadCache.findById(taskId);
        if (downloadInfo == null) {
            return 0L;
        }
        final int segmentCount = downloadInfo.getChunkCount();
        // A count of 0 or 1 means one stream, so the info's own byte counter is the total.
        if (segmentCount <= 1) {
            return downloadInfo.getCurBytes();
        }
        final List<DownloadChunk> chunks = downloadCache.findSegments(taskId);
        // The sum is only trusted when every chunk is stored: with a count of 3 and three stored
        // chunks the lengths are summed by DownloadDbUtils.sumTaskLength, but with only two stored
        // the method returns 0 rather than a partial total.
        if (chunks != null && chunks.size() == segmentCount) {
            return DownloadDbUtils.sumTaskLength(chunks
            );
        }
        return 0L;
    }

    @Override
    public DownloadInfo getDownloadInfoByNameAndPath(String uniqueKey, String baseUrl) {
        // Resolves the pair to a task id first, then reads the info from the engine, so a task the
        // engine does not hold yields null.
        return getDownloadInfo(DownloadComponentManager.lookupTaskId(uniqueKey, baseUrl));
    }

    @Override
    public void setTaskEnabled(int taskId, boolean enabled) {
        if (engine != null) {
            engine.cancelTask(taskId, enabled);
        }
    }

    @Override
    public boolean isTaskActive(int taskId) {
        if (engine != null) {
            return engine.retryPendingTask(taskId);
        }
        return false;
    }

    @Override
    public int getTaskStatus(int taskId) {
        return DownloadDispatcher.getInstance().queryDownloadStatus(taskId);
    }

    @Override
    public List<DownloadInfo> getDownloadInfosByUrl(String url) {
        if (engine != null) {
            return engine.getDownloadInfoListByUrl(url);
        }
        return null;
    }

    @Override
    public boolean isDownloadInProgress(int taskId) {
        return downloadCache.hasSegments(taskId);
    }

    @Override
    public void setDownloadNotification(DownloadTaskBuilder taskWrapper) {
        // Hands the builder to the delegate's queue; without a delegate the call does nothing.
        if (serviceDelegate != null) {
            serviceDelegate.enqueueTask(taskWrapper);
        }

    }

    @Override
    public void updateNotification(int taskId, Notification notification) {
        if (serviceDelegate != null) {
            serviceDelegate.setNotification(taskId, notification);
        }
    }

    @Override
    public void startDownload(int connectTimeout, int readTimeout, DownloadEventListener listener, DownloadGroup group, boolean includeHeader, boolean appendMode) {
        if (engine != null) {
            engine.addListenerInternal(connectTimeout, readTimeout, listener, group, includeHeader, appendMode);
        }
    }

    @Override
    public void deleteChunks(int taskId) {
        downloadCache.deleteChunks(taskId);
    }

    @Override
    public void setTaskNotifyEnabled(int taskId, boolean enabled) {
        DownloadDispatcher.getInstance().notifyDownloadStateChanged(taskId, enabled);
    }

    @Override
    public void setDownloadListener(int taskId, LocalCallback listener) {
        if (engine != null) {
            engine.setTaskDownloadListener(taskId, listener);
        }
    }

    public void setTaskPaused(int taskId, boolean paused) {
        if (engine != null) {
            engine.deleteTaskData(taskId, paused);
        }
    }

    @Override
    public boolean isChunkValid(int taskId) {
        return downloadCache.deleteDownload(taskId);
    }

    @Override
    public LocalCallback getDownloadItem(int taskId) {
        if (engine != null) {
            return engine.getTaskListenerSet(taskId);
        }
        return null;
    }

    @Override
    public void addGlobalListener(ProgressListener listener) {
        DownloadComponentManager.addProgressListener(listener);
    }

    @Override
    public void resumeTask(DownloadTaskBuilder taskBuilder) {
        // With a delegate the builder is added and nothing is reported.
        if (serviceDelegate != null) {
            serviceDelegate.addTask(taskBuilder);
            return;
        }
        // Report error when service is null
        if (taskBuilder != null) {
            // Reports code 1003 with the builder's file handler and info; the status argument is
            // the info's status, or 0 when the builder has no info. A null builder is dropped
            // silently.
            DownloadErrorReporter.reportError(taskBuilder.getFileHandler(), taskBuilder.getDownloadInfo(),
                    new BaseException(1003, "downloadServiceHandler is null"),
                    taskBuilder.getDownloadInfo() != null ? taskBuilder.getDownloadInfo().getStatus() : 0);

        }
    }

    @Override
    public DownloadChecker getDownloadConfig(int id) {
        if (engine != null) {
            final DownloadChecker config = engine.getDownloadStatistics(id);
            // Uses per-task statistics from the engine when it has them and falls back to the
            // global settings both here and when there is no engine.
            return config == null ? DownloadComponentManager.getDownloadSettings() : config;
        }
        return DownloadComponentManager.getDownloadSettings();
    }

    @Override
    public DownloadOptions getTaskHandler(int taskId) {
        if (engine != null) {
            return engine.getDownloadTaskState(taskId);
        }
        return null;
    }

    @Override
    public void cancelNotification(int notificationId) {
        DownloadNotificationManager.getInstance().cancelNotification(notificationId);
    }

    @Override
    public void startChunkDownload(int chunkId, int packageId, DownloadEventListener pidListener, DownloadGroup configListener, boolean includeHeader) {
        if (engine != null) {
            engine.addListenerAndNotify(chunkId, packageId, pidListener, configListener, includeHeader);
        }
    }

    @Override
    public void setTaskWifiOnly(int taskId, boolean wifiOnly) {
        if (engine != null) {
            engine.deleteTask(taskId, wifiOnly);
        }
    }

    @Override
    public void setForegroundMode(boolean foreground, boolean immediate) {
        // Only the immediate flag reaches the delegate.
        if (serviceDelegate != null) {
            serviceDelegate.setForeground(immediate);
        }
    }

    @Override
    public void removeTasks(List<String> idList) {
        if (engine != null) {
            engine.restartRetryableTasks(idList);
        }
    }

    @Override
    public void resumeChunkDownload(int chunkId, int packageId, DownloadEventListener pidListener, DownloadGroup configListener, boolean includeHeader) {
        if (engine != null) {
            engine.addListenerInternal(chunkId, packageId, pidListener, configListener, includeHeader, false);
        }
    }

    @Override
    public void clearAllTasks() {
        if (engine != null) {
            engine.pauseAllTasks();
        }
    }

    @Override
    public boolean handleDownloadInfo(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return false;
        }
        // The repair check uses the status, save path and name; the result is returned whether or
        // not the flag branch runs.
        final boolean match = DownloadDbUtils.needsRepair(downloadInfo.getStatus(), downloadInfo.getSavePath(), downloadInfo.getName());
        if (match) {
            // The flag picks between setTaskWifiOnly and setTaskPaused, both passing true, which
            // reach engine.deleteTask or engine.deleteTaskData for this task id.
            final boolean flag = FlagUtils.hasFlag(33554432);
            final int id = downloadInfo.getTaskId();
            if (flag) {
                setTaskWifiOnly(id, true);
            } else {
                setTaskPaused(id, true);
            }
        }
        return match;
    }

    @Override
    public void pauseTasks(List<String> idList) {
        if (engine != null) {
            engine.restartWaitingTasks(idList);
        }
    }

    @Override
    public List<DownloadInfo> getAllDownloadInfos(String url) {
        if (engine != null) {
            return engine.getDownloadInfoListByUrl(url);
        }
        return null;
    }

    @Override
    public int getTaskId(String uniqueKey, String baseUrl) {
        // The id comes from DownloadComponentManager rather than the cache or engine, so it can be
        // computed for a task neither one holds.
        return DownloadComponentManager.lookupTaskId(uniqueKey, baseUrl);
    }

    @Override
    public void deleteTask(int taskId) {
        if (engine != null) {
            engine.pauseTask(taskId);
        }
    }

    @Override
    public void dispatchListeners(int status, int taskId) {
        // The list is fetched twice, once for the null check and once for iteration; null entries
        // are skipped.
        if (DownloadComponentManager.getDownloadInfoList() != null) {
            for (ProgressListener next : DownloadComponentManager.getDownloadInfoList()) {
                if (next != null) {
                    // Listeners get taskId first and status second, the reverse of this method's
                    // parameter order.
                    next.onProgressChanged(taskId, status);
                }
            }
        }
    }

    @Override
    public void setDownloadedSize(int taskId, long newVersion) {
        if (engine != null) {
            engine.updateDownloadSize(taskId, newVersion);
        }
    }

    @Override
    public boolean hasActiveService() {
        if (serviceDelegate != null) {
            // Without a delegate the service is reported as not alive.
            return serviceDelegate.isServiceAlive();
        }
        return false;
    }

    @Override
    public List<DownloadInfo> getDownloadInfosByTag(String tag) {
        if (downloadCache != null) {
            return downloadCache.queryByTag(tag);
        }
        return null;
    }

    @Override
    public void release() {
    }

    @Override
    public boolean isMultiProcess() {
        // The answer comes from DownloadComponentManager, not from this instance's fields.
        return DownloadComponentManager.isComponentReady();
    }

    @Override
    public List<DownloadInfo> getCachedDownloadInfos(String path) {
        if (downloadCache != null) {
            return downloadCache.queryByHost(path);
        }
        return null;
    }

    @Override
    public void stopTask(int taskId) {
        if (engine != null) {
            engine.stopTask(taskId);
        }
    }

    @Override
    public void cancelTask(int taskId) {
        if (engine != null) {
            engine.resumeWaitingTask(taskId);
        }
    }

    @Override
    public boolean hasChunkRecords() {
        // Returns the cache's isEmpty result unchanged.
        return downloadCache.isEmpty();
    }

    @Override
    public int getTaskState(int taskId) {
        // Returns 0 when the engine or the task's info is missing, so callers cannot tell that
        // apart from a stored status of 0.
        if (engine == null) {
            return 0;
        }
        final DownloadInfo downloadInfo = engine.getDownloadInfo(taskId);
        if (downloadInfo == null) {
            return 0;
        }
        return downloadInfo.getStatus();
    }

    @Override
    public void resumeDownload(int taskId) {
        if (engine != null) {
            engine.resumeTask(taskId);
        }
    }

    @Override
    public void removeListener(int taskId, int listenerId, DownloadEventListener listener, DownloadGroup group, boolean main) {
        if (engine != null) {
            engine.removeTaskListener(taskId, listenerId, listener, group, main);
        }
    }

    @Override
    public void clearCache() {
        downloadCache.clearCache();
    }

    @Override
    public boolean isServiceReady() {
        // Short-circuits: when the "service_alive" config flag is false the delegate is never
        // queried, and a missing delegate also yields false before isBinderReady is called.
        return serviceAlive && serviceDelegate != null && serviceDelegate.isBinderReady();
    }

}
