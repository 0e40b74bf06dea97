package download.core;

import sdk.download.core.engine.base.network.HttpConnection;
import download.util.DownloadDbUtils;
import download.util.FlagUtils;

import android.annotation.SuppressLint;
import android.os.Process;

import com.ss.android.socialbase.downloader.downloader.OooOo;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.b;
import com.ss.android.socialbase.downloader.model.c;

import java.io.IOException;
import java.util.List;

/**
 * Runs one chunk task, then keeps asking errorNotifier for the next task with the same Oooo000()
 * index until it is stopped, paused, a task fails or none is left. It always unregisters itself
 * from errorNotifier when it exits.
 */
public class ChunkRunnable implements Runnable {

    private OooOo progressNotifier;
    private DownloadInfo downloadInfo;
    private HttpConnection chunkConnection;
    private final RetryController errorNotifier;
    private b currentTask;
    private com.ss.android.socialbase.downloader.downloader.OooOO0O_2 chunkDownloader;
    private volatile boolean stopped;
    private boolean hasConnection = false;
    private volatile boolean paused;

    /**
     * rawTask is assigned before OooO0o(this) so the task is bound to this runnable from
     * construction on. downloadInfo stays null when donotUse is null.
     */
    public ChunkRunnable(b task, com.ss.android.socialbase.downloader.model.OooO00o donotUse, RetryController delegate) {
        this.rawTask = task;
        if (donotUse != null) {
            this.downloadInfo = donotUse.Oooo00o();
        }
        this.errorNotifier = delegate;
        this.progressNotifier = com.ss.android.socialbase.downloader.downloader.OooO.o00000O();
        this.rawTask.OooO0o(this);
    }

    /**
     * With a supplied connection, the first attempt skips building request headers and the
     * response-code check. Retries open their own connection because each attempt releases it.
     */
    public ChunkRunnable(b task, com.ss.android.socialbase.downloader.model.OooO00o donotUse, HttpConnection chunkConnection, RetryController delegate) {
        this(task, donotUse, delegate);
        this.chunkConnection = chunkConnection;
    }

    /**
     * Loops only on the retry path. Every other branch returns, and the finally block releases the
     * connection on every pass, including success.
     */
    private boolean downloadChunk(b chunkTask) {
        while (true) {
            b ownerTask = null;
            // The owner is used only when it has the same Oooo000() index as this chunk. Otherwise
            // the chunk's own range applies.
            if (chunkTask.OooOOo0() && chunkTask.OooOOoo()) {
                ownerTask = chunkTask.OooOOo();
                if (ownerTask != null && ownerTask.Oooo000() != chunkTask.Oooo000()) {
                    ownerTask = null;
                }
            }
            if (ownerTask != null && ownerTask.OooOo0O()) {
                return true;
            }
            // bytesBefore is taken before the attempt so a retry can measure what this attempt
            // added.
            long effectiveStart = chunkTask.OooOoOO();
            long effectiveEnd = chunkTask.OooOoo();
            long bytesBefore = chunkTask.OooOoOO();
            if (ownerTask != null) {
                bytesBefore = ownerTask.OooOoOO();
                effectiveStart = ownerTask.OooOoOO();
                effectiveEnd = ownerTask.OooOoo();
            }
            long bytesDownloaded = 0;
            // true once the chunk downloader has been started
            boolean retryProtocol = false;
            try {
                if (isStopped()) {
                    return false;
                }
                String url = getUrl();
                // Recomputed on every pass. After a retry released the connection, this is false
                // and a fresh connection is built.
                hasConnection = chunkConnection != null;
                chunkTask.OooOOO0(hasConnection);
                try {
                    if (!hasConnection) {
                        List<c> requestHeaders = DownloadDbUtils.buildRequestHeaders(downloadInfo.OoooO0O(), downloadInfo.o0000O0O(), effectiveStart, effectiveEnd);
                        requestHeaders.add(new c("Chunk-Index", String.valueOf(chunkTask.Oooo000())));
                        DownloadDbUtils.addExtraHeaders(requestHeaders, downloadInfo);
                        chunkConnection = com.ss.android.socialbase.downloader.downloader.OooO.OooOo(downloadInfo.o000O0o0(), downloadInfo.Ooooooo(), url, requestHeaders);
                    }
                } catch (BaseException baseException) {
                    throw baseException;
                } catch (Throwable throwable) {
                    DownloadDbUtils.throwBaseException(throwable, "ChunkRunnableConnection");
                } finally {
                    // Runs even when opening the connection threw. Any status outside 200..299
                    // goes to onBadResponse, and errors while reading it are only printed.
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
                if (isStopped()) {
                    return false;
                }
                if (chunkConnection == null) {
                    throw new BaseException(1022, new IOException("download can't continue, chunk connection is null"));
                }
                // Only a self-opened connection is checked against isResumableCode. A supplied one
                // gets only the onBadResponse check above.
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
                chunkDownloader = new com.ss.android.socialbase.downloader.downloader.OooOO0O_2(downloadInfo, url, chunkConnection, chunkTask, errorNotifier);
                if (ownerTask != null) {
                    long length = ownerTask.OooOOO(false);
                    // The end is inclusive, so start 100 and end 199 give a length of 100. A zero
                    // or inverted end keeps the owner's OooOOO(false) value.
                    if (effectiveEnd != 0 && effectiveEnd >= effectiveStart) {
                        length = effectiveEnd - effectiveStart + 1;
                    }
                    chunkDownloader.OooO0o0(ownerTask.OooOoOO(), ownerTask.OooOoo(), length);
                }
                retryProtocol = true;
                chunkDownloader.OooOO0O();
                return true;
            } catch (BaseException exceptionForReset) {
                // A failure after cancel or pause is not reported, and returning true lets run()
                // see the stop and exit.
                if (isStopped()) {
                    return true;
                }
                if (DownloadDbUtils.isRangeRelatedError(exceptionForReset)) {
                    errorNotifier.markError(exceptionForReset, false);
                    return false;
                }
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
                        // Flag 32 measures against the downloader's own OooOO0o() and clamps
                        // negatives to 0. Otherwise it measures from bytesBefore, for example 5000
                        // - 2000 = 3000, and resets progress to bytesBefore.
                        if (FlagUtils.hasFlag(32)) {
                            bytesDownloaded = chunkDownloader.OooO00o() - chunkDownloader.OooOO0o();
                            if (bytesDownloaded <= 0) {
                                if (bytesDownloaded < 0) {
                                    bytesDownloaded = 0;
                                }
                            } else {
                                reportProgress(chunkTask, chunkDownloader.OooOO0o());
                            }
                        } else {
                            bytesDownloaded = chunkDownloader.OooO00o() - bytesBefore;
                            reportProgress(chunkTask, bytesBefore);
                        }
                    }
                    com.ss.android.socialbase.downloader.exception.OooO00o action;
                    // Any action other than RETURN falls through, and the loop starts another
                    // attempt without a connection.
                    if (FlagUtils.hasFlag(16)) {
                        action = errorNotifier.scheduleRetry(chunkTask, exceptionForReset, bytesDownloaded);
                    } else {
                        action = errorNotifier.markRetry(exceptionForReset, bytesDownloaded);
                    }
                    if (action == com.ss.android.socialbase.downloader.exception.OooO00o.RETURN) {
                        return false;
                    }
                    chunkTask.OooOOO0(false);
                    releaseConnection();
                } else {
                    // Non-retryable errors end the chunk, going to markFatal under these
                    // conditions and to reportError otherwise.
                    if (downloadInfo.o000O0O0() && !downloadInfo.o0000oO0() && downloadInfo.OooOoo0() > 1 && DownloadDbUtils.shouldRetryError(exceptionForReset, downloadInfo)) {
                        errorNotifier.markFatal(exceptionForReset);
                        return false;
                    }
                    errorNotifier.reportError(exceptionForReset);
                    return false;
                }
            } catch (Throwable throwable) {
                // Non-BaseException failures are converted by throwBaseException and then
                // reported.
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
     * Progress goes to the OooOOo() task when OooOO0o() marks one. If that task is null, it is
     * reported on the chunk itself.
     */
    private void reportProgress(b task, long downloadedBytes) {
        b target;
        if (task.OooOOo0()) {
            target = task.OooOOo();
        } else {
            target = task;
        }
        if (target != null) {
            if (target.OooOo0()) {
                this.progressNotifier.OooO0oo(target.OooOo(), target.OooOO0(), downloadedBytes);
            }
            target.OooOO0o(downloadedBytes);
            this.progressNotifier.OooO(target.OooOo(), target.Oooo000(), target.OooOO0(), downloadedBytes);
        } else if (task.OooOOo0()) {
            this.progressNotifier.OooO0oo(task.OooOo(), task.Oooo000(), downloadedBytes);
        }
    }

    private boolean isStopped() {
        return stopped || paused;
    }

    /**
     * The flag is set first so checks inside downloadChunk see it even before chunkDownloader
     * exists.
     */
    public void cancel() {
        stopped = true;
        if (chunkDownloader != null) {
            chunkDownloader.OooO0oo();
        }
    }

    private String getUrl() {
        return downloadInfo.OooOoo();
    }

    /**
     * Does nothing until a downloader has been created for the current attempt.
     */
    public void updateRange(long start, long end) {
        if (chunkDownloader == null) {
            return;
        }
        chunkDownloader.OooO0Oo(start, end);
    }

    public void pause() {
        paused = true;
        if (chunkDownloader != null) {
            chunkDownloader.OooOO0();
        }
    }

    private b rawTask;

    @SuppressLint("DefaultLocale")
    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        currentTask = rawTask;
        try {
            while (true) {
                // Rebinds this runnable to each task it picks up.
                currentTask.OooO0o(this);
                if (downloadChunk(currentTask)) {
                    currentTask.OooO(false);
                    if (isStopped()) {
                        return;
                    }
                    // The next task is looked up by the index of the one just finished, with a 50
                    // ms pause before starting it.
                    currentTask = errorNotifier.findTask(currentTask.Oooo000());
                    if (isStopped() || currentTask == null) {
                        return;
                    } else {
                        try {
                            Thread.sleep(50L);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                } else {
                    currentTask.OooO(false);
                    return;
                }
            }
        } finally {
            // Clears the task flag and the connection on every exit, including exceptions, before
            // unregistering.
            if (currentTask != null) {
                currentTask.OooO(false);
            }
            releaseConnection();
            errorNotifier.unregister(this);
        }
    }
}
