/*
 * Downloads one byte range of a download, either over a connection handed in at construction or
 * over a new ranged HTTP request, and passes the response to a DownloadResponseHandler that does
 * the transfer. run() drives the outer loop, and downloadChunk retries inside its own loop until
 * the handler finishes, the runnable is stopped, or errorNotifier says to give up. cancel and
 * pause may be called from another thread: they set volatile flags that isStopped checks between
 * steps, and they forward to the active handler. Each attempt releases and nulls the shared
 * connection field before the next one starts.
 */
package download.core;

import download.network.ResponseBody;
import download.util.DownloadDbUtils;
import download.util.FlagUtils;

import android.annotation.SuppressLint;
import android.os.Process;

import com.ss.android.socialbase.downloader.downloader.DownloadCache;
import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;
import com.ss.android.socialbase.downloader.downloader.DownloadResponseHandler;
import com.ss.android.socialbase.downloader.exception.RetryCheckStatus;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadTaskBuilder;
import com.ss.android.socialbase.downloader.model.HttpHeader;

import java.io.IOException;
import java.util.List;

/**
 * Runs one chunk task, then keeps asking errorNotifier for the next task with the same chunk index
 * index until it is stopped, paused, a task fails or none is left. It always unregisters itself
 * from errorNotifier when it exits.
 */
public class ChunkRunnable implements Runnable {

    /**
     * Config object from DownloadComponentManager; reportProgress writes chunk offsets and status
     * into it.
     */
    private DownloadCache progressNotifier;
    private DownloadInfo downloadInfo;
    /**
     * Only the first attempt can find this set, by the four-argument constructor, because the
     * finally block of every attempt releases it and sets it to null.
     */
    private ResponseBody chunkConnection;
    private final RetryController errorNotifier;
    private DownloadChunk currentTask;
    /**
     * Written by the download thread and read by cancel, pause and updateRange, hence volatile.
     */
    private volatile DownloadResponseHandler chunkDownloader;
    /**
     * stopped is set by cancel and paused by pause; isStopped treats both the same, so either one
     * ends both loops.
     */
    private volatile boolean stopped;
    /**
     * True when the current attempt reuses a supplied connection; such an attempt builds no range
     * headers and skips the resumable response-code check.
     */
    private boolean hasConnection = false;
    private volatile boolean paused;

    /**
     * rawTask is assigned before bindRunnable(this) so the task is bound to this runnable from
     * construction on. downloadInfo stays null when donotUse is null.
     */
    public ChunkRunnable(DownloadChunk task, DownloadTaskBuilder donotUse, RetryController delegate) {
        this.rawTask = task;
        if (donotUse != null) {
            this.downloadInfo = donotUse.getDownloadInfo();
        }
        this.errorNotifier = delegate;
        this.progressNotifier = DownloadComponentManager.getDownloadConfig();
        this.rawTask.bindRunnable(this);
    }

    /**
     * The given connection is reused by the first attempt instead of opening a ranged request.
     */
    public ChunkRunnable(DownloadChunk task, DownloadTaskBuilder donotUse, ResponseBody chunkConnection, RetryController delegate) {
        this(task, donotUse, delegate);
        this.chunkConnection = chunkConnection;
    }

    /**
     * Returns true when the handler finished, when the owner's range is already complete, or when
     * a failure arrives after a stop. Returns false when stopped before transfer or once an error
     * has been handed to errorNotifier. It loops again only after a retry is approved.
     */
    private boolean downloadChunk(DownloadChunk chunkTask) {
        while (true) {
            DownloadChunk ownerTask = null;
            // The owner is used only when it has the same chunk index as this chunk. Otherwise
            // the chunk's own range applies.
            if (chunkTask.isSubChunk() && chunkTask.getParentChunk() != null) {
                ownerTask = chunkTask.getParentChunk();
                if (ownerTask != null && ownerTask.getChunkIndex() != chunkTask.getChunkIndex()) {
                    ownerTask = null;
                }
            }
            // The end is inclusive, so an owner at offset 200 with end 199 has nothing left to
            // fetch.
            if (ownerTask != null && ownerTask.getCurrentOffset() > ownerTask.getEnd()) {
                return true;
            }
            long effectiveStart = chunkTask.getCurrentOffset();
            long effectiveEnd = chunkTask.getEnd();
            // The offset before this attempt, kept so the retry accounting below can tell how many
            // bytes this attempt added.
            long bytesBefore = chunkTask.getCurrentOffset();
            if (ownerTask != null) {
                bytesBefore = ownerTask.getCurrentOffset();
                effectiveStart = ownerTask.getCurrentOffset();
                effectiveEnd = ownerTask.getEnd();
            }
            long bytesDownloaded = 0;
            // true once the chunk downloader has been started
            boolean retryProtocol = false;
            try {
                if (isStopped()) {
                    return false;
                }
                String url = getUrl();
                hasConnection = chunkConnection != null;
                chunkTask.setReusingConnection(hasConnection);
                try {
                    if (!hasConnection) {
                        // Range headers cover effectiveStart to effectiveEnd and carry the ETag
                        // and extra headers; the chunk index is sent as a header too.
                        List<HttpHeader> requestHeaders = DownloadDbUtils.buildRangeHeaders(downloadInfo.getExtraHeaders(), downloadInfo.getETag(), effectiveStart, effectiveEnd);
                        requestHeaders.add(new HttpHeader("Chunk-Index", String.valueOf(chunkTask.getChunkIndex())));
                        DownloadDbUtils.addThrottleHeader(requestHeaders, downloadInfo);
                        chunkConnection = DownloadComponentManager.openConnection(downloadInfo.isDefaultHttpServiceBackUp(), downloadInfo.getTaskId(), url, requestHeaders);
                    }
                } catch (BaseException baseException) {
                    throw baseException;
                } catch (Throwable throwable) {
                    DownloadDbUtils.throwBaseException(throwable, "ChunkRunnableConnection");
                } finally {
                    // Runs even when opening threw, so any non-2xx status reaches onBadResponse
                    // before the resumable check below; errors while reading the status are only
                    // printed so they do not replace the original exception.
                    if (chunkConnection != null && errorNotifier != null) {
                        try {
                            int status = chunkConnection.getResponseCode();
                            if (status < 200 || status >= 300) {
                                errorNotifier.onBadResponse(chunkConnection);
                            }
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                }
                // A stop between steps ends the attempt before any transfer is started.
                if (isStopped()) {
                    return false;
                }
                if (chunkConnection == null) {
                    throw new BaseException(1022, new IOException("download can't continue, chunk connection is null"));
                }
                // Reused connections skip this check.
                if (!hasConnection) {
                    try {
                        int responseCode = chunkConnection.getResponseCode();
                        if (!DownloadDbUtils.isResumableCode(responseCode)) {
                            throw new BaseException(1002, String.format("Http response error , code is : %s ", String.valueOf(responseCode)));
                        }
                    } catch (BaseException baseException) {
                        throw baseException;
                    } catch (Throwable throwable) {
                        DownloadDbUtils.throwBaseException(throwable, "ChunkRunnableGetResponseCode");
                    }
                }
                chunkDownloader = new DownloadResponseHandler(downloadInfo, url, chunkConnection, chunkTask, errorNotifier);
                if (isStopped()) {
                    return false;
                }
                // Points the handler at the owner's current offset and end instead of the chunk's
                // own range.
                if (ownerTask != null) {
                    long length = ownerTask.computeEnd(false);
                    // The end is inclusive, so start 100 and end 199 give a length of 100. A zero
                    // or inverted end keeps the owner's remaining length.
                    if (effectiveEnd != 0 && effectiveEnd >= effectiveStart) {
                        length = effectiveEnd - effectiveStart + 1;
                    }
                    chunkDownloader.resetRange(ownerTask.getCurrentOffset(), ownerTask.getEnd(), length);
                }
                // Set just before transfer, so only failures during download() take part in the
                // progress accounting; earlier failures keep bytesDownloaded at 0.
                retryProtocol = true;
                chunkDownloader.download();
                return true;
            } catch (BaseException exceptionForReset) {
                // A failure after cancel or pause counts as finished, so run() exits through its
                // stop check rather than its failure path.
                if (isStopped()) {
                    return true;
                }
                // Range errors are marked without retry and end this runnable.
                if (DownloadDbUtils.isRangeRelatedError(exceptionForReset)) {
                    errorNotifier.markError(exceptionForReset, false);
                    return false;
                }
                // Code 1051 is checked only after shouldRetry has accepted the error.
                if (errorNotifier.shouldRetry(exceptionForReset)) {
                    if (DownloadDbUtils.isErrorCode1051(exceptionForReset)) {
                        errorNotifier.markError(exceptionForReset, true);
                        return false;
                    }
                    if (retryProtocol) {
                        if (chunkDownloader == null) {
                            errorNotifier.reportError(exceptionForReset);
                            return false;
                        }
                        // Flag 32 measures against the downloader's last synced offset and clamps
                        // negatives to 0. Otherwise it measures from bytesBefore, for example 5000
                        // - 2000 = 3000, and resets progress to bytesBefore.
                        if (FlagUtils.hasFlag(32)) {
                            bytesDownloaded = chunkDownloader.getCurrentOffset() - chunkDownloader.getLastSyncOffset();
                            if (bytesDownloaded <= 0) {
                                if (bytesDownloaded < 0) {
                                    bytesDownloaded = 0;
                                }
                            } else {
                                reportProgress(chunkTask, chunkDownloader.getLastSyncOffset());
                            }
                        } else {
                            bytesDownloaded = chunkDownloader.getCurrentOffset() - bytesBefore;
                            reportProgress(chunkTask, bytesBefore);
                        }
                    }
                    // Flag 16 chooses scheduleRetry, which also receives the task. RETURN ends the
                    // runnable; any other status loops to a new attempt.
                    RetryCheckStatus action;
                    if (FlagUtils.hasFlag(16)) {
                        action = errorNotifier.scheduleRetry(chunkTask, exceptionForReset, bytesDownloaded);
                    } else {
                        action = errorNotifier.markRetry(exceptionForReset, bytesDownloaded);
                    }
                    if (action == RetryCheckStatus.RETURN) {
                        return false;
                    }
                    // Turning reuse off and releasing the connection makes the next iteration open
                    // a fresh ranged connection.
                    chunkTask.setReusingConnection(false);
                    releaseConnection();
                } else {
                    // With chunk downgrade enabled, no retry triggered yet, more than one chunk
                    // and a qualifying error, markFatal is used instead of a plain error report.
                    if (downloadInfo.isChunkDowngradeRetry() && !downloadInfo.isRetryTriggered() && downloadInfo.getChunkCount() > 1 && DownloadDbUtils.shouldRetryError(exceptionForReset, downloadInfo)) {
                        errorNotifier.markFatal(exceptionForReset);
                        return false;
                    }
                    errorNotifier.reportError(exceptionForReset);
                    return false;
                }
            } catch (Throwable throwable) {
                if (isStopped()) {
                    return true;
                }
                try {
                    DownloadDbUtils.throwBaseException(throwable, "downloadChunkInner");
                } catch (BaseException ex) {
                    errorNotifier.reportError(ex);
                    return false;
                }
            } finally {
                releaseConnection();
            }
        }
    }

    private void releaseConnection() {
        if (chunkConnection != null) {
            chunkConnection.release();
            chunkConnection = null;
        }
    }

    /**
     * Progress goes to the parent chunk of a sub chunk. If that task is null, it is
     * reported on the chunk itself.
     */
    private void reportProgress(DownloadChunk task, long downloadedBytes) {
        DownloadChunk target;
        if (task.isSubChunk()) {
            target = task.getParentChunk();
        } else {
            target = task;
        }
        if (target != null) {
            // Only a host chunk also gets a status update; every non-null target gets its offset
            // set and its chunk record updated.
            if (target.isHostChunk()) {
                this.progressNotifier.updateStatus(target.getDownloadId(), target.getChunkIndex(), downloadedBytes);
            }
            target.setCurrentOffset(downloadedBytes);
            this.progressNotifier.updateChunk(target.getDownloadId(), target.getChunkIndex(), target.getSegmentIndex(), downloadedBytes);
        } else if (task.isSubChunk()) {
            this.progressNotifier.updateStatus(task.getDownloadId(), task.getChunkIndex(), downloadedBytes);
        }
    }

    private boolean isStopped() {
        return stopped || paused;
    }

    /**
     * The flag is set before the handler is touched, so a cancel that comes before the handler
     * exists still stops the loops at their next check.
     */
    public void cancel() {
        stopped = true;
        if (chunkDownloader != null) {
            chunkDownloader.cancel();
        }
    }

    private String getUrl() {
        return downloadInfo.getCurrentUrl();
    }

    /**
     * Has no effect until the first attempt has created a handler.
     */
    public void updateRange(long start, long end) {
        if (chunkDownloader == null) {
            return;
        }
        chunkDownloader.setRange(start, end);
    }

    /**
     * Unlike cancel, this calls stop on the handler rather than cancel, but isStopped reacts to
     * both the same way.
     */
    public void pause() {
        paused = true;
        if (chunkDownloader != null) {
            chunkDownloader.stop();
        }
    }

    /**
     * Assigned in the constructor and bound there; run() starts from it.
     */
    private DownloadChunk rawTask;

    @SuppressLint("DefaultLocale")
    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        currentTask = rawTask;
        try {
            while (true) {
                // Every task taken from errorNotifier is bound to this runnable before it is
                // downloaded.
                currentTask.bindRunnable(this);
                if (downloadChunk(currentTask)) {
                    currentTask.setRunning(false);
                    if (isStopped()) {
                        return;
                    }
                    // Only tasks with the same chunk index are picked up by this runnable.
                    currentTask = errorNotifier.findTask(currentTask.getChunkIndex());
                    if (isStopped() || currentTask == null) {
                        return;
                    } else {
                        try {
                            // Waits 50 ms between tasks; an interrupt here is printed and the loop
                            // goes on.
                            Thread.sleep(50L);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                } else {
                    currentTask.setRunning(false);
                    return;
                }
            }
        } finally {
            // Runs on every exit: clears the running flag, releases any connection left over, and
            // unregisters this runnable so errorNotifier stops tracking it.
            if (currentTask != null) {
                currentTask.setRunning(false);
            }
            releaseConnection();
            errorNotifier.unregister(this);
        }
    }
}
