package com.ss.android.socialbase.downloader.downloader;

import android.app.Notification;

import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTaskBuilder;

import app.download.aidl.DownloadChecker;
import app.download.aidl.DownloadEventListener;
import app.download.aidl.LocalCallback;
import app.download.aidl.ProgressListener;
import app.download.aidl.DownloadOptions;
import download.constants.DownloadGroup;

import java.util.List;

/**
 * Task store used by the downloader. It is addressed by int task id, with queries by url, name,
 * tag, host and path that return lists.
 */
public interface DownloadStore {
    /**
     * 更新指定 ID 的任务分片状态
     */
    void updateProgress(int taskId, int total, int sampleCount, long firstByte);

    void saveDownloadInfo(DownloadInfo downloadInfo);

    boolean isDownloading(int taskId);

    boolean isTaskPaused(int taskId);

    DownloadInfo getDownloadInfo(int taskId);

    /**
     * 保存任务分片信息
     */
    void saveChunks(int taskId, List<DownloadChunk> chunks);

    List<DownloadChunk> getChunks(int taskId);

    /**
     * 根据文件名查询
     */
    List<DownloadInfo> getDownloadInfosByName(String url);

    void updateChunk(int taskId, int chunk, long currentOffset);

    void updateChunkState(int taskId, int index, int curBytes, int chunkSize);

    /**
     * 暂停指定 ID 的任务
     * <p>DownloadServiceImpl pauses nothing here: it restarts a running task with the temp flag
     * set. Downloader.pause reaches the engine's pause through deleteTask.
     */
    void pauseTask(int taskId);

    void updateChunks(int taskId, List<DownloadChunk> chunks);

    /**
     * 保存单个分片信息
     */
    void insertChunk(DownloadChunk chunk);

    boolean isDownloadComplete(DownloadInfo downloadInfo);

    long getDownloadedBytes(int taskId);

    DownloadInfo getDownloadInfoByNameAndPath(String uniqueKey, String baseUrl);

    /**
     * Cancels the task; enabled says whether its files are deleted too.
     */
    void setTaskEnabled(int taskId, boolean enabled);

    boolean isTaskActive(int taskId);

    int getTaskStatus(int taskId);

    /**
     * 通过 URL 查询相关下载任务
     *
     * @param url 目标 URL
     */
    List<DownloadInfo> getDownloadInfosByUrl(String url);

    boolean isDownloadInProgress(int taskId);

    void setDownloadNotification(DownloadTaskBuilder taskWrapper);

    /**
     * 设置指定 ID 的任务通知
     */
    void updateNotification(int taskId, Notification notification);

    /**
     * Adds a listener (task id, listener id, listener, group, main, replay final state).
     */
    void startDownload(int connectTimeout, int readTimeout, DownloadEventListener listener, DownloadGroup group, boolean includeHeader, boolean appendMode);

    void deleteChunks(int taskId);

    void setTaskNotifyEnabled(int taskId, boolean enabled);

    /**
     * Like setTaskWifiOnly, without posting -4.
     */
    void setTaskPaused(int taskId, boolean paused);

    void setDownloadListener(int taskId, LocalCallback listener);

    boolean isChunkValid(int taskId);

    LocalCallback getDownloadItem(int taskId);

    void addGlobalListener(ProgressListener listener);

    /**
     * 使用给定的构建器启动新任务
     */
    void resumeTask(DownloadTaskBuilder taskBuilder);

    DownloadChecker getDownloadConfig(int id);

    DownloadOptions getTaskHandler(int taskId);

    void cancelNotification(int notificationId);

    /**
     * Adds a listener and replays the final state.
     */
    void startChunkDownload(int chunkId, int packageId, DownloadEventListener pidListener, DownloadGroup configListener, boolean includeHeader);

    /**
     * Clears the task's record and files (wifiOnly: the target file too) and posts status -4.
     */
    void setTaskWifiOnly(int taskId, boolean wifiOnly);

    void setForegroundMode(boolean foreground, boolean immediate);

    void removeTasks(List<String> idList);

    /**
     * Adds a listener without replay.
     */
    void resumeChunkDownload(int chunkId, int packageId, DownloadEventListener pidListener, DownloadGroup configListener, boolean includeHeader);

    void clearAllTasks();

    boolean handleDownloadInfo(DownloadInfo downloadInfo);

    void pauseTasks(List<String> idList);

    /**
     * Infos by url, from the cache or else the running tasks; getDownloadInfosByUrl gives the same.
     */
    List<DownloadInfo> getAllDownloadInfos(String url);

    int getTaskId(String uniqueKey, String baseUrl);

    /**
     * Pauses the task, whatever the name says: Downloader.pause (DownloadDispatcher.cancelDownload)
     * comes here, and the engine sets an active status to -2.
     */
    void deleteTask(int taskId);

    /**
     * Sends a process message to the global progress listeners.
     */
    void dispatchListeners(int status, int taskId);

    void setDownloadedSize(int taskId, long newVersion);

    boolean hasActiveService();

    /**
     * 根据标签查询
     */
    List<DownloadInfo> getDownloadInfosByTag(String tag);

    void release();

    boolean isMultiProcess();

    List<DownloadInfo> getCachedDownloadInfos(String path);

    void stopTask(int taskId);

    /**
     * 取消指定 ID 的任务
     * <p>DownloadServiceImpl cancels nothing here: it restarts a waiting or failed task.
     * Downloader.cancel reaches the engine's cancel through setTaskEnabled.
     */
    void cancelTask(int taskId);

    boolean hasChunkRecords();

    /**
     * 获取当前任务状态
     */
    int getTaskState(int taskId);

    void clearCache();

    boolean isServiceReady();

    /**
     * Resumes a paused task: a running builder is restarted, otherwise a waiting or failed one.
     */
    void resumeDownload(int taskId);

    void removeListener(int taskId, int listenerId, DownloadEventListener listener, DownloadGroup group, boolean main);
}
