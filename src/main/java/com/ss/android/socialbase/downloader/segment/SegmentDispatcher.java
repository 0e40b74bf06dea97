/*
 * The dispatcher's monitor guards the pending queue, the writer map, the reader list and the count
 * of running readers. failure and stopped are volatile so readers can check them without the lock.
 * A caller runs plan or restore first, then download on its own thread, which blocks until every
 * reader has finished. stop may come from another thread at any time. Readers report back through
 * the SegmentWriteListener methods, and the pool is the only channel for bytes from the readers to
 * the writer.
 */
package com.ss.android.socialbase.downloader.segment;

import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.DownloadHttpException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.HttpHeader;
import com.ss.android.socialbase.downloader.model.ResponseHeaderInfo;

import app.download.config.ConfigProvider;
import download.network.ResponseBody;
import download.throttle.RateLimiter;
import download.util.DownloadDbUtils;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Downloads a task in segments. Readers (Connection2) on the chunk executor each take the next
 * segment and read it with a Range request from their url (the current url, and the backup urls
 * when url balancing is on) into blocks of one BlockPool; a MultiSegmentWriter on the calling
 * thread writes each block at its segment's offset and stores the segment map. The first failure
 * stops every reader; the stored map lets the next run go on from the written offsets.
 * A task downloads in segments when its setting has a "segment_config" object whose
 * "segment_mode" is not 0.
 */
public class SegmentDispatcher implements SegmentWriteListener {
    private final DownloadInfo info;
    private final DownloadConfig config;
    private final BlockPool pool;
    private final MultiSegmentWriter writer;
    /**
     * All segments in start-offset order; each segment's index is its position here.
     */
    private final List<Segment> segments = new ArrayList<>();
    /**
     * Segments not yet handed to any reader, polled under the lock.
     */
    private final LinkedList<Segment> pending = new LinkedList<>();
    /**
     * The writer of each segment now being read; the entry goes when the segment leaves its
     * reader.
     */
    private final Map<Segment, SegmentWriter> writers = new HashMap<>();
    private final List<Reader> readers = new ArrayList<>();
    /**
     * The first error only; later errors are ignored.
     */
    private volatile BaseException failure;
    private volatile boolean stopped;
    /**
     * Readers that have not called onFinish yet; whoever brings it to zero closes the pool.
     */
    private int running;

    public SegmentDispatcher(DownloadInfo info, DownloadConfig config, RateLimiter limiter) {
        this.info = info;
        this.config = config;
        // Readers block in obtain while every block is queued to the writer, so memory stays at
        // bufferCount * bufferSize.
        this.pool = new BlockPool(config.getBufferCount(), config.getBufferSize());
        this.writer = new MultiSegmentWriter(info, limiter, pool);
    }

    /** The task's segment config, or null when the task does not download in segments. */
    public static DownloadConfig configFor(DownloadInfo info) {
        JSONObject json = ConfigProvider.forDownload(info).getJsonObject("segment_config");
        if (json == null) {
            return null;
        }
        DownloadConfig config = DownloadConfig.fromJson(json);
        return config.isSegmentDisabled() ? null : config;
    }

    /** Splits [0, total) into segments of at least segment_min_kb, and of at most segment_max_kb if set. */
    public void plan(long total) {
        // Example: total 10 MB, min 2 MB, max unset gives 5 segments of 2 MB; a 1 MB max raises
        // that to 10. A total below the minimum gives one segment.
        long count = Math.max(1, total / config.getSegmentMinBytes());
        long max = config.getSegmentMaxBytes();
        if (max > 0) {
            count = Math.max(count, (total + max - 1) / max);
        }
        // Integer division leaves the remainder to the last segment: total 10 with count 3 gives
        // [0,2], [3,5], [6,9].
        long size = total / count;
        for (int i = 0; i < count; i++) {
            long start = i * size;
            Segment segment = new Segment(start, i == count - 1 ? total - 1 : start + size - 1);
            segment.setIndex(i);
            segments.add(segment);
        }
        pending.addAll(segments);
        // A map left by an earlier run would be merged with these segments.
        DownloadComponentManager.getDownloadConfig().saveSegmentMap(info.getTaskId(), new HashMap<Long, Segment>());
    }

    /**
     * Takes the stored segments of an earlier run; their written bytes become the task's current
     * bytes. Returns false when none are stored.
     */
    public boolean restore(Collection<Segment> stored) {
        // The caller is expected to plan fresh segments instead.
        if (stored.isEmpty()) {
            return false;
        }
        for (Segment segment : stored) {
            // Copies, so the stored objects are left untouched.
            segments.add(new Segment(segment));
        }
        Collections.sort(segments, new Comparator<Segment>() {
            @Override
            public int compare(Segment a, Segment b) {
                return Long.compare(a.getStartOffset(), b.getStartOffset());
            }
        });
        for (int i = 0; i < segments.size(); i++) {
            Segment segment = segments.get(i);
            segment.setIndex(i);
            // A segment whose current offset is past its end is fully written and is not read
            // again.
            if (segment.getCurrentOffset() <= segment.getEndOffset()) {
                pending.add(segment);
            }
        }
        info.setCurBytes(SegmentRanges.getDownloadedBytes(segments));
        return true;
    }

    /** Runs the readers and the writer until every segment is written, or a failure or stop. */
    public void download() throws BaseException {
        List<UrlRecord> urls = new ArrayList<>();
        // The current url comes first, so with round-robin assignment reader 0 always uses it;
        // with 3 urls and 5 readers the urls go 0, 1, 2, 0, 1.
        urls.add(new UrlRecord(info.getCurrentUrl(), true));
        if (config.isUrlBalanceEnabled() && !config.isSingleUrl() && info.getBackUpUrls() != null) {
            for (String url : info.getBackUpUrls()) {
                urls.add(new UrlRecord(url, false));
            }
        }
        // The temp file and its directory are made here once, before the writers open it in parallel.
        DownloadDbUtils.closeQuietly(DownloadDbUtils.prepareDownloadFile(info.getTempPath(), info.getTempName(), -1));
        config.setThreadCount(segments.size());
        // Never more readers than unfinished segments; when every restored segment is complete
        // this is 0.
        int threads = Math.min(config.getThreadCount(), pending.size());
        synchronized (this) {
            // A stop that arrived during planning ends here before any reader starts.
            if (stopped) {
                return;
            }
            running = threads;
            for (int i = 0; i < threads; i++) {
                readers.add(new Reader(urls.get(i % urls.size())));
            }
            // With no readers, no onFinish will ever close the pool, so it is closed here to let
            // the writer end at once.
            if (threads == 0) {
                pool.close();
            }
        }
        for (Reader reader : readers) {
            DownloadComponentManager.getChunkExecutor().execute(reader);
        }
        BaseException writeError = null;
        try {
            // Runs on this thread until the pool is closed and its queued blocks are written.
            writer.loopAndWrite(pool);
        } catch (BaseException e) {
            writeError = e;
        }
        synchronized (this) {
            // Readers still running means the writer ended early; closing everything makes them
            // fail fast so the wait below can end.
            if (running > 0) {
                // The writer ended first: the readers stop too.
                if (failure == null && writeError != null) {
                    failure = writeError;
                }
                closeAll();
            }
            // Woken by each onFinish, so no reader outlives this call.
            while (running > 0) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    // Restores the interrupt flag before reporting the interruption as error 1056.
                    throw new BaseException(1056, e);
                }
            }
        }
        // A stopped download returns quietly; the stored segment map lets the next run continue.
        if (stopped) {
            return;
        }
        if (failure != null) {
            throw failure;
        }
        // Even without reported errors, every segment must be read past its end, or the writer's
        // error or 1056 is thrown.
        for (Segment segment : segments) {
            if (segment.getCurrentOffset() <= segment.getEndOffset()) {
                throw writeError != null ? writeError : new BaseException(1056, "segment not complete: " + segment);
            }
        }
    }

    /** Pause (the written offsets are stored) or cancel (nothing more is stored). */
    public void stop(boolean cancel) {
        synchronized (this) {
            // Set under the lock, so download's own check and createSegment see it consistently
            // with the closing below.
            stopped = true;
            if (cancel) {
                writer.stop();
            } else {
                writer.pause();
            }
            closeAll();
        }
    }

    private void closeAll() {
        // Closing the pool wakes readers blocked in obtain and ends the writer; releasing each
        // response body breaks reads blocked on the network.
        pool.close();
        for (Reader reader : readers) {
            ResponseBody body = reader.body;
            if (body != null) {
                body.release();
            }
        }
    }

    @Override
    public void onPrepare(Connection2 chain, Segment segment, UrlRecord url, ResponseHeaderInfo content) throws BaseException {
        // Anything but 206 means the server ignored the Range header, so the bytes would be
        // written at the wrong offset.
        if (content.responseCode != 206) {
            throw new DownloadHttpException(1004, content.responseCode, "segment " + segment.getIndex() + " of " + url.url + " not served as a range");
        }
        // Example: current offset 500 and end 999 expect 500 bytes. An unknown length (negative)
        // is accepted.
        long expected = segment.getEndOffset() - segment.getCurrentOffset() + 1;
        if (content.getContentLength() >= 0 && content.getContentLength() != expected) {
            throw new BaseException(1004, "segment length " + content.getContentLength() + ", expected " + expected);
        }
    }

    @Override
    public BufferConsumer createWriter(Connection2 task, Segment segment) throws BaseException {
        SegmentWriter segmentWriter = new SegmentWriter(info, pool, segment);
        synchronized (this) {
            // Registered before the writer is queued, so onSegmentReset can always find and retire
            // it.
            writers.put(segment, segmentWriter);
        }
        writer.addPendingTask(segmentWriter);
        return segmentWriter.getStream();
    }

    @Override
    public synchronized Segment createSegment(Connection2 task, UrlRecord url) {
        if (stopped || failure != null) {
            return null;
        }
        // An empty queue returns null, which ends the reader's loop.
        Segment segment = pending.poll();
        if (segment != null) {
            segment.acquire();
            segment.task = task;
        }
        return segment;
    }

    @Override
    public void onProgress(Connection2 task, UrlRecord url, Segment segment, BaseException ex, int progress, int total) {
        url.addDownloadedBytes(progress);
        // A successful read clears the url's failure record.
        url.clearFailure();
    }

    @Override
    public void onError(Connection2 task, UrlRecord url, Segment segment, BaseException ex) {
        url.recordFailure();
        synchronized (this) {
            // Only the first error is kept and closes everything; the stop exceptions that closing
            // causes in other readers then fall through here unrecorded.
            if (failure == null && !stopped) {
                failure = ex;
                closeAll();
            }
        }
    }

    @Override
    public void onSegmentFlush(Connection2 task, Segment segment) throws BaseException {
        // Checked after every block, so a reader ends within one block of a stop or failure.
        if (stopped || failure != null) {
            throw new SegmentStopException("segment " + segment.getIndex() + " stopped");
        }
    }

    @Override
    public void onSegmentComplete(Connection2 task, Segment segment) {
        // Records how far the reader got before the segment is released.
        segment.setReadOffset(task.getLastOffset());
        onSegmentReset(task, segment);
    }

    /** The segment leaves its connection; its writer is retired behind the blocks already queued. */
    @Override
    public void onSegmentReset(Connection2 task, Segment segment) {
        SegmentWriter segmentWriter;
        synchronized (this) {
            segment.task = null;
            segment.release();
            segmentWriter = writers.remove(segment);
        }
        if (segmentWriter == null) {
            return;
        }
        try {
            // An end marker (length -1) queued behind the segment's data blocks, so the writer
            // retires it only after writing them; obtain may wait for a free block.
            ByteBlock block = pool.obtain();
            block.length = -1;
            block.consumer = segmentWriter;
            pool.consume(block);
        } catch (BlockPoolClosedException | InterruptedException e) {
            // A closed pool ends the writer, which then releases every writer it holds.
        }
    }

    @Override
    public void onDownloadStart(Connection2 task) {
        ((Reader) task).url.addConnection(task);
    }

    @Override
    public void onFinish(Connection2 task) {
        ((Reader) task).url.removeConnection(task);
        synchronized (this) {
            // The last reader to finish closes the pool, letting the writer drain what is queued
            // and return.
            if (--running == 0) {
                // The writer writes what is queued, then ends.
                pool.close();
            }
            // Wakes download's wait loop to recheck running.
            notifyAll();
        }
    }

    /** One connection: reads the segments it is given, one Range request each. */
    private class Reader implements Connection2, Runnable {
        final UrlRecord url;
        /**
         * Exposed so closeAll can release it from another thread; null between requests.
         */
        volatile ResponseBody body;
        private volatile long lastOffset;

        Reader(UrlRecord url) {
            this.url = url;
        }

        @Override
        public long getLastOffset() {
            return lastOffset;
        }

        @Override
        public void run() {
            // Paired with onFinish in the finally, so the url's connection count and running stay
            // balanced.
            onDownloadStart(this);
            try {
                Segment segment;
                while ((segment = createSegment(this, url)) != null) {
                    try {
                        read(segment);
                    } catch (BaseException e) {
                        // The segment is released first, so its writer is retired, and then the
                        // error is reported; the reader stops taking segments.
                        onSegmentReset(this, segment);
                        onError(this, url, segment, e);
                        return;
                    }
                    onSegmentComplete(this, segment);
                }
            } finally {
                onFinish(this);
            }
        }

        private void read(Segment segment) throws BaseException {
            long end = segment.getEndOffset();
            // The Range request starts at the segment's current offset, so bytes written by an
            // earlier run are not fetched again.
            lastOffset = segment.getCurrentOffset();
            List<HttpHeader> headers = DownloadDbUtils.buildRangeHeaders(info.getExtraHeaders(), info.getETag(), lastOffset, end);
            ResponseBody response;
            try {
                response = DownloadComponentManager.openConnection(true, 0, url.url, headers);
            } catch (BaseException e) {
                throw e;
            } catch (Exception e) {
                throw new BaseException(1056, e);
            }
            if (response == null) {
                throw new BaseException(1022, "no connection for " + url.url);
            }
            body = response;
            try {
                onPrepare(this, segment, url, new ResponseHeaderInfo(url.url, response));
                BufferConsumer stream = createWriter(this, segment);
                InputStream in = response.openStream();
                while (lastOffset <= end) {
                    ByteBlock block = pool.obtain();
                    // Each read is capped at the bytes left in the segment: with 8192-byte blocks
                    // and 100 bytes left, it reads at most 100.
                    int n = in.read(block.data, 0, (int) Math.min(block.data.length, end - lastOffset + 1));
                    if (n < 0) {
                        // The unused block goes back to the pool before the early end of the
                        // stream is reported as 1004.
                        pool.release(block);
                        throw new BaseException(1004, "segment " + segment.getIndex() + " ended at " + lastOffset);
                    }
                    block.length = n;
                    stream.consume(block);
                    lastOffset += n;
                    onProgress(this, url, segment, null, n, (int) (end - segment.getStartOffset() + 1));
                    onSegmentFlush(this, segment);
                }
            } catch (IOException | InterruptedException e) {
                // After a stop or failure, the I/O error caused by closeAll becomes a
                // SegmentStopException, which onError then ignores.
                if (stopped || failure != null) {
                    throw new SegmentStopException("segment " + segment.getIndex() + " stopped");
                }
                // Any other I/O or interrupt error becomes a BaseException.
                DownloadDbUtils.throwBaseException(e, "SegmentReader");
            } finally {
                // Cleared before release, so closeAll no longer reaches this response.
                body = null;
                response.release();
            }
        }
    }
}
