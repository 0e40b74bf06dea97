/*
 * Streams a response body for one download chunk into the task's temp file, from the chunk's
 * current offset until end of stream, a range limit, stop or cancel. download() drives the loop: a
 * reader from createReader yields byte blocks, and each block is written, counted into the shared
 * RetryController, reported through dispatchProgress and possibly flushed by syncIfNeeded.
 * Network, storage and speed-limit checks follow each block. flushToDisk flushes the writer and
 * persists progress, and a flush failure surfaces as an exception after the response is handled.
 * stop() and cancel() may come from other threads: they set volatile flags the loop polls and
 * release the response on an executor.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.os.SystemClock;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.WifiNotReadyException;
import com.ss.android.socialbase.downloader.exception.StorageDeniedException;
import com.ss.android.socialbase.downloader.exception.ZeroLengthException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.BufferedFileWriter;
import com.ss.android.socialbase.downloader.segment.ByteBlock;

import app.download.stream.ProcessCallback;
import app.download.stream.DownloadErrorCallback;
import app.download.stream.RetryDelayCalculator;
import app.download.config.ConfigProvider;
import app.download.db.aidl.DownloadSqliteCache;
import sdk.download.core.base.impl.limit.SpeedLimitConfig;
import download.util.DownloadDbUtils;
import download.network.AbstractCallback;
import download.network.ResponseBody;
import download.log.DownloadLogger;
import sdk.download.core.base.impl.app.RateLimiter;
import download.core.RetryController;
import sdk.download.core.base.impl.monitor.ResponseReporter;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;

/**
 * 处理请求结果，将InputStream写入文件
 */
public class DownloadResponseHandler {
    private final DownloadInfo downloadInfo;
    private final String url;
    /**
     * Last exception thrown by download(), handed to the report in the finally block; it stays
     * null on success or on a quiet return.
     */
    private BaseException lastException;
    /**
     * Set by stop() and polled on each loop pass and on the error paths, where a stopped handler
     * returns instead of throwing.
     */
    private volatile boolean stopped;
    /**
     * Offset at which this handling began; currentOffset minus startOffset is the byte count that
     * is compared with rangeEnd.
     */
    private long startOffset;
    // 当前文件已经下载的大小
    private long currentOffset;
    private final ResponseBody responseSource;
    private final DownloadChunk chunk;
    /**
     * addProgress counts written bytes here, and cancel() and the per-block progress step in
     * download() synchronize on this object.
     */
    private final RetryController lock;
    /**
     * Uptime in milliseconds of the last flush made by syncIfNeeded; it starts at 0, so the first
     * check sees a large elapsed time.
     */
    private volatile long lastSyncTime;
    /**
     * True when the task's speed limit is on; download() then sleeps once a window's byte quota is
     * used up.
     */
    boolean needSync;
    private BufferedFileWriter fileWriter;
    private DownloadCache outputWriter;
    private volatile boolean cancelled;
    private boolean concurrentReader;
    private final ConfigProvider config;
    private RestorableDownloadCache fileSaver;
    /**
     * Bytes, counted from startOffset, after which data is cut off and the loop ends; a negative
     * value disables the cut, the early stop and the final length check.
     */
    private volatile long rangeEnd;
    private volatile long rangeStart;
    private static String TAG = "ResponseHandler";
    private final RateLimiter rateLimiter;
    private final long foregroundSyncIntervalMs;
    private final long backgroundSyncIntervalMs;
    private final boolean monitorEnabled;
    private final boolean syncByInterval;
    private final boolean syncWrites;
    /**
     * The nanosecond totals are filled only when monitorEnabled is set, and are passed to
     * ResponseReporter.
     */
    private long flushTimeNanos;
    private long readTimeNanos;
    private long writeTimeNanos;
    private long elapsedNanos;
    /**
     * currentOffset at the last successful flush; syncIfNeeded measures new data from here.
     */
    private volatile long lastSyncOffset = 0L;
    /**
     * Like fileSaver, this is set only when the configured cache is a DownloadCacheImpl; while it
     * is null, dispatchProgress returns at once and per-block progress goes unrecorded.
     */
    private com.ss.android.socialbase.downloader.impls.BufferedDownloadCache bufferPool;
    /**
     * Error of the most recent failed flush; a later successful flush clears it.
     */
    private Exception flushError;

    public DownloadResponseHandler(DownloadInfo downloadInfo, String url, ResponseBody responseSource, DownloadChunk downloadChunk, RetryController progressLock) {
        this.downloadInfo = downloadInfo;
        this.url = url;
        this.outputWriter = DownloadComponentManager.getDownloadConfig();
        if (this.outputWriter instanceof com.ss.android.socialbase.downloader.impls.DownloadCacheImpl) {
            com.ss.android.socialbase.downloader.impls.DownloadCacheImpl defaultCache = (com.ss.android.socialbase.downloader.impls.DownloadCacheImpl) this.outputWriter;
            this.bufferPool = defaultCache.getBufferPool();
            this.fileSaver = defaultCache.getFileSaver();
        }
        this.responseSource = responseSource;
        this.chunk = downloadChunk;
        this.lock = progressLock;
        this.currentOffset = downloadChunk.getStartOffset();
        this.startOffset = currentOffset;
        if (downloadChunk.isSubChunk()) {
            rangeEnd = downloadChunk.getEnd();
        } else {
            rangeEnd = downloadChunk.computeEnd(false);
        }
        rangeStart = downloadChunk.getRangeStart();
        this.rateLimiter = RateLimiter.getInstance();
        this.config = ConfigProvider.getConfig(downloadInfo.getTaskId());

        // Strategy 1 flushes by elapsed time alone; any other value flushes by amount of data and
        // time, see shouldFlush.
        int chunkSyncStrategy = config.getInt("sync_strategy", 0);
        syncByInterval = chunkSyncStrategy == 1;

        if (syncByInterval) {
            long fgInterval = config.getInt("sync_interval_ms_fg", 5000); // 前台间隔
            long bgInterval = config.getInt("sync_interval_ms_bg", 1000);
            // Intervals are floored at 500 ms, so a configured 100 becomes 500.
            this.foregroundSyncIntervalMs = Math.max(fgInterval, 500);
            this.backgroundSyncIntervalMs = Math.max(bgInterval, 500);
        } else {
            this.foregroundSyncIntervalMs = 0;
            this.backgroundSyncIntervalMs = 0;
        }
        this.monitorEnabled = config.getIntOrZero("monitor_rw") == 1;

        // Always set: once a cancel has cleared the record, no write of this handler puts it back.
        this.syncWrites = true;
    }

    /**
     * Both conditions must hold: more than 64 KiB since the last flush and more than 500 ms since
     * it. For example, 70000 bytes after 600 ms flushes, while 70000 bytes after 300 ms or 40000
     * bytes after 2 s do not.
     */
    private boolean shouldFlush(long append, long elapsed) {
        return append > 65536L && elapsed > 500L;
    }

    /**
     * The concurrent reader is tried only when rw_concurrent is 1, the task has a single chunk and
     * more than 20971520 bytes in total; if building it throws, the plain reader is used.
     * concurrentReader records which reader was made.
     */
    private DownloadErrorCallback createReader(InputStream inputStream) {
        int readerBufferSize = DownloadComponentManager.getBufferSize();
        int enableRwConcurency = config.getInt("rw_concurrent", 0);
        if (enableRwConcurency == 1
                && downloadInfo.getChunkCount() == 1
                && downloadInfo.getTotalBytes() > 20 * 1024 * 1024) {
            int ringCount = config.getInt("rw_concurrent_max_buffer_count", 4);
            try {
                DownloadErrorCallback readerInterface = new RetryDelayCalculator(inputStream, readerBufferSize, ringCount);
                concurrentReader = true;
                return readerInterface;
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }

        DownloadErrorCallback readerInterface = new ProcessCallback(inputStream, readerBufferSize);
        concurrentReader = false;
        return readerInterface;
    }

    /**
     * Writes currentOffset as progress for the chunk, or for its parent when this chunk is a sub
     * chunk. A DownloadSqliteCache argument is bypassed in favour of the store from
     * DownloadStoreProvider, and if that store is missing nothing is written. A null argument is a
     * no-op.
     */
    private void dispatchProgress(final DownloadCache fileSaver) {
        if (fileSaver == null) {
            return;
        }

        DownloadStore cache = null;
        boolean flag = (fileSaver instanceof DownloadSqliteCache);
        if (flag) {
            cache = com.ss.android.socialbase.downloader.impls.DownloadStoreProvider.getStore(DownloadComponentManager.getContext());
            if (cache == null) {
                return;
            }
        }

        DownloadChunk downloadChunk = chunk.isSubChunk() ? chunk.getParentChunk() : chunk;
        if (downloadChunk != null) {
            downloadChunk.setCurrentOffset(currentOffset);
            if (flag && cache != null) {
                cache.updateProgress(downloadChunk.getDownloadId(), downloadChunk.getChunkIndex(), downloadChunk.getSegmentIndex(), this.currentOffset);
            } else {
                fileSaver.updateChunk(downloadChunk.getDownloadId(), downloadChunk.getChunkIndex(), downloadChunk.getSegmentIndex(), this.currentOffset);
            }
            boolean updated = false;
            // For a segmented chunk the segment's progress is written too, as the stored segment
            // progress when that is ahead of currentOffset, else as currentOffset.
            if (downloadChunk.isSegmented()) {
                if (downloadChunk.hasSegmentProgress()) {
                    long segmentProgress = downloadChunk.getSegmentProgress();
                    // Example: stored segment progress 5000 with currentOffset 4000 writes 5000;
                    // with currentOffset 6000 it writes 6000.
                    if (segmentProgress > this.currentOffset) {
                        if (flag && cache != null) {
                            cache.updateChunk(downloadChunk.getDownloadId(), downloadChunk.getSegmentIndex(), segmentProgress);
                        } else {
                            fileSaver.updateStatus(downloadChunk.getDownloadId(), downloadChunk.getSegmentIndex(), segmentProgress);
                        }
                        updated = true;
                    }
                }
                if (!updated) {
                    if (flag && cache != null) {
                        cache.updateChunk(downloadChunk.getDownloadId(), downloadChunk.getSegmentIndex(), this.currentOffset);
                    } else {
                        fileSaver.updateStatus(downloadChunk.getDownloadId(), downloadChunk.getSegmentIndex(), this.currentOffset);
                    }
                }
            }
        } else if (chunk.isSubChunk()) {
            if (flag && cache != null) {
                cache.updateChunk(chunk.getDownloadId(), chunk.getChunkIndex(), this.currentOffset);
            } else {
                fileSaver.updateStatus(chunk.getDownloadId(), chunk.getChunkIndex(), this.currentOffset);
            }
        }
    }

    /**
     * In interval mode the flag is ignored and only elapsed time against the foreground or
     * background interval counts; otherwise the flag forces a flush, and without it shouldFlush
     * decides.
     */
    private void syncIfNeeded(boolean isProgressCompleted) {
        long nowTime = SystemClock.uptimeMillis();
        long elapsedTime = nowTime - lastSyncTime;
        if (syncByInterval) {
            long interval = rateLimiter.isForeground() ? foregroundSyncIntervalMs : backgroundSyncIntervalMs;
            if (elapsedTime > interval) {
                flushToDisk();
                lastSyncTime = nowTime;
            }
        } else {
            long dataSinceLastSync = currentOffset - lastSyncOffset;

            if (isProgressCompleted || shouldFlush(dataSinceLastSync, elapsedTime)) {
                flushToDisk();
                lastSyncTime = nowTime;
            }
        }
    }

    /**
     * Release runs on the CPU executor rather than the calling thread, and errors from it are
     * ignored. With no executor nothing happens here, though download() still releases the source
     * in its finally block.
     */
    private void closeSourceAsync() {
        if (responseSource == null) return;
        ExecutorService cpuExecutor = DownloadComponentManager.getCpuExecutor();
        if (cpuExecutor != null) {
            cpuExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        responseSource.release();
                    } catch (Throwable th) {
                    }
                }
            });
        }
    }

    private boolean isStopped() {
        return stopped || cancelled;
    }

    /**
     * On success it marks real download time and persists progress. With a store present, the
     * whole download info is saved. Without one, a multi-chunk task records the task's total bytes
     * through the file saver, and a single-chunk task records the chunk's offset. A multi-chunk
     * task also first dispatches chunk progress to the file saver. lastSyncOffset then moves up.
     * Flush time is counted even when the flush fails.
     */
    private void flushToDisk() {
        long flushStartNanos = monitorEnabled ? System.nanoTime() : 0L;
        // A failed flush is recorded and fails the download once the response is handled, unless
        // a later flush succeeds. Nothing is persisted and lastSyncOffset stays put.
        boolean flushed = false;
        try {
            fileWriter.flush();
            flushed = true;
        } catch (Exception e) {
            flushError = e;
        }
        if (flushed) {
            flushError = null;
            downloadInfo.updateRealDownloadTime(true);
            boolean multiChunk = downloadInfo.getChunkCount() > 1;
            DownloadStore storeDbCache = com.ss.android.socialbase.downloader.impls.DownloadStoreProvider.getStore(DownloadComponentManager.getContext());
            if (multiChunk) {
                dispatchProgress(this.fileSaver);
                if (storeDbCache == null) {
                    fileSaver.findByIdAndBytes(downloadInfo.getTaskId(), downloadInfo.getCurBytes());
                } else {
                    storeDbCache.saveDownloadInfo(downloadInfo);
                }
            } else {
                if (storeDbCache == null) {
                    fileSaver.findByIdAndBytes(chunk.getDownloadId(), currentOffset);
                } else {
                    storeDbCache.saveDownloadInfo(downloadInfo);
                }
            }
            lastSyncOffset = currentOffset;
        }
        if (monitorEnabled) {
            long flushTime = System.nanoTime() - flushStartNanos;
            flushTimeNanos += flushTime;
        }
    }

    public long getCurrentOffset() {
        return this.currentOffset;
    }

    /**
     * Only the bounds change; the offsets keep their values, so rangeEnd stays measured from the
     * current startOffset.
     */
    public void setRange(long start, long end) {
        rangeStart = start;
        rangeEnd = end;
    }

    /**
     * Also restarts counting: startOffset becomes offset, so bytes already written no longer count
     * toward rangeEnd.
     */
    public void resetRange(long offset, long start, long end) {
        currentOffset = offset;
        startOffset = offset;
        rangeStart = start;
        rangeEnd = end;
    }

    /**
     * Repeated calls do nothing. The loop sees the flag before its next read and returns; a
     * non-BaseException error raised after the flag is set also ends quietly.
     */
    public void stop() {
        if (stopped) {
            return;
        }

        this.stopped = true;
        closeSourceAsync();
    }

    /**
     * Taking the lock makes a block that is already in its progress step finish before the flag is
     * set.
     */
    public void cancel() {
        if (cancelled) {
            return;
        }

        synchronized (lock) {
            cancelled = true;
        }
        closeSourceAsync();
    }

    /**
     * Returns at once when stopped, cancelled or without a chunk. Any return from inside the loop
     * or an error path skips the flush-error and length checks at the end, though the finally
     * block still runs.
     */
    public void download() throws BaseException {
        if (isStopped() || chunk == null) {
            return;
        }

        long contentLength = DownloadDbUtils.getContentLength(responseSource);

        if (contentLength == 0) {
            // A zero content length fails at once with code 1004, before any file is opened.
            throw new ZeroLengthException(1004, "the content-length is 0");
        }

        long chunkStart = chunk.getOffsetBase();
        long wallStart = System.nanoTime();
        boolean detailedMonitor = monitorEnabled;
        boolean watchdog = responseSource instanceof AbstractCallback;

        DownloadErrorCallback readerInterface = null;

        long lastSyncSize = 0L;
        try {
            fileWriter = DownloadDbUtils.prepareDownloadFile(
                    downloadInfo.getTempPath(),
                    downloadInfo.getTempName(),
                    config.getInt("flush_buffer_size_byte", -1)
            );
            try {
                // Seeking to currentOffset makes writes resume where this chunk left off; a seek
                // failure becomes code 1054.
                fileWriter.seek(currentOffset);
            } catch (IOException e) {
                throw new BaseException(1054, e);
            }
            InputStream inputStream = responseSource.openStream();
            if (inputStream == null) {
                throw new BaseException(1042, new IOException("inputStream is null"));
            }

            downloadInfo.updateRealStartDownloadTime();
            readerInterface = createReader(inputStream);
            downloadInfo.setRwConcurrent(concurrentReader);
            needSync = downloadInfo.isOpenLimitSpeed();

            // 限速：每个时间窗口内允许写入的字节数
            long maxBytesPerSecond = SpeedLimitConfig.bytesPerSecond;
            long intervalMs = SpeedLimitConfig.intervalMs;
            // Quota per window is bytes per second divided by windows per second: for 1000000
            // bytes/s and 200 ms windows, 1000000 / 5 = 200000 bytes.
            long bytesPerInterval = maxBytesPerSecond / (1000L / intervalMs);
            // This local shadows the field of the same name and times only the speed-limit window.
            long lastSyncTime = System.currentTimeMillis();

            while (true) {
                if (isStopped()) {
                    return;
                }
                long readStartNanos = detailedMonitor ? System.nanoTime() : 0L;
                ByteBlock byteBlock = readerInterface.nextBuffer();
                if (detailedMonitor) {
                    readTimeNanos += System.nanoTime() - readStartNanos;
                }
                int length = byteBlock.length;
                // A length of -1 marks end of stream.
                if (length == -1) {
                    break;
                }
                // 服务器返回的下载超过需要下载的最大范围 修改读取长度
                if (!downloadInfo.isIgnoreDataVerify() && rangeEnd > currentOffset - startOffset && rangeEnd < currentOffset + length - startOffset) {
                    length = (int) (rangeEnd - (currentOffset - startOffset));
                }
                long writeStartNanos = detailedMonitor ? System.nanoTime() : 0L;
                fileWriter.write(byteBlock.data, 0, length);
                if (detailedMonitor) {
                    writeTimeNanos += System.nanoTime() - writeStartNanos;
                }
                // The block goes back to the reader only after its bytes are written, since the
                // reader may reuse the buffer.
                readerInterface.release(byteBlock);
                currentOffset += length;
                lastSyncSize += length;
                // Progress is counted, dispatched and synced under the same lock that cancel()
                // takes. Once cancel() returns, no later block reports progress.
                synchronized (lock) {
                    boolean syncNow;
                    if (syncWrites) {
                        if (!cancelled) {
                            syncNow = lock.addProgress(length);

                            dispatchProgress(this.bufferPool);
                            syncIfNeeded(syncNow);
                        }
                    } else {
                        syncNow = lock.addProgress(length);

                        dispatchProgress(this.bufferPool);
                        syncIfNeeded(syncNow);
                    }
                }

                // Storage and network rules are checked after every block, so a change in either
                // ends the download within one block.
                if (!downloadInfo.canResumeReserveWifi()) {
                    throw new StorageDeniedException();
                }
                if (!downloadInfo.isNetworkAllowed()) {
                    throw new WifiNotReadyException();
                }
                // 服务器返回的下载超过需要下载的最大范围 直接返回
                if (!downloadInfo.isIgnoreDataVerify() && rangeEnd >= 0 && rangeEnd <= currentOffset - startOffset) {
                    break;
                }

                // 超过当前窗口的写入上限时，等待到窗口结束再继续
                if (needSync && lastSyncSize > bytesPerInterval) {
                    long currentTime = System.currentTimeMillis();
                    long elapsedTime = currentTime - lastSyncTime;
                    if (elapsedTime < intervalMs) {
                        try {
                            Thread.sleep(intervalMs - elapsedTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    lastSyncTime = System.currentTimeMillis();
                    lastSyncSize = 0;
                }
            }
        } catch (BaseException e) {
            DownloadLogger.debug(TAG, "handleResponse: BaseException e = " + e);
            // With ignore_base_ex_on_stop_status set, a BaseException after stop or cancel ends
            // the call quietly.
            if (config.getBoolean("ignore_base_ex_on_stop_status") && isStopped()) {
                return;
            }
            if (DownloadLogger.isDebugEnabled()) {
                e.printStackTrace();
            }
            lastException = e;
            throw e;
        } catch (Throwable e) {
            // The response is told of the error before the stopped check, so it also hears of
            // errors that are then swallowed.
            if (watchdog) {
                ((AbstractCallback) responseSource).onError(e);
            }

            DownloadLogger.debug(TAG, "handleResponse: e = " + e);
            if (isStopped()) {
                return;
            }

            if (DownloadLogger.isDebugEnabled()) {
                e.printStackTrace();
            }
            try {
                // The throwable is converted into a BaseException, which is recorded for the
                // report and rethrown.
                DownloadDbUtils.throwBaseException(e, "ResponseHandler");
            } catch (BaseException ex) {
                lastException = ex;
                throw ex;
            }
        } finally {
            // The source is released here as well, whatever stop or cancel already did.
            if (responseSource != null) {
                responseSource.release();
            }
            if (readerInterface != null) {
                readerInterface.close();
            }
            // The last progress and flush run even when the loop failed, but not after cancel().
            // The inner finally closes the writer even if flushing throws.
            try {
                if (syncWrites) {
                    synchronized (lock) {
                        if (!cancelled) {
                            dispatchProgress(this.bufferPool);
                            // 最后强制同步
                            if (fileWriter != null) {
                                flushToDisk();
                            }
                        }
                    }
                } else {
                    dispatchProgress(this.bufferPool);
                    if (fileWriter != null) {
                        flushToDisk();
                    }
                }
            } finally {
                DownloadDbUtils.closeQuietly(fileWriter);
            }

            // The report covers every outcome (normal end, stop, cancel or error) and passes the
            // bytes handled since startOffset.
            elapsedNanos = System.nanoTime() - wallStart;
            ResponseReporter.report(
                    config,
                    downloadInfo,
                    url,
                    responseSource,
                    stopped,
                    cancelled,
                    lastException,
                    currentOffset - startOffset,
                    elapsedNanos,
                    detailedMonitor,
                    readTimeNanos,
                    writeTimeNanos,
                    flushTimeNanos,
                    null
            );
        }

        // Reached only after the loop ends normally; a flush failure that no later flush cleared
        // fails the download here.
        if (flushError != null) {
            DownloadDbUtils.throwBaseException(flushError, "ResponseHandler");
        }
        if (downloadInfo.isIgnoreDataVerify()) {
            return;
        }
        long downloadLength = currentOffset - startOffset;
        // 下载长度 不等于 预期文件长度
        if (downloadLength >= 0 && rangeEnd >= 0 && rangeEnd != downloadLength) {
            throw new BaseException(1051,
                    String.format("handle data length[%d] != content length[%d] downloadChunkContentLen[%d], range[%d, %d) , current offset[%d] , handle start from %d",
                            downloadLength, contentLength, rangeEnd, chunkStart, rangeStart, currentOffset, startOffset));
        }
    }

    /**
     * Offset persisted by the last successful flush; it may trail getCurrentOffset.
     */
    public long getLastSyncOffset() {
        return lastSyncOffset;
    }
}
