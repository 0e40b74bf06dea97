/*
 * Drives one download task through its lifecycle: the downloader calls the public methods (start,
 * started, bytes written, waiting, errors, retries, completion, cancel, delete), and each one
 * updates the shared DownloadInfo, writes to the DownloadCache and then publishes a status code
 * through updateStatus. updateStatus maps a few codes before storing them and hands every status
 * to the sub listeners directly. It then either posts a handler message, when main or notification
 * listeners exist, or reports the status to the network engine. Progress reports are throttled by
 * a byte counter and a timer whose limits are set in onDownloadStarted. Both completion paths run
 * the task's interceptors before status -3 is published.
 */
package com.ss.android.socialbase.downloader.downloader;

import download.constants.DownloadGroup;
import sdk.download.core.base.lib.constants.DownloadStatus;
import sdk.download.core.base.lib.constants.AsyncHandleStatus;
import sdk.download.core.base.lib.constants.ByteInvalidRetryStatus;
import sdk.download.core.base.lib.constants.NotificationClickCallback;
import app.download.aidl.DownloadEventListener;
import app.download.aidl.DownloadInterceptor;
import download.callback.JsonCallback;
import app.download.aidl.DownloadCallback;
import app.download.config.ConfigProvider;
import download.log.DownloadLogger;
import download.monitor.DownloadErrorReporter;
import download.util.DownloadDbUtils;
import download.util.ListenerDispatcher;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.DownloadCheckException;
import com.ss.android.socialbase.downloader.exception.DownloadNetworkException;
import com.ss.android.socialbase.downloader.impls.AbstractDownloadEngine;
import com.ss.android.socialbase.downloader.impls.DownloadScheduler;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTaskBuilder;
import com.ss.android.socialbase.downloader.model.RetryReason;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicLong;

public class DownloadTaskController {
    private static final String TAG = "OooOOO0";
    /**
     * Read once, from the per-task config, at construction. It picks the order of steps in
     * onFileExistComplete and decides whether onComplete writes the whole DownloadInfo back to the
     * cache.
     */
    private final boolean fileExistMode;
    private final Handler uiHandler;
    private DownloadTaskBuilder downloadTask;
    private DownloadInfo downloadInfo;
    private JsonCallback fileSaver;
    /**
     * These three maps are reloaded from the task by refreshDownloadState. Sub listeners get every
     * status directly, while main and notification listeners only decide whether the handler is
     * used.
     */
    private SparseArray<DownloadEventListener> mainChunks;
    private SparseArray<DownloadEventListener> notificationChunks;
    private SparseArray<DownloadEventListener> subChunks;
    /**
     * Set by onDownloadStarted, so that the next progress update that has not reached the total
     * sets the status to 4 once before dispatching.
     */
    private boolean isResuming = false;
    /**
     * Uptime of the last throttle pass. It starts at 0, so the first timed check measures from
     * boot.
     */
    private volatile long lastCheckTime = 0L;
    /**
     * Bytes added since the last throttle pass. It is cleared on a pass, on a retryable error and
     * on a completion error.
     */
    private final AtomicLong bytesSinceCheck = new AtomicLong();
    /**
     * Stays 0 until onDownloadStarted fills it, and with 0 every throttle check passes.
     */
    private long bytesThreshold;
    private int timeThresholdMillis;
    /**
     * Lets the very first progress check after construction pass without comparing against the
     * limits.
     */
    private boolean firstSpeedCheckDone = false;
    private final DownloadCache downloadCache;

    public DownloadTaskController(DownloadTaskBuilder downloadTaskBuilder, Handler handler) {
        this.downloadTask = downloadTaskBuilder;
        // Runs before the handler is assigned, so the fields it fills, including downloadInfo, are
        // ready before the config lookup below. It needs a non-null builder.
        refreshDownloadState();
        this.uiHandler = handler;
        this.downloadCache = DownloadComponentManager.getDownloadConfig();
        DownloadInfo downloadInfo1 = downloadTaskBuilder.getDownloadInfo();
        // If the builder has no DownloadInfo, the file-exist mode falls back to false.
        if (downloadInfo1 != null) {
            fileExistMode = ConfigProvider.getConfig(downloadInfo1.getTaskId()).getBoolean("fix_start_with_file_exist_update_error");
        } else {
            fileExistMode = false;
        }
    }

    /**
     * Always allows the handler route, unlike progress updates, which may skip it.
     */
    private void dispatchStatus(int i, BaseException baseException) {
        updateStatus(i, baseException, true);
    }

    private void updateStatus(int i, BaseException baseException, boolean z) {
        int status = downloadInfo.getStatus();
        // Once the stored status is -3, a progress status 4 is dropped entirely, so late progress
        // cannot overwrite a completion.
        if (status != -3 || i != 4) {
            // Reloads the listeners first, so listeners added after construction still receive
            // this status.
            refreshDownloadState();
            // Retryable statuses other than progress update the real download time, and delayed
            // retries also update the download time.
            if (i != 4 && DownloadStatus.isRetryable(i)) {
                downloadInfo.updateRealDownloadTime(false);
                if (DownloadStatus.isDelayRetry(i)) {
                    downloadInfo.updateDownloadTime();
                }
            }
            // The reporter sees the raw code, before it is mapped for storage.
            DownloadErrorReporter.notifyStatus(downloadTask, baseException, i);
            // Status 6 is stored as 2 and -6 as -3, but listeners, the handler and the engine
            // still receive the original code i.
            if (i == 6) {
                downloadInfo.setStatus(2);
            } else if (i == -6) {
                downloadInfo.setStatus(-3);
            } else {
                downloadInfo.setStatus(i);
            }
            // Reaching status -3 or -1 moves any delay-retry, async-handle or byte-invalid-retry
            // state that is still in its downloading stage to its downloaded stage.
            if (downloadInfo.getStatus() == -3 || downloadInfo.getStatus() == -1) {
                if (downloadInfo.getRetryDelayStatus() == NotificationClickCallback.DELAY_RETRY_DOWNLOADING) {
                    downloadInfo.setRetryDelayStatus(NotificationClickCallback.DELAY_RETRY_DOWNLOADED);
                }
                if (downloadInfo.getAsyncHandleState() == AsyncHandleStatus.ASYNC_HANDLE_DOWNLOADING) {
                    downloadInfo.setAsyncHandleStatus(AsyncHandleStatus.ASYNC_HANDLE_DOWNLOADED);
                }
                if (downloadInfo.getByteInvalidRetryStatus() == ByteInvalidRetryStatus.BYTE_INVALID_RETRY_STATUS_DOWNLOADING) {
                    downloadInfo.setByteInvalidRetryStatus(ByteInvalidRetryStatus.BYTE_INVALID_RETRY_STATUS_DOWNLOADED);
                }
            }

            // Sub listeners get every status, including cancel (-4).
            ListenerDispatcher.dispatch(i, subChunks, true, downloadInfo, baseException);
            // Cancel stops here: there is no handler message and no engine update.
            if (i == -4) {
                return;
            }
            // Main and notification listeners are reached through the handler when any are registered
            if (z) {
                Handler handler = this.uiHandler;
                if (handler != null) {
                    SparseArray<DownloadEventListener> sparseArray = mainChunks;
                    if (sparseArray != null && sparseArray.size() > 0) {
                        // The message carries the status as what, the task id as arg1 and the
                        // exception as obj. Returning here means the engine is not updated by this
                        // call.
                        handler.obtainMessage(i, downloadInfo.getTaskId(), 0, baseException).sendToTarget();
                        return;
                    }
                    SparseArray<DownloadEventListener> sparseArray2 = notificationChunks;
                    // Notification listeners are used only when the download may show a
                    // notification or auto-install.
                    if (sparseArray2 != null && sparseArray2.size() > 0 && (downloadInfo.canShowNotification() || downloadInfo.isAutoInstall())) {
                        handler.obtainMessage(i, downloadInfo.getTaskId(), 0, baseException).sendToTarget();
                        return;
                    }
                }
            }
            // Fallback when no handler route was taken. A null engine means the status goes
            // nowhere beyond the listeners.
            AbstractDownloadEngine downloadNetworkService = DownloadComponentManager.getDownloadNetworkService();
            if (downloadNetworkService != null) {
                downloadNetworkService.updateTaskStatus(this.downloadInfo.getTaskId(), i);
            }
        }
    }

    /**
     * Returns false without dispatching anything once current bytes equal total bytes, and only
     * saves the byte count, ignoring any failure. Otherwise it returns the throttle result. For
     * example, cur 100 of total 100 returns false, and cur 60 of 100 with the throttle passed
     * returns true.
     */
    private boolean handleProgressUpdate(long currentTimeMs, boolean allowStatusUpdate) {
        long currentBytes = downloadInfo.getCurBytes();
        long totalBytes = downloadInfo.getTotalBytes();
        if (currentBytes == totalBytes) {
            try {
                downloadCache.findByIdAndBytes(downloadInfo.getTaskId(), downloadInfo.getCurBytes());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
        if (isResuming) {
            isResuming = false;
            downloadInfo.setStatus(4);
        }
        // The handler route is offered only when progress changed and the throttle passed.
        // Otherwise updateStatus still reports 4 to the engine.
        updateStatus(4, (BaseException) null, downloadInfo.isProgressChanged() && allowStatusUpdate);
        return allowStatusUpdate;
    }

    private void handleError(BaseException baseException) {
        String message = "handleError::" + baseException + " \r\n" + Log.getStackTraceString(new Throwable());
        // A full database makes the task's record be deleted. Otherwise the current bytes are
        // saved, and a database error on that save also deletes the record.
        if (baseException != null && baseException.getCause() != null && (baseException.getCause() instanceof SQLiteFullException)) {
            try {
                downloadCache.deleteDownload(downloadInfo.getTaskId());
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        } else {
            try {
                downloadCache.findByIdAndSize(downloadInfo.getTaskId(), downloadInfo.getCurBytes());
            } catch (SQLiteException e) {
                try {
                    downloadCache.deleteDownload(downloadInfo.getTaskId());
                } catch (SQLiteException e2) {
                    e2.printStackTrace();
                }
            }
        }

        // The exception may be replaced when the device is offline, and the replacement is what
        // gets stored and dispatched.
        BaseException checkedException = checkNetworkError(baseException);
        downloadInfo.setFailedException(checkedException);
        // Only a DownloadNetworkException instance maps to -2. Every other exception, including
        // the plain BaseException rebuilt by checkNetworkError, maps to -1.
        int status = checkedException instanceof DownloadNetworkException ? -2 : -1;
        dispatchStatus(status, checkedException);
        // The retry_schedule config defaults to 0, so retries are scheduled only when it is set
        // above zero.
        if (ConfigProvider.getConfig(downloadInfo.getTaskId()).getInt("retry_schedule", 0) > 0) {
            DownloadScheduler.getInstance().scheduleRetry(downloadInfo);
        }
    }

    private void handleFinishError(BaseException baseException, boolean retryable) {
        downloadCache.findByGroup(downloadInfo.getTaskId());
        // A retryable completion error is published as 7, and any other as 5.
        int status = retryable ? 7 : 5;
        dispatchStatus(status, baseException);
    }

    private BaseException checkNetworkError(BaseException baseException) {
        // The check is on by default (config value 1) and applies only when the exception reads as
        // a network failure.
        if (ConfigProvider.getConfig(downloadInfo.getTaskId()).getInt("download_failed_check_net", 1) == 1 &&
                DownloadDbUtils.isNetworkUnavailable(baseException)) {
            Context context = DownloadComponentManager.getContext();
            // With no context, the original exception is kept. With the device offline, the code
            // becomes 1013 for wifi-only downloads or 1049 otherwise, and the message is kept.
            if (context != null && !DownloadDbUtils.isNetworkConnected(context)) {
                return new BaseException(
                        downloadInfo.isOnlyWifi() ? 1013 : 1049,
                        baseException.getErrorMessage()
                );
            }
        }

        return baseException;
    }

    // Throttles progress updates: passes once enough bytes or enough time has accumulated
    private boolean shouldUpdateProgress(long currentTimeMs) {
        if (!firstSpeedCheckDone) {
            firstSpeedCheckDone = true;
            return true;
        }

        // Example with limits of 1000 bytes and 500 ms: 600 bytes after 300 ms fails both tests
        // and keeps the counter, and 500 more bytes give 1100, so the check passes and everything
        // resets.
        long timeDiff = currentTimeMs - lastCheckTime;
        boolean shouldCheck = bytesSinceCheck.get() >= bytesThreshold ||
                timeDiff >= timeThresholdMillis;

        if (shouldCheck) {
            lastCheckTime = currentTimeMs;
            bytesSinceCheck.set(0);
        }

        return shouldCheck;
    }

    private void refreshDownloadState() {
        DownloadTaskBuilder task = this.downloadTask;
        // A null task leaves every cached field unchanged.
        if (task != null) {
            downloadInfo = task.getDownloadInfo();
            mainChunks = task.getListenersByType(DownloadGroup.MAIN);
            notificationChunks = task.getListenersByType(DownloadGroup.NOTIFICATION);
            subChunks = task.getListenersByType(DownloadGroup.SUB);
            task.getNetworkHandler();
            fileSaver = task.getFileHandler();
        }
    }

    /**
     * Reached from the file-save callback. Interceptor failures are turned into a download error
     * and return before any -3 is published.
     */
    private void completeDownload() {

        try {
            DownloadLogger.info(TAG, "saveFileAsTargetName onSuccess");
            try {
                runCompleteInterceptors();
            } catch (BaseException e) {
                onDownloadError(e);
                return;
            }
            downloadInfo.setFirstSuccess(false);
            downloadInfo.setDelayRetryFlag(false);

            // Completion is published before the cache is updated and the chunk and segment
            // records are removed. A throwable from any of these steps becomes error 1008, so -1
            // may follow -3.
            dispatchStatus(-3, (BaseException) null);
            downloadCache.findByIdAndTime(downloadInfo.getTaskId(), downloadInfo.getTotalBytes());
            downloadCache.deleteChunks(downloadInfo.getTaskId());
            downloadCache.deleteSegments(downloadInfo.getTaskId());
        } catch (Throwable e) {
            onDownloadError(new BaseException(1008, DownloadDbUtils.buildErrorMessage(e, "onCompleted")));
        }

    }

    private void postStartTask() {
        // The start status is dispatched off the calling thread. With no CPU executor, status 1
        // stays set by startDownload but is never dispatched.
        Executor executor = DownloadComponentManager.getCpuExecutor();
        if (executor != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    downloadCache.findBackup(downloadInfo.getTaskId());
                    dispatchStatus(1, (BaseException) null);
                }
            });
        }
    }

    private void runCompleteInterceptors() throws BaseException {
        List<DownloadInterceptor> interceptors = downloadTask.getInterceptors();
        // An empty list does nothing, not even status 11.
        if (!interceptors.isEmpty()) {
            DownloadInfo downloadInfo = this.downloadInfo;
            // Status 11 is published once before the first interceptor, and the info is saved
            // before the loop and again after each interceptor that acts.
            updateStatus(11, (BaseException) null, true);
            downloadCache.updateDownloadInfo(downloadInfo);
            for (DownloadInterceptor interceptor : interceptors) {
                try {
                    if (interceptor.shouldIntercept(downloadInfo)) {
                        interceptor.intercept(downloadInfo);
                        downloadCache.updateDownloadInfo(downloadInfo);
                    }
                } catch (BaseException e) {
                    // The first failure stops the remaining interceptors. A BaseException is
                    // rethrown as is, and any other throwable is wrapped with code 1071.
                    throw e;
                } catch (Throwable th) {
                    throw new BaseException(1071, th);
                }
            }
        }
    }

    public void onRetryableError(RetryReason retryReason, BaseException baseException, boolean z) {
        downloadInfo.setFirstDownload(false);
        // Clearing the byte counter makes throttling restart after the retry. z selects status 10,
        // otherwise 9.
        bytesSinceCheck.set(0L);
        downloadCache.findByGroup(downloadInfo.getTaskId());
        updateStatus(z ? 10 : 9, baseException, true);
    }

    public void startDownload() {
        // A task ready to restart is left alone. Otherwise status 1 is set synchronously and
        // dispatched later by postStartTask.
        if (this.downloadInfo.isReadyToRestart()) {
            return;
        }
        this.downloadInfo.setStatus(1);
        postStartTask();
    }

    public void onDownloadStarted(long totalBytes, String eTag, String fileName) {
        downloadInfo.setTotalBytes(totalBytes);
        downloadInfo.setETag(eTag);
        // A name from the response is used only when non-empty and when the task has no name yet.
        if (!TextUtils.isEmpty(fileName) && TextUtils.isEmpty(downloadInfo.getName())) {
            downloadInfo.setName(fileName);
        }
        try {
            // A failed cache write is only printed, and the start is still dispatched.
            downloadCache.findByKey(downloadInfo.getTaskId(), totalBytes, eTag, fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        dispatchStatus(3, (BaseException) null);
        // The throttle limits are taken after status 3 is dispatched, from the total just
        // received.
        bytesThreshold = downloadInfo.getMinProgressBytes(totalBytes);
        timeThresholdMillis = downloadInfo.getMinProgressTimeMsInterval();
        isResuming = true;
        DownloadScheduler.getInstance().notifyDownloadStarted();
    }

    public void onDownloadError(BaseException baseException) {
        this.downloadInfo.setFirstDownload(false);
        handleError(baseException);
    }

    public void onCompleteError(BaseException baseException, boolean z) {
        downloadInfo.setFirstDownload(false);
        bytesSinceCheck.set(0L);
        handleFinishError(baseException, z);
    }

    public void onFileExistComplete(String existTargetFileName) throws BaseException {
        DownloadLogger.info(TAG, "onCompleteForFileExist existTargetFileName is " + existTargetFileName + " but curName is " + this.downloadInfo.getName());
        // Both orders copy the existing file, run the interceptors and publish -3. In file-exist
        // mode the info is saved after -3, and otherwise it is saved first. An interceptor
        // BaseException propagates to the caller with no -3 published.
        if (fileExistMode) {
            DownloadDbUtils.copyFileFromExistingName(downloadInfo, existTargetFileName);
            runCompleteInterceptors();
            downloadInfo.setDelayRetryFlag(true);
            dispatchStatus(-3, (BaseException) null);
            downloadCache.updateDownloadInfo(downloadInfo);
        } else {
            downloadCache.updateDownloadInfo(downloadInfo);
            DownloadDbUtils.copyFileFromExistingName(downloadInfo, existTargetFileName);
            downloadInfo.setDelayRetryFlag(true);
            runCompleteInterceptors();
            dispatchStatus(-3, (BaseException) null);
        }
    }

    public boolean onBytesWritten(long newBytesWritten) {
        // Both counters grow before the throttle check. The result is true only when the throttle
        // passed and the download has not yet reached its total.
        bytesSinceCheck.addAndGet(newBytesWritten);
        downloadInfo.addCurBytes(newBytesWritten);
        long currentTime = SystemClock.uptimeMillis();
        boolean allowProgressUpdate = shouldUpdateProgress(currentTime);
        return handleProgressUpdate(currentTime, allowProgressUpdate);
    }

    public void onWaiting() {
        if (downloadInfo.isReadyToRestart()) {
            // A task ready to restart is only marked as downloading, and no status is dispatched.
            downloadInfo.markDownloading();
        } else {
            downloadCache.findLatest(downloadInfo.getTaskId());
            DownloadInfo downloadInfo1 = downloadInfo;
            // A first download publishes 6, which is stored as 2, before the plain waiting status
            // 2.
            if (downloadInfo1.isFirstDownload()) {
                dispatchStatus(6, (BaseException) null);
            }
            dispatchStatus(2, (BaseException) null);
        }
    }

    public void onCanceled() {
        // Per updateStatus, this reaches only the sub listeners.
        dispatchStatus(-4, (BaseException) null);
    }

    public void onComplete() throws BaseException {
        boolean z = this.fileExistMode;
        // An interceptor exception propagates before any -3 is published.
        runCompleteInterceptors();
        // Both branches publish -3, save the total and delete the chunks. Only file-exist mode
        // also writes the whole DownloadInfo, and segments are deleted in both.
        if (z) {
            DownloadLogger.info(TAG, "onCompleteForFileExist");
            this.downloadInfo.setDelayRetryFlag(true);
            dispatchStatus(-3, (BaseException) null);
            this.downloadCache.findByIdAndTime(this.downloadInfo.getTaskId(), this.downloadInfo.getTotalBytes());
            this.downloadCache.deleteChunks(this.downloadInfo.getTaskId());
            this.downloadCache.updateDownloadInfo(this.downloadInfo);
        } else {
            DownloadLogger.info(TAG, "onCompleteForFileExist");
            this.downloadInfo.setDelayRetryFlag(true);
            dispatchStatus(-3, (BaseException) null);
            this.downloadCache.findByIdAndTime(this.downloadInfo.getTaskId(), this.downloadInfo.getTotalBytes());
            this.downloadCache.deleteChunks(this.downloadInfo.getTaskId());
        }
        this.downloadCache.deleteSegments(this.downloadInfo.getTaskId());
    }

    public void onDeleted() {
        // The status is set before the cache write, so the record is saved while in -2. A database
        // error there is only printed.
        downloadInfo.setStatus(-2);
        try {
            downloadCache.findByIdAndOffset(downloadInfo.getTaskId(), downloadInfo.getCurBytes());
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        dispatchStatus(-2, (BaseException) null);
    }

    public void onSaveFailed() {
        // The status -7 is set before the cache lookup, and a database error there is only
        // printed.
        this.downloadInfo.setStatus(-7);
        try {
            this.downloadCache.findCompleted(this.downloadInfo.getTaskId());
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        dispatchStatus(-7, (BaseException) null);
    }

    public void verifyAndComplete() {
        downloadInfo.setFirstDownload(false);
        BaseException baseException;
        // Data is checked only when verification is not ignored, and then current bytes must equal
        // total bytes. For example, 500 of 800 fails with 1027, and 0 of 0 passes this test but
        // fails below with 1026.
        if (downloadInfo.isIgnoreDataVerify() || downloadInfo.getCurBytes() == downloadInfo.getTotalBytes()) {
            if (downloadInfo.getCurBytes() <= 0) {
                DownloadLogger.info(TAG, downloadInfo.getAppendedText());
                baseException = new DownloadCheckException(1026, "curBytes is 0, bytes changed with process : " + downloadInfo.getByteInvalidRetryStatus());
            } else if (downloadInfo.isIgnoreDataVerify() || downloadInfo.getTotalBytes() > 0) {
                DownloadLogger.info(TAG, downloadInfo.getName() + " onCompleted start save file as target name");
                // The task's current file handler is preferred over the one cached at refresh.
                JsonCallback futureTaskHandler = this.fileSaver;
                DownloadTaskBuilder downloadTaskBuilder = this.downloadTask;
                if (downloadTaskBuilder != null) {
                    futureTaskHandler = downloadTaskBuilder.getFileHandler();
                }
                // Both save paths finish asynchronously, going to completeDownload on success or
                // onDownloadError on failure. The returns keep control from falling through to the
                // error below.
                if (downloadInfo.isNewSaveTempFileEnable()) {
                    DownloadDbUtils.saveTempFileAsTargetName(downloadInfo, futureTaskHandler, new DownloadCallback() {
                        @Override
                        public void onSuccess() {
                            completeDownload();
                        }

                        @Override
                        public void onError(BaseException baseException) {
                            DownloadLogger.info(TAG, "saveFileAsTargetName onFailed : " + (baseException != null ? baseException.getErrorMessage() : ""));
                            onDownloadError(baseException);
                        }
                    });
                    return;
                } else {
                    DownloadDbUtils.saveFileAsTargetName(downloadInfo, new DownloadCallback() {
                        @Override
                        public void onSuccess() {
                            completeDownload();
                        }

                        @Override
                        public void onError(BaseException baseException) {
                            DownloadLogger.info(TAG, "saveFileAsTargetName onFailed : " + (baseException != null ? baseException.getErrorMessage() : ""));
                            onDownloadError(baseException);
                        }
                    });
                    return;
                }
            } else {
                DownloadLogger.info(TAG, downloadInfo.getAppendedText());
                baseException = new DownloadCheckException(1044, "TotalBytes is 0, bytes changed with process : " + downloadInfo.getByteInvalidRetryStatus());
            }
        } else {
            DownloadLogger.info(TAG, downloadInfo.getAppendedText());
            baseException = new DownloadCheckException(1027, "current bytes is not equals to total bytes, bytes changed with process : " + downloadInfo.getByteInvalidRetryStatus());
        }
        onDownloadError(baseException);
    }

    public void onAsyncWaiting() {
        // Status 8 is stored and reported only to the engine, bypassing listeners, the reporter
        // and updateStatus.
        this.downloadInfo.setStatus(8);
        this.downloadInfo.setAsyncHandleStatus(AsyncHandleStatus.ASYNC_HANDLE_WAITING);
        AbstractDownloadEngine downloadNetworkService = DownloadComponentManager.getDownloadNetworkService();
        if (downloadNetworkService != null) {
            downloadNetworkService.updateTaskStatus(this.downloadInfo.getTaskId(), 8);
        }
    }
}
