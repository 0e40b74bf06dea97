package com.ss.android.socialbase.downloader.downloader;

import android.app.Notification;

import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTaskBuilder;

import app.download.aidl.DownloadChecker;
import app.download.aidl.DownloadEventListener;
import app.download.aidl.DownloadOptions;
import app.download.aidl.LocalCallback;
import app.download.aidl.ProgressListener;
import download.constants.DownloadGroup;

import java.util.List;

/**
 * Task store used by the downloader. It is addressed by int task id, with queries by url, name,
 * tag, host and path that return lists.
 */
public interface DownloadStore {
    void replaceSegments(int taskId, List<DownloadChunk> list);

    boolean isTaskExist(int taskId);

    /**
     * Returns a boolean, unlike saveDownloadInfo, which returns nothing.
     */
    boolean insertIfNew(DownloadInfo info);

    void deleteTask(int taskId);

    void resetTask(int taskId);

    boolean hasPendingTasks();

    void clearAll();

    void release();

    void setCustomUrls(List<String> urls);

    void setBackupHosts(List<String> hosts);

    DownloadOptions getDownloadOptions(int taskId);

    DownloadChecker getDownloadChecker(int taskId);

    void setAutoResume(int taskId, boolean resume);

    DownloadInfo getDownloadInfo(int id);

    /**
     * 通过 URL 查询相关下载任务
     *
     * @param url 目标 URL
     */
    List<DownloadInfo> getDownloadInfosByUrl(String url);

    /**
     * 根据文件名查询
     */
    List<DownloadInfo> getDownloadInfosByName(String name);

    /**
     * Takes both connectivity and whether the link is mobile in one call.
     */
    void onNetworkChanged(boolean connected, boolean mobile);

    /**
     * 查询下载是否可恢复
     */
    boolean isResumable(DownloadInfo key);

    /**
     * 根据标签查询
     */
    List<DownloadInfo> getDownloadInfosByTag(String tag);

    /**
     * 获取当前任务状态
     */
    int getTaskStatus(int downloadId);

    void saveDownloadInfo(DownloadInfo info);

    /**
     * 更新指定 ID 的任务状态
     */
    void updateStatus(int downloadId, int newStatus, long downloadedBytes);

    /**
     * 检查任务是否处于运行状态
     */
    boolean isTaskRunning(int id);

    /**
     * 检查任务是否已完成
     */
    boolean isTaskCompleted(int taskId);

    /**
     * 删除指定 ID 的任务
     */
    void removeTask(int taskId);

    /**
     * 更新指定 ID 的任务更新字节数
     */
    void updateBytes(int downloadId, long downloadedBytes);

    /**
     * 更新指定 ID 的任务更新分片数
     */
    void updateChunkCount(int downloadId, int chunkCount);

    /**
     * 保存任务分片信息
     */
    void saveSegments(int downloadId, List<DownloadChunk> segments);

    List<DownloadChunk> getSegments(int downloadId);

    /**
     * 保存单个分片信息
     */
    void saveSegment(DownloadChunk segment);

    /**
     * 更新指定 ID 的任务分片状态
     */
    void updateChunk(int id, int chunkIndex, int chunkCount, long downloaded);

    /**
     * 更新指定 ID 和 分片ID 的任务状态
     */
    void updateSegmentStatus(int downloadId, int segmentIndex, int status, int downloadedBytes);

    /**
     * 检查任务是否已删除
     */
    boolean isDeletePending(int id);

    /**
     * 设置指定 ID 的任务标志
     */
    void setTaskFlag(int downloadId, boolean flag);

    /**
     * 获取指定 ID 的任务是否处理缓存命中
     */

    boolean isCached(int id);

    LocalCallback getLocalCallback(int id);

    /**
     * Register takes an isPriority flag that removeListener does not, so removal is matched
     * without it.
     */
    void registerListener(int id, int eventType, DownloadEventListener listener, DownloadGroup group, boolean isBackground, boolean isPriority);

    void setLocalCallback(int id, LocalCallback callback);

    /**
     * Looks up by url and file name, not by id.
     */
    DownloadInfo findByKey(String url, String fileName);

    /**
     * 取消指定 ID 的任务
     */
    void cancelTask(int id);

    /**
     * 设置指定 ID 的任务通知
     */
    void setNotification(int id, Notification notification);

    /**
     * Counts by the same kind of two-string key that findByKey looks up.
     */
    int countByKey(String description, String savePath);

    /**
     * 暂停指定 ID 的任务
     */
    void pauseTask(int id);

    /**
     * 获取指定 ID 的任务 重试次数
     */
    int getRetryCount(int id);

    /**
     * 使用给定的构建器启动新任务
     */
    void addTask(DownloadTaskBuilder builder);

    /**
     * Arguments match registerListener except for the missing isPriority flag.
     */
    void removeListener(int id, int eventType, DownloadEventListener listener, DownloadGroup group, boolean isBackground);

    boolean isInitialized();

    void enqueueTask(DownloadTaskBuilder builder);

    void flush();

    void addProgressListener(ProgressListener listener);

    long getDownloadedBytes(int id);

    boolean isEmpty();

    boolean isAvailable();

    void clearTask(int taskId);

    void updateFlag(int downloadId, boolean status);

    /**
     * Same shape as removeListener, but used to register group listeners.
     */
    void registerGroupListener(int id, int eventType, DownloadEventListener listener, DownloadGroup group, boolean isBackground);

    List<DownloadInfo> getDownloadInfosByHost(String host);

    /**
     * 根据 Path 获取指定任务列表
     */
    List<DownloadInfo> getDownloadInfosByPath(String path);
}
