/*
 * Routes most DownloadStore calls either to a download service in another process, reached over
 * AIDL, or, while no binder is connected, to a local DownloadServiceImpl or a fixed default value.
 * The constructor registers this object as binder listener on the service delegate, so
 * onBinderReady fills the volatile aidlService field and onBinderLost clears it. Each call reads
 * that field to pick its path. Remote calls catch RemoteException, print it and return null,
 * false, 0 or -1. Task submission and shutdown go through the service delegate instead of the
 * binder. When multi-process support is on, binding also installs a global progress listener that
 * moves chunk data between stores.
 */
package com.ss.android.socialbase.downloader.impls;

import android.app.Notification;
import android.os.IBinder;
import android.os.RemoteException;

import app.download.aidl.DownloadChecker;
import app.download.aidl.DownloadEventListener;
import app.download.aidl.DownloadOptions;
import app.download.aidl.LocalCallback;
import app.download.aidl.ProgressListener;

import com.ss.android.socialbase.downloader.downloader.DownloadAidlService;
import com.ss.android.socialbase.downloader.downloader.DownloadCache;
import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;
import com.ss.android.socialbase.downloader.downloader.DownloadDispatcher;
import com.ss.android.socialbase.downloader.downloader.DownloadServiceDelegate;
import com.ss.android.socialbase.downloader.downloader.DownloadStore;
import com.ss.android.socialbase.downloader.downloader.IndependentProcessDownloadService;
import com.ss.android.socialbase.downloader.downloader.ServiceBinderListener;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTaskBuilder;

import download.log.DownloadLogger;
import download.constants.DownloadGroup;
import download.util.DownloadDbUtils;
import download.util.DownloaderAidlAdapters;

import java.util.List;

/**
 * AIDL 下载服务代理
 * 客户端通过此类与独立进程下载服务通信
 * 实现 DownloadStore 和 ServiceBinderListener 接口
 */
public class AidlDownloadServiceProxy implements DownloadStore, ServiceBinderListener {

    private static final String TAG = "o000oOoO";

    /**
     * Written only by the binder callbacks and read by every call, so it is volatile. Null means
     * no remote service is bound, and each method that uses it checks for null before calling
     * through it.
     */
    private volatile DownloadAidlService aidlService;
    /**
     * Fallback store used while aidlService is null. cancelNotification also uses it whenever the
     * delegate exists, whether or not a binder is bound.
     */
    private DownloadStore mLocalService = new DownloadServiceImpl();
    /** 下载服务管理器 */
    private DownloadServiceDelegate<IndependentProcessDownloadService> serviceManager;

    /**
     * Binder callbacks arrive only after the delegate connects, so calls made right after
     * construction take the unbound path.
     */
    public AidlDownloadServiceProxy() {
        // The delegate returned here is kept for enqueueing tasks and destroying the service, and
        // it is what later reports binder changes back to this object.
        serviceManager = DownloadComponentManager.getDownloadSqlService();
        serviceManager.setBinderListener(this);
    }

    /**
     * 更新下载进度（字节数）
     *
     * @param id 任务 ID
     * @param state 任务状态
     * @param retryCount 重试次数
     * @param bytesDownloaded 已下载字节数
     */
    @Override
    public void updateProgress(int id, int state, int retryCount, long bytesDownloaded) {
        // Before binding, progress is written to the local store so that updates are kept rather
        // than dropped.
        if (aidlService == null) {
            mLocalService.updateProgress(id, state, retryCount, bytesDownloaded);
            return;
        }

        try {
            aidlService.updateProgress(id, state, retryCount, bytesDownloaded);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存下载信息
     * 此实现不做任何处理
     *
     * @param info 下载信息对象
     */
    @Override
    public void saveDownloadInfo(DownloadInfo info) {
    }

    /**
     * 检查任务是否正在下载
     *
     * @param taskId 任务 ID
     * @return true 表示正在下载
     */
    @Override
    public boolean isDownloading(int taskId) {
        // There is no local fallback here, so before binding every task is reported as not
        // downloading.
        if (aidlService == null) {
            return false;
        }

        try {
            return aidlService.isDownloading(taskId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 检查任务是否已暂停
     *
     * @param taskId 任务 ID
     * @return true 表示已暂停
     */
    @Override
    public boolean isTaskPaused(int taskId) {
        if (aidlService == null) {
            return false;
        }

        try {
            return aidlService.isPaused(taskId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 根据任务 ID 获取下载信息
     *
     * @param taskId 任务 ID
     * @return 下载信息对象
     */
    @Override
    public DownloadInfo getDownloadInfo(int taskId) {
        if (aidlService == null) {
            return mLocalService.getDownloadInfo(taskId);
        }

        try {
            return aidlService.getDownloadInfo(taskId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Reached only after a RemoteException. Callers get null, which a missing task also
        // produces.
        return null;
    }

    /**
     * 保存下载分段信息
     *
     * @param taskId 任务 ID
     * @param chunks 分段列表
     */
    @Override
    public void saveChunks(int taskId, List<DownloadChunk> chunks) {
        // Without a service the chunks are not stored anywhere. With one, the whole list goes to
        // the remote replaceChunks for that task.
        if (aidlService == null) {
            return;
        }

        try {
            aidlService.replaceChunks(taskId, chunks);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取下载分段列表
     *
     * @param taskId 任务 ID
     * @return 分段列表
     */
    @Override
    public List<DownloadChunk> getChunks(int taskId) {
        if (aidlService == null) {
            return mLocalService.getChunks(taskId);
        }

        try {
            return aidlService.getChunks(taskId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The bound path asks the remote getSuccessedByName for this file name. The unbound path asks
     * the local store's method of the same name.
     */
    @Override
    public List<DownloadInfo> getDownloadInfosByName(String fileName) {
        if (aidlService == null) {
            return mLocalService.getDownloadInfosByName(fileName);
        }

        try {
            return aidlService.getSuccessedByName(fileName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 更新分段进度（字节数）
     *
     * @param id 任务 ID
     * @param chunkIndex 分段索引
     * @param value 已下载字节数
     */
    @Override
    public void updateChunk(int id, int chunkIndex, long value) {
        if (aidlService == null) {
            mLocalService.updateChunk(id, chunkIndex, value);
            return;
        }

        try {
            aidlService.setChunkProgress(id, chunkIndex, value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwarded remotely as updateStatusCode with the same four arguments in the same order.
     */
    @Override
    public void updateChunkState(int id, int chunkIndex, int state, int exceptionCode) {
        if (aidlService == null) {
            mLocalService.updateChunkState(id, chunkIndex, state, exceptionCode);
            return;
        }

        try {
            aidlService.updateStatusCode(id, chunkIndex, state, exceptionCode);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Bound, this sends removeTask(id) to the remote service. Unbound, it calls the local
     * pauseTask.
     */
    @Override
    public void pauseTask(int id) {
        if (aidlService == null) {
            mLocalService.pauseTask(id);
            return;
        }

        try {
            aidlService.removeTask(id);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateChunks(int id, List<DownloadChunk> chunks) {
        if (aidlService == null) {
            mLocalService.updateChunks(id, chunks);
            return;
        }

        try {
            aidlService.updateChunks(id, chunks);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void insertChunk(DownloadChunk chunk) {
        if (aidlService == null) {
            mLocalService.insertChunk(chunk);
            return;
        }

        try {
            aidlService.addChunk(chunk);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The bound answer is the boolean returned by the remote saveDownloadInfo(info).
     */
    @Override
    public boolean isDownloadComplete(DownloadInfo info) {
        if (aidlService == null) {
            return mLocalService.isDownloadComplete(info);
        }

        try {
            return aidlService.saveDownloadInfo(info);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns 0 both when unbound and after a remote failure, so a caller cannot tell either case
     * from a task with no bytes yet.
     */
    @Override
    public long getDownloadedBytes(int taskId) {
        if (aidlService == null) {
            return 0;
        }

        try {
            return aidlService.getCurrentBytes(taskId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return 0;
    }

    @Override
    public DownloadInfo getDownloadInfoByNameAndPath(String name, String savePath) {
        // The id is computed locally by DownloadComponentManager, so the lookup works without a
        // binder. getDownloadInfo then picks the remote or local path.
        int taskId = getTaskId(name, savePath);
        return getDownloadInfo(taskId);
    }

    @Override
    public void setTaskEnabled(int taskId, boolean enabled) {
        if (aidlService == null) {
            return;
        }

        try {
            aidlService.setDownloadEnabled(taskId, enabled);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The bound answer comes from the remote isTaskCanceled. Unbound, it is always false.
     */
    @Override
    public boolean isTaskActive(int taskId) {
        if (aidlService == null) {
            return false;
        }

        try {
            return aidlService.isTaskCanceled(taskId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public int getTaskStatus(int taskId) {
        if (aidlService == null) {
            // Unbound, the state comes from the in-process DownloadDispatcher. A remote failure
            // yields -1 instead.
            return DownloadDispatcher.getInstance().getFlagState(taskId);
        }

        try {
            return aidlService.getStatus(taskId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * No local fallback: null is returned both when unbound and after a remote failure.
     */
    @Override
    public List<DownloadInfo> getDownloadInfosByUrl(String url) {
        if (aidlService != null) {
            try {
                return aidlService.getInfosByUrl(url);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * The bound answer is the remote isSuccessful(taskId).
     */
    @Override
    public boolean isDownloadInProgress(int taskId) {
        if (aidlService == null) {
            return mLocalService.isDownloadInProgress(taskId);
        }

        try {
            return aidlService.isSuccessful(taskId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * A null builder is ignored. Otherwise the builder goes to the delegate's enqueueTask, which
     * does not depend on the binder.
     */
    @Override
    public void setDownloadNotification(DownloadTaskBuilder builder) {
        if (builder == null) {
            return;
        }

        if (serviceManager != null) {
            serviceManager.enqueueTask(builder);
        }
    }

    /**
     * When unbound, the notification is only logged as an error and is not shown.
     */
    @Override
    public void updateNotification(int id, Notification notification) {
        if (aidlService == null) {
            DownloadLogger.logError(TAG, "startForeground, aidlService is null");
        }
        else {
            DownloadLogger.logInfo(TAG, "aidlService.startForeground, id = " + id);
            try {
                aidlService.showNotification(id, notification);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The listener is adapted by toRemoteDownloadListener with a flag that is true for every group
     * except SUB. The group is sent as its ordinal, so both processes must declare DownloadGroup
     * in the same order. A null group passes the SUB test but then throws NullPointerException at
     * ordinal(), and that exception is not caught.
     */
    @Override
    public void startDownload(int taskId, int millisecondsInFuture, DownloadEventListener listener, DownloadGroup group, boolean wifiRequired, boolean immediate) {
        if (aidlService == null){
            return;
        }

        try {
            aidlService.startDownloadWithOptions(taskId, millisecondsInFuture, DownloaderAidlAdapters.toRemoteDownloadListener(listener, group != DownloadGroup.SUB), group.ordinal(), wifiRequired, immediate);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    /**
     * Bound, the remote call made is removeNotification(taskId). Unbound, the local store deletes
     * the chunks.
     */
    @Override
    public void deleteChunks(int taskId) {
        if (aidlService == null){
            mLocalService.deleteChunks(taskId);
            return;
        }

        try {
            aidlService.removeNotification(taskId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * isShow is passed as the second argument of the remote setRetryable. Nothing happens when
     * unbound.
     */
    @Override
    public void setTaskNotifyEnabled(int taskId, boolean isShow) {
        if (aidlService == null) {
            return;
        }

        try {
            aidlService.setRetryable(taskId, isShow);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The callback is adapted with toRemoteCallback. When unbound the listener is dropped, and a
     * later bind does not register it again.
     */
    @Override
    public void setDownloadListener(int id, LocalCallback listener) {
        if (aidlService != null) {
            try {
                aidlService.registerTaskListener(id, DownloaderAidlAdapters.toRemoteCallback(listener));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The assignment must come before addGlobalListener, because that method skips registration
     * while aidlService is null.
     */
    @Override
    public void onBinderReady(IBinder binder) {
        aidlService = DownloadAidlService.Stub.asInterface(binder);
        if (DownloadDbUtils.isMultiProcessSupported()) {
            addGlobalListener(new ProgressListener() {
                @Override
                public void onProgressChanged(int taskId, int progress) {
                    // Only the values 1 and 2 cause work here. For 1, the cached segments for the
                    // task are deleted, then the chunk list from DownloadStoreProvider.get(false)
                    // goes through DownloadDbUtils.copyList and is saved into
                    // DownloadStoreProvider.get(true). A null list skips the copy. For 2, only the
                    // chunk cache is deleted.
                    if (progress == 1) {
                        //清理缓存中的任务
                        DownloadCache downloadCacheSyncManager = DownloadComponentManager.getDownloadConfig();
                        downloadCacheSyncManager.deleteSegments(taskId);

                        //取出 chunk 信息，拷贝后保存到另一个存储
                        List<DownloadChunk> downloadChunkListByRemote = DownloadStoreProvider.get(false).getChunks(taskId);
                        if (downloadChunkListByRemote != null) {
                            List<DownloadChunk> copyChunkList = DownloadDbUtils.copyList(downloadChunkListByRemote);
                            DownloadStoreProvider.get(true).saveChunks(taskId, copyChunkList);
                        }
                    } else if (progress == 2) {
                        //清理 chunk 缓存
                        DownloadCache downloadCacheSyncManager = DownloadComponentManager.getDownloadConfig();
                        downloadCacheSyncManager.deleteChunks(taskId);
                    }
                }
            });
        }
    }

    /**
     * Later calls take the unbound path. The next onBinderReady registers a new global listener,
     * but per-task listeners set earlier are not re-sent.
     */
    @Override
    public void onBinderLost() {
        aidlService = null;
    }

    /**
     * Bound, paused is forwarded as the second argument of the remote setNotificationVisible.
     */
    @Override
    public void setTaskPaused(int taskId, boolean paused) {
        if (aidlService == null) {
            mLocalService.setTaskPaused(taskId, paused);
            return;
        }

        try {
            aidlService.setNotificationVisible(taskId, paused);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void resumeDownload(int taskId) {
        if (aidlService == null) {
            return;
        }

        try {
            aidlService.resumeTask(taskId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener is wrapped and the group encoded exactly as in startDownload, with the same
     * null-group precondition.
     */
    @Override
    public void removeListener(int taskId, int listenerId, DownloadEventListener listener, DownloadGroup group, boolean main) {
        if (aidlService == null) {
            return;
        }

        try {
            aidlService.removeListener(taskId, listenerId, DownloaderAidlAdapters.toRemoteDownloadListener(listener, group != DownloadGroup.SUB), group.ordinal(), main);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The bound answer is the remote isRunning(taskId).
     */
    @Override
    public boolean isChunkValid(int taskId) {
        if (aidlService == null) {
            return mLocalService.isChunkValid(taskId);
        }

        try {
            return aidlService.isRunning(taskId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * The remote binder for this id is wrapped as a LocalCallback by toLocalCallback. The result
     * is null when unbound or after a failure.
     */
    @Override
    public LocalCallback getDownloadItem(int id) {
        if (aidlService != null) {
            try {
                return DownloaderAidlAdapters.toLocalCallback(aidlService.getDownloaderBinder(id));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Registration happens only while bound. onBinderReady relies on this to install its progress
     * listener.
     */
    @Override
    public void addGlobalListener(ProgressListener listener) {
        if (aidlService != null) {
            try {
                aidlService.registerDownloadCallback(DownloaderAidlAdapters.toRemoteProgressListener(listener));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null builder is ignored. Otherwise the builder goes to the delegate's addTask, not to
     * enqueueTask as in setDownloadNotification.
     */
    @Override
    public void resumeTask(DownloadTaskBuilder builder) {
        if (builder == null) {
            return;
        }

        if (serviceManager != null) {
            serviceManager.addTask(builder);
        }
    }

    @Override
    public DownloadChecker getDownloadConfig(int id) {
        if (aidlService != null) {
            try {
                return DownloaderAidlAdapters.toDownloadChecker(aidlService.getTaskBinder(id));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The remote queue binder is wrapped by toLocalUriResolver. The result is null without a
     * service.
     */
    @Override
    public DownloadOptions getTaskHandler(int id) {
        if (aidlService != null) {
            try {
                return DownloaderAidlAdapters.toLocalUriResolver(aidlService.getQueueBinder(id));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The delegate check gates the call, but the work is always done by the local store.
     */
    @Override
    public void cancelNotification(int id) {
        if (serviceManager != null) {
            mLocalService.cancelNotification(id);
        }
    }

    /**
     * Same listener and group handling as startDownload, sent through startDownloadWithCallback
     * without the wifi flag.
     */
    @Override
    public void startChunkDownload(int taskId, int millisecondsInFuture, DownloadEventListener listener, DownloadGroup group, boolean immediate) {
        if (aidlService == null){
            return;
        }

        try {
            aidlService.startDownloadWithCallback(taskId, millisecondsInFuture, DownloaderAidlAdapters.toRemoteDownloadListener(listener, group != DownloadGroup.SUB), group.ordinal(), immediate);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    /**
     * Bound, isWifiOnly is forwarded as the second argument of the remote setForegroundMode.
     */
    @Override
    public void setTaskWifiOnly(int id, boolean isWifiOnly) {
        if (aidlService == null) {
            mLocalService.setTaskWifiOnly(id, isWifiOnly);
            return;
        }

        try {
            aidlService.setForegroundMode(id, isWifiOnly);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only isManual is forwarded, to setServiceForeground. When unbound, the call is logged as an
     * error and nothing else happens.
     */
    @Override
    public void setForegroundMode(boolean isActive, boolean isManual) {
        if (aidlService == null) {
            DownloadLogger.logError(TAG, "stopForeground, aidlService is null");
        }
        else {
            DownloadLogger.logInfo(TAG, "aidlService.stopForeground");
            try {
                aidlService.setServiceForeground(isManual);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Bound, the domain list goes to the remote pauseTasks. Unbound, it goes to the local
     * removeTasks.
     */
    @Override
    public void removeTasks(List<String> domains) {
        if (aidlService == null) {
            mLocalService.removeTasks(domains);
            return;
        }

        try {
            aidlService.pauseTasks(domains);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same listener and group handling as startDownload, sent through startDownloadWithNotify.
     */
    @Override
    public void resumeChunkDownload(int taskId, int millisecondsInFuture, DownloadEventListener listener, DownloadGroup group, boolean immediate) {
        if (aidlService == null){
            return;
        }

        try {
            aidlService.startDownloadWithNotify(taskId, millisecondsInFuture, DownloaderAidlAdapters.toRemoteDownloadListener(listener, group != DownloadGroup.SUB), group.ordinal(), immediate);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getTaskId(String fileName, String savePath) {
        // Computed in-process from the name and path, so it needs no binder.
        return DownloadComponentManager.lookupTaskId(fileName, savePath);
    }

    @Override
    public List<DownloadInfo> getAllDownloadInfos(String url) {
        if (aidlService == null) {
            return mLocalService.getAllDownloadInfos(url);
        }

        try {
            // The url argument is passed to the remote getInfosByName.
            return aidlService.getInfosByName(url);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void clearAllTasks() {
        if (aidlService == null) {
            return;
        }

        try {
            aidlService.removeAllTasks();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * In the bound path this returns false even when the remote addTask succeeds. Only the local
     * path returns the store's own answer.
     */
    @Override
    public boolean handleDownloadInfo(DownloadInfo item) {
        if (aidlService == null) {
            return mLocalService.handleDownloadInfo(item);
        }

        try {
            aidlService.addTask(item);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Bound, the domain list goes to the remote resumeTasks. Unbound, it goes to the local
     * pauseTasks.
     */
    @Override
    public void pauseTasks(List<String> domains) {
        if (aidlService == null) {
            mLocalService.pauseTasks(domains);
            return;
        }

        try {
            aidlService.resumeTasks(domains);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<DownloadInfo> getDownloadInfosByTag(String tag) {
        if (aidlService == null) {
            return mLocalService.getDownloadInfosByTag(tag);
        }

        try {
            return aidlService.getInfosByTag(tag);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void deleteTask(int taskId) {
        if (aidlService == null) {
            return;
        }

        try {
            aidlService.deleteTask(taskId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * value is sent as the second argument of the remote setTaskPriority. Nothing happens when
     * unbound.
     */
    @Override
    public void dispatchListeners(int taskId, int value) {
        if (aidlService != null) {
            try {
                aidlService.setTaskPriority(taskId, value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwarded as the remote setChunkSize. Nothing happens when unbound.
     */
    @Override
    public void setDownloadedSize(int taskId, long value) {
        if (aidlService == null) {
            return;
        }

        try {
            aidlService.setChunkSize(taskId, value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the remote isServiceForeground. The result is false, with an error log, when
     * unbound.
     */
    @Override
    public boolean hasActiveService() {
        if (aidlService == null) {
            DownloadLogger.logError(TAG, "isServiceForeground, aidlService is null");

            return false;
        }
        else {
            DownloadLogger.logInfo(TAG, "aidlService.isServiceForeground");

            try {
                return aidlService.isServiceForeground();
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            return false;
        }
    }

    @Override
    public List<DownloadInfo> getCachedDownloadInfos(String mimeType) {
        if (aidlService == null) {
            return mLocalService.getCachedDownloadInfos(mimeType);
        }

        try {
            return aidlService.getInfosByMimeType(mimeType);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void stopTask(int id) {
        if (aidlService == null) {
            return;
        }

        try {
            aidlService.stopTask(id);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isMultiProcess() {
        // Reports whether DownloadComponentManager considers the service started, which differs
        // from isServiceReady, which reports whether a binder is held right now.
        return DownloadComponentManager.isDownloadServiceStarted();
    }

    @Override
    public void release() {
        // Teardown goes through the delegate. aidlService is cleared only when onBinderLost is
        // called.
        if (serviceManager != null) {
            serviceManager.destroyService();
        }
    }

    @Override
    public void cancelTask(int id) {
        if (aidlService == null) {
            return;
        }

        try {
            aidlService.cancelTask(id);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The bound answer is the remote hasActiveTasks().
     */
    @Override
    public boolean hasChunkRecords() {
        if (aidlService == null) {
            return mLocalService.hasChunkRecords();
        }
        else {
            try {
                return aidlService.hasActiveTasks();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    @Override
    public int getTaskState(int taskId) {
        // Bound, the value is the remote getChunkCount(taskId). Unbound or after a failure, it is
        // 0.
        if (aidlService == null) {
            return 0;
        }

        try {
            return aidlService.getChunkCount(taskId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Bound, this calls the remote stopService. Unbound, it clears the local store's cache.
     */
    @Override
    public void clearCache() {
        if (aidlService == null) {
            mLocalService.clearCache();
        }
        else {
            try {
                aidlService.stopService();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isServiceReady() {
        return aidlService != null;
    }
}
