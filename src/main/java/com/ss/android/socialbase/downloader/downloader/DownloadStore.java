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
    void updateProgress(int taskId, int total, int sampleCount, long firstByte);

    void saveDownloadInfo(DownloadInfo downloadInfo);

    boolean isDownloading(int taskId);

    boolean isTaskPaused(int taskId);

    DownloadInfo getDownloadInfo(int taskId);

    void saveChunks(int taskId, List<DownloadChunk> chunks);

    List<DownloadChunk> getChunks(int taskId);

    /**
     * Infos by file name from the cache.
     */
    List<DownloadInfo> getDownloadInfosByName(String url);

    void updateChunk(int taskId, int chunk, long currentOffset);

    void updateChunkState(int taskId, int index, int curBytes, int chunkSize);

    /**
     * Restarts a running task with the temp flag set.
     */
    void pauseTask(int taskId);

    void updateChunks(int taskId, List<DownloadChunk> chunks);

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
     * Infos by url.
     */
    List<DownloadInfo> getDownloadInfosByUrl(String url);

    boolean isDownloadInProgress(int taskId);

    void setDownloadNotification(DownloadTaskBuilder taskWrapper);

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
     * Hands a builder to the download service, which starts it.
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
     * Pauses the task (the engine sets an active status to -2).
     */
    void deleteTask(int taskId);

    /**
     * Sends a process message to the global progress listeners.
     */
    void dispatchListeners(int status, int taskId);

    void setDownloadedSize(int taskId, long newVersion);

    boolean hasActiveService();

    /**
     * Infos by tag from the cache.
     */
    List<DownloadInfo> getDownloadInfosByTag(String tag);

    void release();

    boolean isMultiProcess();

    List<DownloadInfo> getCachedDownloadInfos(String path);

    void stopTask(int taskId);

    /**
     * Restarts a waiting or failed task.
     */
    void cancelTask(int taskId);

    boolean hasChunkRecords();

    int getTaskState(int taskId);

    void clearCache();

    boolean isServiceReady();

    /**
     * Resumes a paused task: a running builder is restarted, otherwise a waiting or failed one.
     */
    void resumeDownload(int taskId);

    void removeListener(int taskId, int listenerId, DownloadEventListener listener, DownloadGroup group, boolean main);
}
