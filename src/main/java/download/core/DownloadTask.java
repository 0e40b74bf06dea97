/*
 * Drives one download on a worker thread: download loops over attempts and, after each failure,
 * chooses between another retry, the next backup url and a final error. Each attempt in
 * downloadFrom tries a stored segment map, then stored chunks, then a single connection whose
 * response decides between fresh segments, fresh chunks or reading that response alone. Live work
 * sits in handlers, chunkRunnables and segmentDispatcher under their list locks, so onCancel and
 * onRemoved from other threads can stop it. Chunk threads call back through the RetryController
 * methods, sharing the retried counter and first failure with the loop.
 */
package download.core;

import android.os.Handler;

import com.ss.android.socialbase.downloader.downloader.ByteCountChecker;
import com.ss.android.socialbase.downloader.downloader.DownloadCache;
import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;
import com.ss.android.socialbase.downloader.downloader.DownloadResponseHandler;
import com.ss.android.socialbase.downloader.downloader.DownloadTaskController;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.RetryCheckStatus;
import com.ss.android.socialbase.downloader.exception.DownloadHttpException;
import com.ss.android.socialbase.downloader.impls.AbstractDownloadEngine;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTaskBuilder;
import com.ss.android.socialbase.downloader.model.HttpHeader;
import com.ss.android.socialbase.downloader.model.RetryReason;
import com.ss.android.socialbase.downloader.segment.DownloadConfig;
import com.ss.android.socialbase.downloader.segment.SegmentDispatcher;

import download.log.DownloadLogger;
import download.network.ResponseBody;
import download.util.DownloadDbUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * One download run: connects (with a Range from the stored offset), plans chunks by the task's
 * thread policy when the server serves ranges (each read by a ChunkRunnable, which reports back
 * here), writes through DownloadResponseHandler, retries a
 * failed connection up to the task's retry count, then goes on to the backup urls, and completes
 * through DownloadTaskController. A server that ignores Range gets a whole-file download from 0.
 * A task whose setting asks for segments (SegmentDispatcher.configFor) is read in segments instead
 * of chunks, and resumes from its stored segment map.
 * onCancel stops the run as a pause (-2); onRemoved stops it for a cancel or delete.
 */
public class DownloadTask implements Runnable, RetryController {
    private static final String TAG = "DownloadTask";
    private final DownloadTaskBuilder builder;
    private final DownloadInfo info;
    private final DownloadTaskController controller;
    private final List<DownloadResponseHandler> handlers = new ArrayList<>();
    private final List<ChunkRunnable> chunkRunnables = new ArrayList<>();
    /**
     * The first failure any chunk reported in the current downloadChunks pass; later failures are
     * dropped, and it is cleared at the start of each pass.
     */
    private volatile BaseException chunkFailure;
    /**
     * Set only while runSegments is running, and under the handlers lock, so stopHandlers can stop
     * the segment download.
     */
    private SegmentDispatcher segmentDispatcher;
    /**
     * Retries used on the current url; countRetry and shouldRetry read it under this object's
     * lock, and a switch to a backup url sets it back to 0.
     */
    private int retried;
    private volatile Future<?> future;
    private volatile boolean running;
    /**
     * paused and removed are written by onCancel and onRemoved on other threads and read through
     * isStopped, which every attempt loop and list insertion checks.
     */
    private volatile boolean paused;
    private volatile boolean removed;

    public DownloadTask(DownloadTaskBuilder builder, Handler handler) {
        this.builder = builder;
        this.info = builder.getDownloadInfo();
        this.controller = new DownloadTaskController(builder, handler);
    }

    public DownloadTaskBuilder getBuilder() {
        return builder;
    }

    public int getTaskId() {
        return info == null ? 0 : info.getTaskId();
    }

    public Future<?> getFuture() {
        return future;
    }

    public void setFuture(Future<?> future) {
        this.future = future;
    }

    public boolean isRunning() {
        return running;
    }

    /** Called when the task is queued: status 1. */
    public void prepare() {
        controller.startDownload();
    }

    /** The task is paused: the transfer stops and the offsets are kept. */
    public void onCancel() {
        // The flag is set before the live work is stopped, so a chunk or handler that tries to
        // register afterwards sees isStopped and does not start.
        paused = true;
        stopHandlers(false);
    }

    /** The task is canceled or deleted: the transfer stops without a status of its own. */
    public void onRemoved() {
        removed = true;
        stopHandlers(true);
    }

    public void updateProgress(long throttleNetSpeed) {
        if (info != null) {
            info.setThrottleNetSpeed(throttleNetSpeed);
        }
    }

    @Override
    public boolean addProgress(int bytes) {
        return controller.onBytesWritten(bytes);
    }

    @Override
    public void run() {
        running = true;
        try {
            download();
        } finally {
            running = false;
            // However the run ends, the task then registers itself with the network engine when
            // one exists.
            AbstractDownloadEngine engine = DownloadComponentManager.getDownloadNetworkService();
            if (engine != null) {
                engine.registerEventHandler(this);
            }
        }
    }

    private boolean isStopped() {
        return paused || removed;
    }

    private void download() {
        // With no DownloadInfo there is nothing to download and no status is reported.
        if (info == null) {
            return;
        }
        DownloadCache cache = DownloadComponentManager.getDownloadConfig();
        // Stored offsets are restored before the cache is updated, so the cache holds the resumed
        // offsets.
        restoreProgress(cache);
        cache.updateDownloadInfo(info);
        controller.onWaiting();
        retried = 0;
        // Each pass is one attempt; a pause or removal ends the loop at the next check, whether
        // the attempt returned or threw.
        while (!isStopped()) {
            try {
                info.updateStartDownloadTime();
                downloadFrom(info.getCurrentUrl(), cache);
                // downloadFrom can return without an error when stopped (run and runSegments
                // return early), so only a run that was not stopped reaches verification and
                // completion.
                if (isStopped()) {
                    break;
                }
                controller.verifyAndComplete();
                return;
            } catch (BaseException e) {
                if (isStopped()) {
                    break;
                }
                DownloadLogger.info(TAG, "task " + info.getTaskId() + " failed: " + e.getErrorCode() + " " + e.getErrorMessage());
                // Example with a retry count of 2: the first two failures on a url retry it, and
                // the third moves to a backup url with the count back at 0, or reports the error
                // when no backup is left; a 4xx response skips straight to that choice.
                if (countRetry(e)) {
                    continue;
                } else if (info.hasMoreBackUpUrl() && info.switchToNextBackUpUrl()) {
                    retried = 0;
                    controller.onRetryableError(RetryReason.BACKUP_URL, e, true);
                } else {
                    controller.onDownloadError(e);
                    return;
                }
            }
        }
        // Only a pause without a removal reaches onDeleted here; a removal reports nothing from
        // this method.
        if (paused && !removed) {
            controller.onDeleted();
        }
    }

    /**
     * A stored record of the same task (after a restart) gives the offsets to resume from, as long
     * as its temp file is still there.
     */
    private void restoreProgress(DownloadCache cache) {
        DownloadInfo stored = cache.findById(info.getTaskId());
        if (stored != null && stored != info && stored.getCurBytes() > 0) {
            info.setCurBytes(stored.getCurBytes());
            info.setTotalBytes(stored.getTotalBytes());
            info.setETag(stored.getETag());
            info.setChunkCount(stored.getChunkCount());
        }
        // An offset, whether restored or already set, is kept only while the file data checks as
        // valid; otherwise the download data is reset.
        if (info.getCurBytes() > 0 && !info.isFileDataValid()) {
            info.resetDownloadData();
        }
    }

    private static boolean isClientError(BaseException e) {
        // Responses 400 to 499, such as a 404, count as client errors and are never retried on the
        // same url.
        return e instanceof DownloadHttpException && ((DownloadHttpException) e).getResponseCode() >= 400 && ((DownloadHttpException) e).getResponseCode() < 500;
    }

    private void downloadFrom(String url, DownloadCache cache) throws BaseException {
        // A segment resume needs a stored offset, a known total and a stored map that the
        // dispatcher accepts; otherwise the chunk and single-connection paths follow.
        DownloadConfig segmentConfig = SegmentDispatcher.configFor(info);
        if (segmentConfig != null && info.getCurBytes() > 0 && info.getTotalBytes() > 0) {
            SegmentDispatcher dispatcher = new SegmentDispatcher(info, segmentConfig, this::addProgress);
            java.util.Map<Long, com.ss.android.socialbase.downloader.segment.Segment> stored = cache.getSegmentMap(info.getTaskId());
            if (stored != null && dispatcher.restore(stored.values())) {
                runSegments(dispatcher);
                return;
            }
        }
        // Stored chunks are reused only when their number matches the recorded chunk count; a
        // mismatch resets the data, so the connection below uses the reset offset.
        if (info.getChunkCount() > 1 && info.getCurBytes() > 0) {
            List<DownloadChunk> chunks = cache.findSegments(info.getTaskId());
            if (chunks != null && chunks.size() == info.getChunkCount()) {
                downloadChunks(chunks);
                return;
            }
            info.resetDownloadData();
        }
        long offset = info.getCurBytes();
        ResponseBody body = connect(url, offset, -1);
        boolean ranged;
        try {
            // A 206 Partial Content response means the Range was honored.
            ranged = body.getResponseCode() == 206;
        } catch (java.io.IOException e) {
            body.release();
            throw new BaseException(1002, e);
        }
        if (offset > 0 && !ranged) {
            // The server ignored the Range: the whole file comes again from byte 0.
            offset = 0;
            info.resetDownloadData();
        }
        long length = DownloadDbUtils.getContentLength(body);
        // Example: resuming at offset 400 with a Content-Length of 600 gives a total of 1000; an
        // unknown length gives -1.
        long total = length < 0 ? -1 : offset + length;
        controller.onDownloadStarted(total, body.getHeader("ETag"), null);
        // Fresh segments are planned only for a start at 0, on a server that honors ranges, with a
        // known total; the probe response is released because its body is not read here.
        if (segmentConfig != null && offset == 0 && ranged && total > 0) {
            body.release();
            SegmentDispatcher dispatcher = new SegmentDispatcher(info, segmentConfig, this::addProgress);
            dispatcher.plan(total);
            runSegments(dispatcher);
            return;
        }
        // Splitting into chunks needs the same conditions; a resumed offset, an ignored Range or
        // an unknown total keeps one connection.
        int chunkCount = offset == 0 && ranged && total > 0 ? chunkCountFor(total) : 1;
        if (chunkCount > 1) {
            body.release();
            List<DownloadChunk> chunks = planChunks(total, chunkCount);
            info.setChunkCount(chunkCount);
            DownloadComponentManager.getDownloadConfig().replaceSegments(info.getTaskId(), chunks);
            downloadChunks(chunks);
            return;
        }
        // One chunk from the offset, with end -1 as in the request, reads the already open
        // response.
        DownloadChunk chunk = new DownloadChunk(info.getTaskId(), 0, offset, -1, 0, -1);
        run(new DownloadResponseHandler(info, url, body, chunk, this));
    }

    private int chunkCountFor(long total) {
        ByteCountChecker policy = builder.getChunkStrategy();
        if (policy == null) {
            policy = DownloadComponentManager.getDownloadMonitorService();
        }
        // The builder's strategy wins over the shared monitor service; no strategy at all, or a
        // result below 1, gives one chunk.
        return policy == null ? 1 : Math.max(1, policy.check(total));
    }

    private List<DownloadChunk> planChunks(long total, int count) {
        List<DownloadChunk> chunks = new ArrayList<>(count);
        // Example: a total of 1000 in 3 chunks gives a size of 333 and the ranges 0-332, 333-665
        // and 666-999; the last chunk takes the remainder.
        long size = total / count;
        for (int i = 0; i < count; i++) {
            long start = i * size;
            long end = i == count - 1 ? total - 1 : start + size - 1;
            chunks.add(new DownloadChunk(info.getTaskId(), i, start, end, end - start + 1, -1));
        }
        return chunks;
    }

    /** Each unfinished chunk is read by its own ChunkRunnable on the chunk executor. */
    private void downloadChunks(List<DownloadChunk> chunks) throws BaseException {
        ExecutorService executor = DownloadComponentManager.getChunkExecutor();
        chunkFailure = null;
        List<Future<?>> futures = new ArrayList<>();
        for (DownloadChunk chunk : chunks) {
            // Chunks whose computeEnd(false) is not positive get no runnable.
            if (chunk.computeEnd(false) <= 0) {
                continue;
            }
            ChunkRunnable runnable = new ChunkRunnable(chunk, builder, this);
            // The stop check and the add share the lock stopHandlers uses, so every runnable is
            // either reached by a stop or never submitted.
            synchronized (chunkRunnables) {
                if (isStopped()) {
                    break;
                }
                chunkRunnables.add(runnable);
            }
            futures.add(executor.submit(runnable));
        }
        // Every future is awaited, even after a failure; a chunk that threw is recorded as the
        // failure, and the other chunks are paused.
        for (Future<?> f : futures) {
            try {
                f.get();
            } catch (ExecutionException e) {
                failChunks(new BaseException(1056, e.getCause()));
            } catch (InterruptedException e) {
                // The interrupt flag is restored before the wait is given up.
                Thread.currentThread().interrupt();
                throw new BaseException(1056, e);
            }
        }
        // The chunk failure goes to the download loop, which treats it like any failed attempt; a
        // stopped run throws nothing.
        if (chunkFailure != null && !isStopped()) {
            throw chunkFailure;
        }
    }

    /** Counts a retry of the download when retries are left and the error is not the client's. */
    private synchronized boolean countRetry(BaseException e) {
        // shouldRetry reads the same counter under the same lock, so chunk threads and the main
        // loop draw on one retry budget.
        if (retried >= info.getRetryCount() || isClientError(e)) {
            return false;
        }
        retried++;
        info.updateCurRetryTime(retried);
        controller.onRetryableError(RetryReason.RETRY, e, false);
        return true;
    }

    /** The first chunk failure ends the download; the other chunks stop. */
    private void failChunks(BaseException e) {
        synchronized (chunkRunnables) {
            if (chunkFailure == null) {
                chunkFailure = e;
            }
            // Each registered runnable is paused, not only the one that failed.
            for (ChunkRunnable runnable : chunkRunnables) {
                runnable.pause();
            }
        }
    }

    @Override
    public void onBadResponse(ResponseBody response) {
        try {
            DownloadLogger.info(TAG, "task " + getTaskId() + " chunk response " + response.getResponseCode());
        } catch (java.io.IOException ignored) {
        }
    }

    @Override
    public void markError(BaseException e, boolean lengthMismatch) {
        failChunks(e);
    }

    @Override
    public synchronized boolean shouldRetry(BaseException e) {
        // Unlike countRetry, this only checks and spends no retry; it also answers false once the
        // task is stopped.
        return !isStopped() && retried < info.getRetryCount() && !isClientError(e);
    }

    @Override
    public void reportError(BaseException e) {
        failChunks(e);
    }

    @Override
    public RetryCheckStatus scheduleRetry(DownloadChunk chunk, BaseException e, long bytesDownloaded) {
        return markRetry(e, bytesDownloaded);
    }

    @Override
    public RetryCheckStatus markRetry(BaseException e, long bytesDownloaded) {
        if (!countRetry(e)) {
            failChunks(e);
            return RetryCheckStatus.RETURN;
        }
        // On a granted retry, the bytes the failed attempt had counted are taken back from the
        // current total, so the offset falls back by what that attempt added.
        info.addCurBytes(-bytesDownloaded);
        return RetryCheckStatus.CONTINUE;
    }

    @Override
    public void markFatal(BaseException e) {
        failChunks(e);
    }

    @Override
    public DownloadChunk findTask(int chunkIndex) {
        return null;
    }

    @Override
    public void unregister(ChunkRunnable runnable) {
        synchronized (chunkRunnables) {
            // A finished runnable leaves the list, so later pauses and cancels reach only live
            // chunks.
            chunkRunnables.remove(runnable);
        }
    }

    private void run(DownloadResponseHandler handler) throws BaseException {
        // Checking the stop flag and registering under one lock pairs with stopHandlers: a handler
        // created after a stop is stopped at once and never downloads.
        synchronized (handlers) {
            if (isStopped()) {
                handler.stop();
                return;
            }
            handlers.add(handler);
        }
        try {
            handler.download();
        } finally {
            synchronized (handlers) {
                handlers.remove(handler);
            }
        }
    }

    private void runSegments(SegmentDispatcher dispatcher) throws BaseException {
        synchronized (handlers) {
            if (isStopped()) {
                return;
            }
            segmentDispatcher = dispatcher;
        }
        try {
            dispatcher.download();
        } finally {
            synchronized (handlers) {
                segmentDispatcher = null;
            }
        }
    }

    private ResponseBody connect(String url, long start, long end) throws BaseException {
        List<HttpHeader> headers = DownloadDbUtils.buildRangeHeaders(info.getExtraHeaders(),
                start > 0 ? info.getETag() : null, start, end);
        ResponseBody body;
        try {
            body = DownloadComponentManager.openConnection(true, 0, url, headers);
        } catch (BaseException e) {
            throw e;
        } catch (Exception e) {
            // Other exceptions from opening the connection become error 1056, so the download loop
            // sees only BaseException.
            throw new BaseException(1056, e);
        }
        if (body == null) {
            throw new BaseException(1022, "no connection for " + url);
        }
        int code;
        try {
            code = body.getResponseCode();
        } catch (java.io.IOException e) {
            body.release();
            throw new BaseException(1056, e);
        }
        // A code that isResumableCode rejects is thrown with the HTTP code attached, which
        // isClientError reads to skip retries for 4xx responses.
        if (!DownloadDbUtils.isResumableCode(code)) {
            body.release();
            throw new DownloadHttpException(1002, code, "http response code " + code + " for " + url);
        }
        return body;
    }

    /**
     * cancel true (from onRemoved) cancels chunks, segments and handlers; false (from onCancel)
     * pauses chunks and stops the rest.
     */
    private void stopHandlers(boolean cancel) {
        synchronized (chunkRunnables) {
            for (ChunkRunnable runnable : chunkRunnables) {
                if (cancel) {
                    runnable.cancel();
                } else {
                    runnable.pause();
                }
            }
        }
        synchronized (handlers) {
            if (segmentDispatcher != null) {
                segmentDispatcher.stop(cancel);
            }
            for (DownloadResponseHandler handler : handlers) {
                if (cancel) {
                    handler.cancel();
                } else {
                    handler.stop();
                }
            }
        }
    }
}
