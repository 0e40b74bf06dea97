package com.ss.android.socialbase.downloader.impls;

import com.ss.android.downloadlib.utils.WeakHandler;
import download.core.DownloadTask;
import download.log.DownloadLogger;
import sdk.download.core.base.lib.constants.AsyncHandleStatus;
import sdk.download.core.base.lib.constants.NotificationClickCallback;
import download.constants.DownloadGroup;
import sdk.download.core.base.lib.constants.DownloadStatus;
import sdk.download.core.base.lib.constants.EnqueueType;
import download.monitor.DownloadErrorReporter;
import app.download.aidl.DownloadEventListener;
import app.download.aidl.LocalCallback;
import app.download.aidl.DownloadOptions;
import app.download.aidl.DownloadChecker;
import download.util.DownloadDbUtils;
import download.util.FlagUtils;
import download.util.ListenerDispatcher;
import download.util.LruMap;
import app.download.config.ConfigProvider;

import android.database.sqlite.SQLiteException;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.downloader.DownloadCache;
import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;
import com.ss.android.socialbase.downloader.downloader.DownloadRetryScheduler;
import com.ss.android.socialbase.downloader.downloader.DownloadServiceLocator;
import com.ss.android.socialbase.downloader.downloader.DownloadTaskController;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTaskBuilder;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Subclasses supply the transfer machinery; every state map here is keyed by the id that
 * DownloadInfo.getTaskId returns and that arrives as msg.arg1 in onMessage.
 */
public abstract class AbstractDownloadEngine implements WeakHandler.MessageListener {

    /**
     * Builders started through tryDownload that updateTaskStatus has not yet moved out and
     * cancelTask has not removed; status 8 copies into completedTasks without removing from here.
     */
    private final SparseArray<DownloadTaskBuilder> runningTasks = new SparseArray<>();
    /**
     * Filled by updateTaskStatus on status -6 and -3; tryDownload and both clear methods remove
     * entries.
     */
    private final SparseArray<DownloadTaskBuilder> pausedTasks = new SparseArray<>();
    /**
     * Filled on status -7 and -1; resumeWaitingTask and restartWaitingTasks read it.
     */
    private final SparseArray<DownloadTaskBuilder> waitingTasks = new SparseArray<>();
    /**
     * Filled on status 7; retryPendingTask and resumeWaitingTask look here.
     */
    private final SparseArray<DownloadTaskBuilder> failedTasks = new SparseArray<>();
    /**
     * Filled on status 8 while the builder also stays in runningTasks, so an id can be in both.
     */
    private final SparseArray<DownloadTaskBuilder> completedTasks = new SparseArray<>();
    /**
     * Placeholder builders made by addListenerInternal when flag 32768 is set and no live builder
     * exists, so listeners can attach before a start; tryDownload merges them into the real
     * builder with copyFrom.
     */
    private final LruMap<Integer, DownloadTaskBuilder> pendingListenerTasks = new LruMap<>();
    /**
     * Uptime in milliseconds of the last accepted start per id, read by the 50 ms duplicate check
     * in tryDownload; an absent id counts as 0.
     */
    private final SparseArray<Long> lastStartTimes = new SparseArray<>();

    /**
     * Ordered queue for tasks whose enqueue status is not ENQUEUE_NONE; the head is the one meant
     * to run, and startNextQueuedTask pops it when its id finishes. The deque is created without a
     * capacity, so put does not block.
     */
    private final LinkedBlockingDeque<DownloadTaskBuilder> taskQueue = new LinkedBlockingDeque<>();

    /**
     * Bound to the main looper with this engine as listener, so sent messages reach onMessage and
     * posted runnables (listener callbacks, notification removal) run on the main thread.
     */
    protected final WeakHandler mainHandler;
    /**
     * Source of persisted DownloadInfo records; several methods ask it first and fall back to
     * in-memory builders.
     */
    private final DownloadCache downloadDao;

    protected AbstractDownloadEngine() {
        mainHandler = new WeakHandler(Looper.getMainLooper(), this);
        downloadDao = DownloadComponentManager.getDownloadConfig();
    }

    @Override
    public void onMessage(Message msg) {
        // arg1 carries the task id and what carries the status code that updateTaskStatus switches
        // on.
        int taskId = msg.arg1;
        BaseException exception = msg.obj instanceof Exception ? (BaseException) msg.obj : null;
        synchronized (AbstractDownloadEngine.class) {
            // Listeners hear the event before updateTaskStatus moves the builder, and ids no
            // longer in runningTasks get neither step.
            DownloadTaskBuilder builder = runningTasks.get(taskId);
            if (builder != null) {
                notifyTaskListeners(msg.what, exception, builder);
                updateTaskStatus(taskId, msg.what);
            }
        }
    }

    public abstract void registerEventHandler(DownloadTask handler);

    public abstract void onProgressUpdate(int taskId, long currentBytes);

    /**
     * Main listeners are always dispatched; notification listeners only when the builder enables
     * info or the download installs automatically. The event type and optional exception pass to
     * ListenerDispatcher unchanged.
     */
    private void notifyTaskListeners(int eventType, BaseException exception, DownloadTaskBuilder builder) {
        if (builder == null) return;
        
        DownloadInfo downloadInfo = builder.getDownloadInfo();
        SparseArray<DownloadEventListener> mainListeners = builder.getListenersByType(DownloadGroup.MAIN);
        SparseArray<DownloadEventListener> notificationListeners = builder.getListenersByType(DownloadGroup.NOTIFICATION);
        boolean shouldNotifyNotification = builder.isInfoEnabled() || downloadInfo.isAutoInstall();
        
        ListenerDispatcher.dispatch(eventType, mainListeners, true, downloadInfo, exception);
        ListenerDispatcher.dispatch(eventType, notificationListeners, shouldNotifyNotification, downloadInfo, exception);
    }

    /**
     * Clears a pending delayed retry: status 7 (the code updateTaskStatus files under failedTasks)
     * or any retry-delay status other than DELAY_RETRY_NONE is reset to status 5 with no delay.
     * Null info is ignored and any Throwable is printed and swallowed, so callers never see a
     * failure here.
     */
    private void cancelRetryAlarm(DownloadInfo downloadInfo) {
        try {
            if (downloadInfo == null) return;
            if (downloadInfo.getStatus() == 7
                    || downloadInfo.getRetryDelayStatus() != NotificationClickCallback.DELAY_RETRY_NONE) {
                downloadInfo.setStatus(5);
                downloadInfo.setRetryDelayStatus(NotificationClickCallback.DELAY_RETRY_NONE);
                DownloadLogger.logInfo("AbsDownloadEngine", "cancelAlarm");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Core start path. The boolean decides whether a pending retry is cleared first;
     * retryPendingTask passes false and every other caller passes true.
     */
    private void tryDownload(DownloadTaskBuilder downloadTaskBuilder, boolean alarmStatusIsWaitingRetry) {
        if (downloadTaskBuilder == null) return;
        DownloadInfo downloadInfo = downloadTaskBuilder.getDownloadInfo();
        if (downloadInfo == null) return;

        // An invalid record is reported as error 1003 with its url, name and save path, and is
        // never started.
        if (downloadInfo.isEntityInvalid()) {
            DownloadErrorReporter.reportError(downloadTaskBuilder.getFileHandler(), downloadInfo,
                    new BaseException(1003, "downloadInfo is Invalid, " +
                    "url is " + downloadInfo.getUrl() + " name is " + downloadInfo.getName() + " savePath is " + downloadInfo.getSavePath()), downloadInfo.getStatus());
            return;
        }

        ConfigProvider config = ConfigProvider.forDownload(downloadInfo);
        // With no_net_opt set to 1 and no connection, a task that has downloaded before fails at
        // once with 1049 through its controller; a first download still proceeds.
        if (config.getInt("no_net_opt", 0) == 1) {
            if (!DownloadDbUtils.isNetworkConnected(DownloadComponentManager.getContext())) {
                if (!downloadInfo.isFirstDownload()) {
                    DownloadTaskController controller = new DownloadTaskController(downloadTaskBuilder, mainHandler);
                    controller.onDownloadError(new BaseException(1049, "network_not_available"));
                    return;
                }
            }
        }

        int downloadId = downloadInfo.getTaskId();
        if (alarmStatusIsWaitingRetry) {
            cancelRetryAlarm(downloadInfo);
        }

        // The id leaves every non-running map before it starts, so after a successful start it is
        // tracked only in runningTasks. Each map is locked on its own monitor here, not the
        // instance monitor.
        synchronized (waitingTasks) {
            if (waitingTasks.get(downloadId) != null) {
                waitingTasks.remove(downloadId);
            }
        }
        synchronized (pausedTasks) {
            if (pausedTasks.get(downloadId) != null) {
                pausedTasks.remove(downloadId);
            }
        }
        synchronized (failedTasks) {
            if (failedTasks.get(downloadId) != null) {
                failedTasks.remove(downloadId);
            }
        }
        synchronized (completedTasks) {
            if (completedTasks.get(downloadId) != null) {
                completedTasks.remove(downloadId);
            }
        }

        // A task already transferring is rejected unless it is parked for async handling; error
        // 1003 is reported even when the new builder is attached as a duplicate.
        if (isTaskDownloading(downloadId) && !downloadInfo.isAsyncHandleWaiting()) {
            DownloadLogger.logInfo("AbsDownloadEngine", "another task with same id is downloading when tryDownload");
            if (downloadInfo.isAddListenerToSameTask()) {
                downloadTaskBuilder.onDuplicateTask();
            }
            DownloadErrorReporter.reportError(downloadTaskBuilder.getFileHandler(), downloadInfo,
                    new BaseException(1003, "downloadInfo is isDownloading and addListenerToSameTask is false"), downloadInfo.getStatus());
            return;
        }

        // An async-waiting task is marked ASYNC_HANDLE_RESTART and then falls through to a normal
        // start.
        if (downloadInfo.isAsyncHandleWaiting()) {
            downloadInfo.setAsyncHandleStatus(AsyncHandleStatus.ASYNC_HANDLE_RESTART);
        }

        // Listeners gathered on a placeholder while the task was not live are merged into this
        // builder, and the placeholder is removed so it is used once.
        if (FlagUtils.hasFlag(32768)) {
            DownloadTaskBuilder pendingBuilder;
            synchronized (pendingListenerTasks) {
                pendingBuilder = pendingListenerTasks.remove(downloadId);
            }
            if (pendingBuilder != null) {
                downloadTaskBuilder.copyFrom(pendingBuilder);
            }
        }

        synchronized (runningTasks) {
            Long lastStartTimeObj = lastStartTimes.get(downloadId);
            long lastStartTime = lastStartTimeObj != null ? lastStartTimeObj.longValue() : 0;
            long currentTime = SystemClock.uptimeMillis();
            // A second start of the same id within 50 ms is treated as a duplicate request
            if (currentTime - lastStartTime < 50) {
                // Trace: last start at uptime 10000 and now 10030 gives 30, under 50, so the
                // running builder is examined; at 10060 the gap is 60 and the outer else starts
                // normally. With no prior start the gap is the whole uptime.
                DownloadTaskBuilder existingBuilder = runningTasks.get(downloadId);
                int existingStatus = 0;
                boolean shouldAddListener = false;
                if (existingBuilder != null) {
                    DownloadInfo existingInfo = existingBuilder.getDownloadInfo();
                    if (existingInfo != null) {
                        existingStatus = existingInfo.getStatus();
                        // Status 0 or any active status means the earlier start is still live and
                        // may take the new listeners.
                        if (existingStatus == 0 || DownloadStatus.isActiveStatus(existingStatus)) {
                            shouldAddListener = true;
                        }
                    }
                }

                if (shouldAddListener) {
                    DownloadLogger.logInfo("AbsDownloadEngine", "can add listener, oldTaskStatus is :" + existingStatus);
                    // Reads as (status 0 or 1) or addListenerToSameTask: then the new builder only
                    // joins the existing one through onDuplicateTask and nothing starts. Otherwise
                    // error 1003 is reported, yet the new builder still replaces the old one and
                    // starts.
                    if (existingStatus >= 0 && existingStatus < 2 || downloadInfo.isAddListenerToSameTask()) {
                        downloadTaskBuilder.onDuplicateTask();
                    } else {
                        DownloadErrorReporter.reportError(downloadTaskBuilder.getFileHandler(), downloadInfo,
                                new BaseException(1003, "has another same task within 50 milliseconds and addListenerToSameTask is false"), downloadInfo.getStatus());
                        runningTasks.put(downloadId, downloadTaskBuilder);
                        lastStartTimes.put(downloadId, currentTime);
                        startDownload(downloadId, downloadTaskBuilder);
                    }
                } else {
                    // The earlier builder is gone or no longer live, so the new one replaces it.
                    runningTasks.put(downloadId, downloadTaskBuilder);
                    lastStartTimes.put(downloadId, currentTime);
                    startDownload(downloadId, downloadTaskBuilder);
                }
            } else {
                // Normal start: register, stamp the time, then hand off to the subclass, all under
                // the runningTasks lock.
                runningTasks.put(downloadId, downloadTaskBuilder);
                lastStartTimes.put(downloadId, currentTime);
                startDownload(downloadId, downloadTaskBuilder);
            }
        }
    }

    /**
     * Queue start path. With an empty queue the task starts and becomes the head. ENQUEUE_TAIL
     * appends, after dropping any earlier queued copy of the id, and starts a controller directly;
     * any other enqueue status jumps the line: the current head is paused, the new task started
     * and pushed to the front.
     */
    private void enqueueDownload(DownloadTaskBuilder builder) {
        if (builder == null) return;
        DownloadInfo downloadInfo = builder.getDownloadInfo();
        if (downloadInfo == null) return;

        try {
            synchronized (taskQueue) {
                if (taskQueue.isEmpty()) {
                    tryDownload(builder, true);
                    taskQueue.put(builder);
                } else if (downloadInfo.getEnqueueStatus() == EnqueueType.ENQUEUE_TAIL) {
                    DownloadTaskBuilder head = taskQueue.getFirst();
                    // Re-enqueueing the head while it is still transferring does nothing.
                    if (head.getTaskId() == builder.getTaskId() && isTaskDownloading(builder.getTaskId())) {
                        return;
                    }
                    // Only the first queued entry with this id is removed, so the id ends up once,
                    // at the tail.
                    for (DownloadTaskBuilder queued : taskQueue) {
                        if (queued != null && queued.getTaskId() == builder.getTaskId()) {
                            taskQueue.remove(queued);
                            break;
                        }
                    }
                    taskQueue.put(builder);
                    new DownloadTaskController(builder, mainHandler).startDownload();
                } else {
                    DownloadTaskBuilder currentHead = taskQueue.getFirst();
                    if (currentHead.getTaskId() == builder.getTaskId() && isTaskDownloading(builder.getTaskId())) {
                        return;
                    }
                    pauseTask(currentHead.getTaskId());
                    tryDownload(builder, true);
                    // When the head already has this id it is not pushed again, so the queue holds
                    // it once.
                    if (currentHead.getTaskId() != builder.getTaskId()) {
                        taskQueue.putFirst(builder);
                    }
                }
            }
        } catch (InterruptedException ignored) {
        }
    }

    /**
     * True only when the task was paused waiting for Wi-Fi and supports that reservation; null
     * counts as false. Used by restartRetryableTasks.
     */
    private boolean isPendingRetry(DownloadInfo info) {
        if (info == null) return false;
        return info.isReserveWifiPaused() && info.isWifiReservationSupported();
    }

    /**
     * Full removal run on the pool by deleteTask under the instance monitor: files go (the target
     * too when asked, otherwise only the temp file), the record is reset and deleted, and the id
     * leaves every state but failed and completed. A database error on delete is printed and the
     * rest still runs; any other Throwable silently skips the remaining steps.
     */
    private synchronized void clearDownloadDataInSubThread(int downloadId, boolean shouldDeleteFile) {
        DownloadLogger.logInfo("AbsDownloadEngine", "clearDownloadDataInSubThread::id=" + downloadId + " deleteTargetFile=" + shouldDeleteFile);
        try {
            DownloadInfo downloadInfo = downloadDao.findById(downloadId);
            if (downloadInfo != null) {
                if (shouldDeleteFile) {
                    DownloadDbUtils.deleteTempAndTargetFiles(downloadInfo);
                } else {
                    DownloadDbUtils.deleteFile(downloadInfo.getTempPath(), downloadInfo.getTempName());
                }
                downloadInfo.reset();
            }
            try {
                downloadDao.deleteDownload(downloadId);
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
            // Going through updateTaskStatus with -4 rather than removing directly also starts the
            // next queued task when this id was the head.
            updateTaskStatus(downloadId, -4);
            if (waitingTasks.get(downloadId) != null) {
                waitingTasks.remove(downloadId);
            }
            if (pausedTasks.get(downloadId) != null) {
                pausedTasks.remove(downloadId);
            }
            synchronized (pendingListenerTasks) {
                pendingListenerTasks.remove(downloadId);
            }
            ConfigProvider.remove(downloadId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Softer clear used by deleteTaskData: files go through deleteFilesForInfo, chunks are deleted
     * and the reset record is written back instead of deleted. It never calls updateTaskStatus, so
     * runningTasks and the queue are left as they are.
     */
    private void clearDownloadData(int taskId, boolean deleteFile) {
        try {
            DownloadInfo downloadInfo = downloadDao.findById(taskId);
            if (downloadInfo != null) {
                DownloadDbUtils.deleteFilesForInfo(downloadInfo, deleteFile);
                downloadInfo.reset();
            }
            try {
                downloadDao.deleteChunks(taskId);
                downloadDao.updateDownloadInfo(downloadInfo);
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
            if (waitingTasks.get(taskId) != null) {
                waitingTasks.remove(taskId);
            }
            if (pausedTasks.get(taskId) != null) {
                pausedTasks.remove(taskId);
            }
            synchronized (pendingListenerTasks) {
                pendingListenerTasks.remove(taskId);
            }
            ConfigProvider.remove(taskId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from updateTaskStatus on finishing statuses. The head is popped only if it carries
     * the finished id; with queue [A, B] and A finished, B is left and tried. If the finished id
     * is not the head, nothing is popped and the current head goes to tryDownload again.
     */
    private void startNextQueuedTask(int completedTaskId) {
        if (taskQueue.isEmpty()) return;
        synchronized (taskQueue) {
            DownloadTaskBuilder head = taskQueue.getFirst();
            if (head != null && head.getTaskId() == completedTaskId) {
                taskQueue.poll();
            }
            // The unlocked emptiness check above is only a shortcut; the queue is checked again
            // under the lock after popping.
            if (taskQueue.isEmpty()) return;
            DownloadTaskBuilder next = taskQueue.getFirst();
            if (next != null) {
                tryDownload(next, true);
            }
        }
    }

    protected abstract void startDownload(int downloadId, DownloadTaskBuilder downloadTaskBuilder);

    /**
     * Ids come from the subclass; a null list does nothing, and each id goes through pauseTask
     * with its own checks.
     */
    public void pauseAllTasks() {
        List<Integer> taskIds = getPendingTaskIds();
        if (taskIds == null) return;
        for (Integer taskId : taskIds) {
            pauseTask(taskId);
        }
    }

    protected abstract List<Integer> getPendingTaskIds();

    /**
     * Returns true when the task was stopped or marked paused. Status 11 returns false before
     * anything else; for every other case stopTask runs first, so the subclass is asked to stop
     * even when false is returned later.
     */
    public boolean pauseTask(int taskId) {
        DownloadLogger.logInfo("AbsDownloadEngine", "pause id=" + taskId);
        
        DownloadInfo downloadInfo = downloadDao.findById(taskId);
        
        if (downloadInfo != null && downloadInfo.getStatus() == 11) {
            return false;
        }
        
        synchronized (runningTasks) {
            stopTask(taskId);
        }
        
        // Without a stored record only a running builder can be paused, reported through its
        // controller's onDeleted.
        if (downloadInfo == null) {
            synchronized (runningTasks) {
                DownloadTaskBuilder builder = runningTasks.get(taskId);
                if (builder != null) {
                    DownloadTaskController controller = new DownloadTaskController(builder, mainHandler);
                    controller.onDeleted();
                    return true;
                }
            }
        } else {
            // A pending retry is cleared first, which can turn status 7 into 5 before the checks
            // below.
            cancelRetryAlarm(downloadInfo);
            if (downloadInfo.getStatus() == 1) {
                synchronized (runningTasks) {
                    DownloadTaskBuilder builder = runningTasks.get(taskId);
                    if (builder != null) {
                        DownloadTaskController controller = new DownloadTaskController(builder, mainHandler);
                        controller.onDeleted();
                        return true;
                    }
                }
            } else if (DownloadStatus.isActiveStatus(downloadInfo.getStatus())) {
                // Other active statuses are just set to -2 on the record object and reported as
                // paused.
                downloadInfo.setStatus(-2);
                return true;
            }
        }
        return false;
    }

    protected abstract void stopTask(int taskId);

    protected abstract DownloadTask createDownloadHandler(int taskId);

    /**
     * Always returns true. The builder comes from runningTasks, or with flag 65536 from any state
     * map. Listeners get onCanceled on the main thread, the stored record is marked -4 (any record
     * with flag 65536, otherwise only an active one), and deleteTask then removes files and data.
     */
    public boolean cancelTask(final int taskId, final boolean deleteFile) {
        final SparseArray<DownloadEventListener> mainListeners;
        final SparseArray<DownloadEventListener> notificationListeners;
        final DownloadInfo downloadInfo;
        DownloadTaskBuilder builder = runningTasks.get(taskId);
        if (builder == null && FlagUtils.hasFlag(65536)) {
            builder = findTask(taskId);
        }
        if (builder != null) {
            // onMessage drops events for ids not running, so none the stopping run still sends
            // reaches a listener after onCanceled.
            synchronized (AbstractDownloadEngine.class) {
                runningTasks.remove(taskId);
            }
            // With fix_on_cancel_call_twice false the controller's onCanceled also runs here, in
            // addition to the posted listener loop below; with the default true only the loop
            // runs.
            if (!ConfigProvider.getConfig(taskId).getBooleanOr("fix_on_cancel_call_twice", true)) {
                new DownloadTaskController(builder, mainHandler).onCanceled();
            }
            downloadInfo = builder.getDownloadInfo();
            // Listener lists are captured before posting so the callbacks still reach them after
            // the builder has left runningTasks.
            mainListeners = builder.getListenersByType(DownloadGroup.MAIN);
            notificationListeners = builder.getListenersByType(DownloadGroup.NOTIFICATION);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mainListeners != null) {
                        synchronized (mainListeners) {
                            for (int i = 0; i < mainListeners.size(); i++) {
                                int key = mainListeners.keyAt(i);
                                DownloadEventListener listener = mainListeners.get(key);
                                if (listener != null) {
                                    listener.onCanceled(downloadInfo);
                                }
                            }
                        }
                    }
                    // Notification listeners are told only when the record allows a notification.
                    if (downloadInfo != null && downloadInfo.canShowNotification() && notificationListeners != null) {
                        synchronized (notificationListeners) {
                            for (int i = 0; i < notificationListeners.size(); i++) {
                                int key = notificationListeners.keyAt(i);
                                DownloadEventListener listener = notificationListeners.get(key);
                                if (listener != null) {
                                    listener.onCanceled(downloadInfo);
                                }
                            }
                        }
                    }
                }
            });
        }
        DownloadInfo targetInfo = downloadDao.findById(taskId);
        if (FlagUtils.hasFlag(65536)) {
            if (targetInfo != null) {
                targetInfo.setStatus(-4);
            }
        } else if (targetInfo != null && DownloadStatus.isActiveStatus(targetInfo.getStatus())) {
            targetInfo.setStatus(-4);
        }
        deleteTask(taskId, deleteFile);
        return true;
    }

    /**
     * Asynchronous removal: the retry state is cleared on the caller's thread, the notification is
     * removed on the main thread, and the subclass hook plus clearDownloadDataInSubThread run on
     * the pool, so the record may still exist when this returns.
     */
    public void deleteTask(int taskId, boolean deleteFile) {
        DownloadInfo downloadInfo = downloadDao.findById(taskId);
        if (downloadInfo != null) {
            cancelRetryAlarm(downloadInfo);
        }
        final int finalTaskId = taskId;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DownloadNotificationManager.getInstance().removeNotification(finalTaskId);
            }
        });
        final boolean finalDeleteFile = deleteFile;
        final int finalTaskId2 = taskId;
        DownloadComponentManager.runOnPool(new Runnable() {
            @Override
            public void run() {
                createDownloadHandler(finalTaskId2);
                clearDownloadDataInSubThread(finalTaskId2, finalDeleteFile);
            }
        }, true);
    }

    /**
     * Same sequence as deleteTask, but the pool step is clearDownloadData, which keeps the reset
     * record and leaves runningTasks untouched.
     */
    public void deleteTaskData(int taskId, boolean deleteFile) {
        DownloadInfo downloadInfo = downloadDao.findById(taskId);
        if (downloadInfo != null) {
            cancelRetryAlarm(downloadInfo);
        }
        final int finalTaskId = taskId;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DownloadNotificationManager.getInstance().removeNotification(finalTaskId);
            }
        });
        final boolean finalDeleteFile = deleteFile;
        final int finalTaskId2 = taskId;
        DownloadComponentManager.runOnPool(new Runnable() {
            @Override
            public void run() {
                createDownloadHandler(finalTaskId2);
                clearDownloadData(finalTaskId2, finalDeleteFile);
            }
        }, true);
    }

    /**
     * The stored record wins; only when none exists does a running builder's in-memory info
     * answer, so paused or waiting builders without a record give null.
     */
    public DownloadInfo getDownloadInfo(int taskId) {
        DownloadInfo downloadInfo = downloadDao.findById(taskId);
        if (downloadInfo == null) {
            synchronized (runningTasks) {
                DownloadTaskBuilder builder = runningTasks.get(taskId);
                if (builder != null) {
                    downloadInfo = builder.getDownloadInfo();
                }
            }
        }
        return downloadInfo;
    }

    /**
     * Compares the given name with getMimeType of each id the subclass reports; an empty name
     * returns null and no match an empty list.
     */
    public List<DownloadInfo> getDownloadInfoListByName(String downloadName) {
        if (TextUtils.isEmpty(downloadName)) return null;
        List<DownloadInfo> results = new ArrayList<>();
        List<Integer> taskIds = getPendingTaskIds();
        for (Integer taskId : taskIds) {
            DownloadInfo info = getDownloadInfo(taskId);
            if (info != null && downloadName.equals(info.getMimeType())) {
                results.add(info);
            }
        }
        return results;
    }

    /**
     * Database results win whenever non-empty; only otherwise are running builders scanned by
     * exact url. An empty url returns null; any other call returns a list, possibly empty.
     */
    public List<DownloadInfo> getDownloadInfoListByUrl(String url) {
        if (TextUtils.isEmpty(url)) return null;
        List<DownloadInfo> results = downloadDao.queryByName(url);
        if (results != null && !results.isEmpty()) {
            return results;
        }
        synchronized (runningTasks) {
            results = new ArrayList<>();
            int size = runningTasks.size();
            for (int i = 0; i < size; i++) {
                DownloadTaskBuilder builder = runningTasks.valueAt(i);
                if (builder != null && builder.getDownloadInfo() != null) {
                    if (url.equals(builder.getDownloadInfo().getUrl())) {
                        results.add(builder.getDownloadInfo());
                    }
                }
            }
        }
        return results;
    }

    /**
     * The value goes through setThrottleNetSpeed on the stored record, if one exists, and is then
     * always passed to the subclass via onProgressUpdate.
     */
    public void updateDownloadSize(int taskId, long downloadSize) {
        DownloadInfo downloadInfo = downloadDao.findById(taskId);
        if (downloadInfo != null) {
            downloadInfo.setThrottleNetSpeed(downloadSize);
        }
        onProgressUpdate(taskId, downloadSize);
    }

    /**
     * Returns true whenever a completed builder with info exists, but restarts it only when it is
     * waiting on async handling.
     */
    public synchronized boolean restartCompletedTask(int taskId) {
        DownloadTaskBuilder builder = completedTasks.get(taskId);
        if (builder == null) return false;
        DownloadInfo downloadInfo = builder.getDownloadInfo();
        if (downloadInfo == null) return false;
        if (downloadInfo.isAsyncHandleWaiting()) {
            restartTask(builder);
        }
        return true;
    }

    /**
     * Always returns true. Without a running builder, waiting and then failed builders are tried,
     * then a builder made from the stored record (a task stored before a restart) unless it has
     * status -3.
     */
    public synchronized boolean resumeTask(int taskId) {
        DownloadTaskBuilder builder = runningTasks.get(taskId);
        if (builder != null) {
            DownloadInfo downloadInfo = builder.getDownloadInfo();
            if (downloadInfo != null) {
                downloadInfo.setReserveWifiPaused(false);
            }
            restartTask(builder);
        } else if (!resumeWaitingTask(taskId)) {
            DownloadInfo stored = downloadDao.findById(taskId);
            if (stored != null && stored.getStatus() != -3) {
                restartTask(new DownloadTaskBuilder(stored));
            }
        }
        return true;
    }

    /**
     * Id 0 is never reported; only running and waiting builders count, not paused, failed or
     * completed ones.
     */
    public synchronized boolean hasTask(int taskId) {
        if (taskId == 0) return false;
        return runningTasks.get(taskId) != null || waitingTasks.get(taskId) != null;
    }

    /**
     * A waiting builder is preferred over a failed one for the same id; the one found has its
     * Wi-Fi pause cleared and is restarted, returning true.
     */
    public synchronized boolean resumeWaitingTask(int taskId) {
        DownloadTaskBuilder builder = waitingTasks.get(taskId);
        if (builder == null) {
            builder = failedTasks.get(taskId);
        }
        if (builder != null) {
            DownloadInfo downloadInfo = builder.getDownloadInfo();
            if (downloadInfo != null) {
                downloadInfo.setReserveWifiPaused(false);
            }
            restartTask(builder);
            return true;
        }
        return false;
    }

    /**
     * Looks in the live maps first, then in the placeholder builders, so listeners added before a
     * start can be taken off again.
     */
    public synchronized void removeTaskListener(int taskId, int eventType, DownloadEventListener listener, DownloadGroup group, boolean main) {
        DownloadTaskBuilder builder = findTask(taskId);
        if (builder == null) {
            builder = pendingListenerTasks.get(taskId);
        }
        if (builder != null) {
            builder.removeListener(eventType, listener, group, main);
        }
    }

    /**
     * Same as addListenerInternal with autoStart true, so a listener added to a finished or failed
     * task is told its outcome.
     */
    public synchronized void addListenerAndNotify(int taskId, int eventType, DownloadEventListener listener, DownloadGroup group, boolean main) {
        addListenerInternal(taskId, eventType, listener, group, main, true);
    }

    /**
     * With a live builder the listener is attached; with autoStart, a task not transferring and a
     * MAIN or NOTIFICATION group, the final state is replayed on the main thread: -3 gives
     * onCompleted, -1 gives onFailed with error 1000, other statuses nothing. Without a live
     * builder and with flag 32768, a placeholder built from the stored record holds the listener
     * until tryDownload merges it; a record with status -3 gets none.
     */
    public synchronized void addListenerInternal(int taskId, int eventType, DownloadEventListener listener, DownloadGroup group, boolean main, boolean autoStart) {
        final DownloadInfo downloadInfo;

        DownloadTaskBuilder builder = findTask(taskId);

        if (builder != null) {
            builder.putListener(eventType, listener, group, main);
            downloadInfo = builder.getDownloadInfo();
            if (autoStart
                    && downloadInfo != null
                    && !isTaskDownloading(taskId)
                    && (group == DownloadGroup.MAIN || group == DownloadGroup.NOTIFICATION)) {
                // Notification listeners get the replay only when the record allows a
                // notification.
                boolean isNotificationEnable = group == DownloadGroup.NOTIFICATION ? downloadInfo.canShowNotification() : true;
                if (isNotificationEnable) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                if (downloadInfo.getStatus() == -3) {
                                    listener.onCompleted(downloadInfo);
                                } else if (downloadInfo.getStatus() == -1) {
                                    listener.onFailed(downloadInfo, new BaseException(1000, "try add listener for failed task"));
                                }
                            }
                        }
                    });
                }
            }
        } else if (FlagUtils.hasFlag(32768)) {
            DownloadInfo dbInfo = downloadDao.findById(taskId);
            if (dbInfo != null && dbInfo.getStatus() != -3) {
                // An existing placeholder is reused, so several listeners added before a start end
                // up on one builder.
                DownloadTaskBuilder pendingBuilder = pendingListenerTasks.get(taskId);
                if (pendingBuilder == null) {
                    pendingBuilder = new DownloadTaskBuilder(dbInfo);
                    synchronized (pendingListenerTasks) {
                        pendingListenerTasks.put(taskId, pendingBuilder);
                    }
                }
                pendingBuilder.putListener(eventType, listener, group, main);
            }
        }
    }

    /**
     * Only a running builder takes the callback; for ids in other states the call does nothing.
     */
    public void setTaskDownloadListener(int taskId, LocalCallback callback) {
        synchronized (runningTasks) {
            DownloadTaskBuilder builder = runningTasks.get(taskId);
            if (builder != null) {
                builder.setCallback(callback);
            }
        }
    }

    public abstract boolean isTaskDownloading(int taskId);

    /**
     * Search order is running, paused, waiting, failed, completed; the first hit wins, and null
     * means the id is in none of them. getTaskListenerSet and getDownloadTaskState use the same
     * order, findTask a different one.
     */
    public synchronized DownloadChecker getDownloadStatistics(int taskId) {
        DownloadTaskBuilder observer = runningTasks.get(taskId);
        if (observer != null) {
            return observer.getProgressCallback();
        }
        observer = pausedTasks.get(taskId);
        if (observer != null) {
            return observer.getProgressCallback();
        }
        observer = waitingTasks.get(taskId);
        if (observer != null) {
            return observer.getProgressCallback();
        }
        observer = failedTasks.get(taskId);
        if (observer != null) {
            return observer.getProgressCallback();
        }

        observer = completedTasks.get(taskId);
        if (observer != null) {
            return observer.getProgressCallback();
        }
        return null;
    }

    public synchronized LocalCallback getTaskListenerSet(int taskId) {
        DownloadTaskBuilder builder = runningTasks.get(taskId);
        if (builder != null) return builder.getCallback();
        builder = pausedTasks.get(taskId);
        if (builder != null) return builder.getCallback();
        builder = waitingTasks.get(taskId);
        if (builder != null) return builder.getCallback();
        builder = failedTasks.get(taskId);
        if (builder != null) return builder.getCallback();
        builder = completedTasks.get(taskId);
        if (builder != null) return builder.getCallback();
        return null;
    }

    /**
     * Moves a builder between state maps for a status code from onMessage or
     * clearDownloadDataInSubThread; unlisted codes are ignored. Every listed case except -6 also
     * starts the next queued task.
     */
    public synchronized void updateTaskStatus(int downloadId, int status) {
        switch (status) {
            // Status 8 copies into completedTasks but leaves the builder in runningTasks.
            case 8: {
                DownloadTaskBuilder builder = runningTasks.get(downloadId);
                if (builder != null && completedTasks.get(downloadId) == null) {
                    completedTasks.put(downloadId, builder);
                }
                startNextQueuedTask(downloadId);
                break;
            }
            // -6 and -3 both move the builder to pausedTasks, but only -3 advances the queue.
            case -6: {
                DownloadTaskBuilder builder = runningTasks.get(downloadId);
                pausedTasks.put(downloadId, builder);
                runningTasks.remove(downloadId);
                break;
            }
            case -3: {
                DownloadTaskBuilder builder = runningTasks.get(downloadId);
                pausedTasks.put(downloadId, builder);
                runningTasks.remove(downloadId);
                startNextQueuedTask(downloadId);
                break;
            }
            // An existing entry in failedTasks is kept and not replaced by the newer builder.
            case 7: {
                DownloadTaskBuilder builder = runningTasks.get(downloadId);
                if (builder != null) {
                    if (failedTasks.get(downloadId) == null) {
                        failedTasks.put(downloadId, builder);
                    }
                    runningTasks.remove(downloadId);
                }
                startNextQueuedTask(downloadId);
                break;
            }
            // -7 and -1 both park the builder in waitingTasks for resumeWaitingTask or
            // restartWaitingTasks.
            case -7:
            case -1: {
                DownloadTaskBuilder builder = runningTasks.get(downloadId);
                if (builder != null) {
                    if (waitingTasks.get(downloadId) == null) {
                        waitingTasks.put(downloadId, builder);
                    }
                    runningTasks.remove(downloadId);
                }
                startNextQueuedTask(downloadId);
                break;
            }
            // -4 drops the id from runningTasks outright, as cancel and full clear need.
            case -4: {
                runningTasks.remove(downloadId);
                startNextQueuedTask(downloadId);
                break;
            }
            default:
                break;
        }
    }

    /**
     * A failed builder is retried without clearing the retry alarm when canStartRetryDelayTask
     * allows, and true is returned either way. Otherwise a builder made from the stored record may
     * be started, but false is returned even then.
     */
    public synchronized boolean retryPendingTask(int taskId) {
        DownloadTaskBuilder builder = failedTasks.get(taskId);
        if (builder != null) {
            DownloadInfo downloadInfo = builder.getDownloadInfo();
            if (downloadInfo != null) {
                if (downloadInfo.canStartRetryDelayTask()) {
                    tryDownload(builder, false);
                }
                return true;
            }
        }
        DownloadInfo downloadInfo = downloadDao.findById(taskId);
        if (downloadInfo != null && downloadInfo.canStartRetryDelayTask()) {
            DownloadTaskBuilder newBuilder = new DownloadTaskBuilder(downloadInfo);
            tryDownload(newBuilder, false);
        }
        return false;
    }

    public synchronized DownloadOptions getDownloadTaskState(int taskId) {
        DownloadTaskBuilder builder = runningTasks.get(taskId);
        if (builder != null) return builder.getErrorHandler();
        builder = pausedTasks.get(taskId);
        if (builder != null) return builder.getErrorHandler();
        builder = waitingTasks.get(taskId);
        if (builder != null) return builder.getErrorHandler();
        builder = failedTasks.get(taskId);
        if (builder != null) return builder.getErrorHandler();
        builder = completedTasks.get(taskId);
        if (builder != null) return builder.getErrorHandler();
        return null;
    }

    /**
     * Lookup order here is running, waiting, paused, failed, completed, unlike the getters above,
     * which check paused before waiting.
     */
    private DownloadTaskBuilder findTask(int taskId) {
        DownloadTaskBuilder builder = runningTasks.get(taskId);
        if (builder != null) return builder;
        builder = waitingTasks.get(taskId);
        if (builder != null) return builder;
        builder = pausedTasks.get(taskId);
        if (builder != null) return builder;
        builder = failedTasks.get(taskId);
        if (builder != null) return builder;
        return completedTasks.get(taskId);
    }

    /**
     * Single entry for restarts: the Wi-Fi reservation pause is cleared, then tasks with an
     * enqueue status go through the queue and the rest start directly with any pending retry
     * cleared.
     */
    public void restartTask(DownloadTaskBuilder builder) {
        if (builder == null) return;
        DownloadInfo downloadInfo = builder.getDownloadInfo();
        if (downloadInfo == null) return;
        downloadInfo.setReserveWifiPaused(false);
        if (downloadInfo.getEnqueueStatus() != EnqueueType.ENQUEUE_NONE) {
            enqueueDownload(builder);
        } else {
            tryDownload(builder, true);
        }
    }

    /**
     * Only a running builder is restarted, flagged as auto-resumed; other ids are ignored.
     */
    public synchronized void forceRestartTask(int taskId) {
        DownloadTaskBuilder builder = runningTasks.get(taskId);
        if (builder != null) {
            DownloadInfo downloadInfo = builder.getDownloadInfo();
            if (downloadInfo != null) {
                downloadInfo.setAutoResumed(true);
                restartTask(builder);
            }
        }
    }

    /**
     * Runs only on Wi-Fi. Each running task whose mime type is in groupTags and that waits for
     * Wi-Fi is restarted as a Wi-Fi resume, marked reserve-paused again and handed to the retry
     * scheduler when one exists. Exceptions are printed and swallowed.
     */
    public synchronized void restartRetryableTasks(List<String> groupTags) {
        try {
            if (!DownloadDbUtils.isWifiConnected(DownloadComponentManager.getContext())) {
                return;
            }
            for (int i = 0; i < runningTasks.size(); i++) {
                int key = runningTasks.keyAt(i);
                DownloadTaskBuilder builder = runningTasks.get(key);
                if (builder != null) {
                    DownloadInfo downloadInfo = builder.getDownloadInfo();
                    if (downloadInfo != null && downloadInfo.getMimeType() != null && groupTags.contains(downloadInfo.getMimeType()) && isPendingRetry(downloadInfo)) {
                        downloadInfo.setDownloadFromReserveWifi(true);
                        downloadInfo.setShowNotificationForNetworkResumed(true);
                        restartTask(builder);
                        // restartTask cleared the pause flag, so it is set again once the restart
                        // call returns.
                        downloadInfo.setReserveWifiPaused(true);
                        DownloadRetryScheduler retryScheduler = DownloadServiceLocator.getInstance(DownloadComponentManager.getContext()).getRetryScheduler();
                        if (retryScheduler != null) {
                            retryScheduler.scheduleRetry(downloadInfo, 5, 2);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With flag 1048576 set, only-Wi-Fi tasks wait for a Wi-Fi connection; without it the
     * connection is assumed. Matching is by mime type in groupTags, as in restartRetryableTasks.
     */
    public synchronized void restartWaitingTasks(List<String> groupTags) {
        try {
            boolean isWifiAvailable;
            if (FlagUtils.hasFlag(1048576)) {
                isWifiAvailable = DownloadDbUtils.isWifiConnected(DownloadComponentManager.getContext());
            } else {
                isWifiAvailable = true;
            }
            for (int i = 0; i < waitingTasks.size(); i++) {
                int key = waitingTasks.keyAt(i);
                DownloadTaskBuilder downloadTaskBuilder = waitingTasks.get(key);
                if (downloadTaskBuilder != null) {
                    DownloadInfo downloadInfo = downloadTaskBuilder.getDownloadInfo();
                    if (downloadInfo != null && downloadInfo.getMimeType() != null && groupTags.contains(downloadInfo.getMimeType())) {
                        if (!downloadInfo.isOnlyWifi() || isWifiAvailable) {
                            downloadInfo.setDownloadFromReserveWifi(true);
                            downloadInfo.setShowNotificationForNetworkResumed(true);
                            restartTask(downloadTaskBuilder);
                            // When the restart removed the entry (tryDownload does so), later
                            // entries shift down, so the index steps back: keys [3, 5, 9],
                            // restarting 3 at i 0 leaves [5, 9], i becomes -1 then 0, and 5 is
                            // checked next. Restarts that leave the entry in place do not step
                            // back.
                            if (waitingTasks.get(key) == null) {
                                i--;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
