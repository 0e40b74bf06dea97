/*
 * Reads blocks from a BlockReader in one loop, hands each block to the consumer it names, and
 * returns it to a BlockRecycler. From time to time it flushes and syncs every registered
 * SegmentWriter, then saves a merged segment map and the DownloadInfo through the download cache.
 * Writers come in through addPendingTask, and a block with length -1 queues a writer to be
 * released after the next sync. pause and stop set volatile flags that end the loop after the
 * current block. The sync_strategy setting chooses between a timed schedule and a byte-and-time
 * threshold.
 */
package com.ss.android.socialbase.downloader.segment;

import android.os.SystemClock;

import com.ss.android.socialbase.downloader.downloader.DownloadCache;
import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;
import com.ss.android.socialbase.downloader.exception.BackUpPausedException;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.WifiOnlyException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import app.download.config.ConfigProvider;
import download.log.DownloadLogger;
import download.network.TrafficSampler;
import download.throttle.RateLimiter;
import download.util.DownloadDbUtils;
import sdk.download.core.base.impl.monitor.ResponseReporter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

class MultiSegmentWriter
{
    /**
     * Writers flushed and synced by every syncToDisk; guarded by this, like addedTasks.
     */
    private final List<SegmentWriter> pendingTasks = new LinkedList<>();
    /**
     * Writers released and removed from pendingTasks at the end of the next syncToDisk.
     */
    private final List<SegmentWriter> addedTasks = new ArrayList<>();
    private final DownloadInfo downloadInfo;
    private final DownloadCache downloader;
    private final BlockRecycler listener;
    private final sdk.download.core.base.impl.app.RateLimiter foregroundChecker;
    private final ConfigProvider settings;
    private final boolean useTimedSync;
    private final long foregroundIntervalMs;
    private final long backgroundIntervalMs;
    private final RateLimiter rateLimiter;
    private final boolean monitorReadWrite;
    /**
     * The error loopAndWrite last threw; the finally block checks it so that a late sync failure
     * does not replace an earlier error.
     */
    private BaseException lastError;
    /**
     * Total nanoseconds spent in syncToDisk, added only when monitorReadWrite is set and never
     * reset.
     */
    private long syncTimeNanos;
    /**
     * The loop tests this first and reads paused and stopped only when it is set; a signal with
     * neither flag set is simply cleared.
     */
    private volatile boolean signaled = false;
    private volatile boolean paused = false;
    private volatile boolean stopped = false;
    /**
     * Download byte count at the last successful sync; the byte-based policy measures unsynced
     * data from it.
     */
    private volatile long syncedBytes = 0L;
    /**
     * Holds the uptime in milliseconds that syncIfNeeded received at the last sync, starting at 0.
     */
    private volatile long lastSyncOffset = 0L;


    MultiSegmentWriter(DownloadInfo info, RateLimiter limiter, BlockRecycler recycler)
    {
        downloadInfo = info;
        downloader = DownloadComponentManager.getDownloadConfig();
        rateLimiter = limiter;
        listener = recycler;
        foregroundChecker = sdk.download.core.base.impl.app.RateLimiter.getInstance();
        settings = ConfigProvider.getConfig(info.getTaskId());
        // A sync_strategy of 1 selects timed syncing; any other value uses the threshold in
        // exceedsThreshold.
        useTimedSync = settings.getInt("sync_strategy", 0) == 1;
        if (useTimedSync)
        {
            int fg = settings.getInt("sync_interval_ms_fg", 5000);
            int bg = settings.getInt("sync_interval_ms_bg", 1000);
            // Both intervals have a floor of 500 ms, so a configured 100 becomes 500.
            foregroundIntervalMs = Math.max(fg, 500);
            backgroundIntervalMs = Math.max(bg, 500);
        }
        else
        {
            foregroundIntervalMs = 0L;
            backgroundIntervalMs = 0L;
        }

        monitorReadWrite = settings.getIntOrZero("monitor_rw") == 1;
    }

    private void syncIfNeeded(long currentTime, boolean rateLimited)
        throws IOException
    {
        // currentTime and lastSyncOffset are both uptime milliseconds; with a last sync at 10000
        // and now 15200 the gap is 5200, past the 5000 ms foreground default.
        long elapsedSinceLastSync = currentTime - lastSyncOffset;

        if (useTimedSync)
        {
            long threshold = foregroundChecker.isForeground()
                ? foregroundIntervalMs : backgroundIntervalMs;

            if (elapsedSinceLastSync > threshold)
            {
                syncToDisk();
                lastSyncOffset = currentTime;
            }
        }
        else
        {
            // Example: curBytes 300000 and syncedBytes 200000 give 100000, above 65536, so with
            // 600 ms elapsed a sync runs; a rate-limited signal forces one regardless.
            // lastSyncOffset advances even when syncToDisk saves nothing, because a sync() failure
            // is swallowed inside it.
            long writtenBytes = downloadInfo.getCurBytes() - syncedBytes;

            if (rateLimited || exceedsThreshold(writtenBytes, elapsedSinceLastSync))
            {
                syncToDisk();
                lastSyncOffset = currentTime;
            }
        }
    }

    /**
     * Determines whether a sync threshold is exceeded by comparing Written bytes and elapsed Time.
     */
    private boolean exceedsThreshold(long Written, long elapsed)
    {
        // Both limits are strict: exactly 65536 bytes or exactly 500 ms does not trigger a sync.
        return Written > 64*1024 && elapsed > 500;
    }

    private void addTask(BufferConsumer task)
    {
        synchronized (this)
        {
            // The cast throws ClassCastException for any consumer that is not a SegmentWriter.
            addedTasks.add((SegmentWriter) task);
        }
    }

    private void prepareTasks(List<SegmentWriter> tasks)
        throws IOException
    {
        for (SegmentWriter writer : tasks)
        {
            writer.flush();
        }
    }

    private void collectSegments(List<SegmentWriter> tasks, Map<Long, Segment> mBlocks)
    {
        for (SegmentWriter task : tasks)
        {
            Segment record = task.getSegment();
            // Entries are keyed by start offset, so a writer whose segment starts where an
            // existing entry starts updates that entry instead of adding a new one.
            Segment mBlock2 = mBlocks.get(record.getStartOffset());

            if (mBlock2 == null)
            {
                // A new entry is built with the copying constructor, so the map does not hold the
                // writer's live segment object.
                Segment mBlock3 = new Segment(record);
                mBlocks.put(record.getStartOffset(), mBlock3);
            }
            else
            {
                mBlock2.setCurrentOffset(record.getCurrentOffset());
                mBlock2.setEndOffset(record.getEndOffset());
            }
        }
    }

    private void syncTasks(List<SegmentWriter> tasks)
        throws IOException
    {
        for (SegmentWriter task : tasks)
        {
            task.sync();
        }
    }

    private void syncToDisk()
        throws IOException
    {
        boolean ok = false;
        final boolean monitor = monitorReadWrite;
        final long t1 = monitor ? System.nanoTime() : 0;
        final DownloadInfo info = downloadInfo;
        final DownloadCache cache = downloader;
        final List<SegmentWriter> tasks = pendingTasks;
        final List<SegmentWriter> added = addedTasks;
        // When the cache returns a map, that map is updated in place; otherwise a small new map is
        // filled and then saved.
        Map<Long, Segment> mBlocks = cache.getSegmentMap(info.getTaskId());

        if (mBlocks == null)
        {
            mBlocks = new HashMap<>(4);
        }

        // Holding this keeps addPendingTask and addTask from changing the lists while they are
        // flushed, synced and pruned.
        synchronized (this)
        {
            // Flushing runs outside the try, so a flush IOException leaves syncToDisk at once and
            // skips segment collection and the release of added writers.
            prepareTasks(tasks);

            try
            {
                // A sync failure is only printed; ok stays false, so the map and DownloadInfo are
                // not saved, but offsets are still merged and added writers still released.
                syncTasks(tasks);
                ok = true;
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }

            collectSegments(tasks, mBlocks);

            if (added.size() > 0)
            {
                finishTasks(added);
                // Released writers leave pendingTasks here, so later syncs no longer flush them.
                tasks.removeAll(added);
                added.clear();
            }
        }

        if (ok)
        {
            info.setSegmentsSynced(true);
            cache.saveSegmentMap(info.getTaskId(), mBlocks);
            cache.updateDownloadInfo(info);
            // Resets the byte baseline that syncIfNeeded measures new data from.
            syncedBytes = info.getCurBytes();
        }

        if (monitor)
        {
            long t2 = System.nanoTime() - t1;
            syncTimeNanos += t2;
        }
    }

    private void finishTasks(List<SegmentWriter> tasks)
    {
        for (SegmentWriter task : tasks)
        {
            task.release();
        }
    }

    public void pause()
    {
        // May be called from another thread; the loop sees the flag once it finishes writing the
        // current block.
        signaled = paused = true;
    }

    public void stop()
    {
        signaled = stopped = true;
    }

    void loopAndWrite(BlockReader blockReader)
        throws BaseException
    {
        // A pause or stop set before the loop starts skips all work, including the final sync and
        // the report.
        if (paused || stopped)
        {
            return;
        }

        TrafficSampler.refreshUseTotalBytes();
        lastError = null;
        final DownloadInfo info = downloadInfo;
        final RateLimiter limiter = rateLimiter;
        final BlockRecycler listener = this.listener;
        final long startBytes = info.getCurBytes();
        final long startTimeNanos = System.nanoTime();
        final boolean monitorReadWrite = this.monitorReadWrite;
        long rateThresh = 0L;
        int dirtyBytes = 0;
        long readTimeNanos = 0L;
        long writeTimeNanos = 0L;
        long stepStartNanos = 0L;

        try
        {
            info.updateRealStartDownloadTime();

            while (true)
            {
                if (monitorReadWrite)
                {
                    stepStartNanos = System.nanoTime();
                }
                // Read the data block
                final ByteBlock block = blockReader.read();
                if (monitorReadWrite)
                {
                    readTimeNanos += System.nanoTime() - stepStartNanos;
                }
                final int eno = block.length;

                if (eno == -1)
                {
                    // A length of -1 carries a new writer to register instead of data
                    addTask(block.consumer);
                    // The carrier block goes back to the recycler just like a data block.
                    listener.release(block);
                    continue;
                }

                if (monitorReadWrite)
                {
                    stepStartNanos = System.nanoTime();
                }
                // write data block
                block.consumer.consume(block);
                if (monitorReadWrite)
                {
                    writeTimeNanos += System.nanoTime() - stepStartNanos;
                }
                // Release the data block
                listener.release(block);

                if (signaled)
                {
                    if (paused || stopped)
                    {
                        //	Abort immediately
                        break;
                    }
                    signaled = false;
                }

                // Counts data written since the last report to the limiter; with 8192-byte blocks,
                // the check below first passes after the eighth block.
                dirtyBytes += eno;

                if (dirtyBytes >= 64*1024)
                {
                    long currentTime = SystemClock.uptimeMillis();

                    // Reports at most once per 100 ms; between reports the count keeps growing
                    // past 64 KiB until the interval has passed.
                    if (currentTime - rateThresh > 100)
                    {
                        // Report the written bytes to the rate limiter
                        boolean rateLimited = limiter.record(dirtyBytes);
                        rateThresh = dirtyBytes = 0;
                        syncIfNeeded(currentTime, rateLimited);

                        // When TrafficSampler.useTotalBytes is false, an only-Wi-Fi task fails
                        // with WifiOnlyException, and a task with a paused Wi-Fi reservation that
                        // is supported fails with BackUpPausedException.
                        if (!TrafficSampler.useTotalBytes)
                        {
                            if (info.isOnlyWifi())
                            {
                                throw new WifiOnlyException();
                            }
                            else if (info.isReserveWifiPaused() && info.isWifiReservationSupported())
                            {
                                throw new BackUpPausedException();
                            }
                        }

                        rateThresh = currentTime;
                    }
                }
            }
        }
        catch (SegmentStopException e)
        {
            // Rethrown without logging and recorded, so the finally block knows an error is in
            // flight.
            throw lastError = e;
        }
        catch (BaseException e)
        {
            // With ignore_base_ex_on_stop_status set, a BaseException after pause or stop is
            // swallowed and the method returns normally.
            if (settings.getBoolean("ignore_base_ex_on_stop_status") && (paused || stopped))
            {
                ;
            }
            else
            {
                if (DownloadLogger.isDebug())
                {
                    e.printStackTrace();
                }

                DownloadLogger.log("MultiSegmentWriter", "loopAndWrite:  BaseException e = " + e);
                throw lastError = e;
            }
        }
        catch (Throwable e)
        {
            // Other throwables are ignored once paused or stopped; otherwise
            // DownloadDbUtils.throwBaseException converts them to a BaseException, which is
            // rethrown.
            if (!paused && !stopped)
            {
                if (DownloadLogger.isDebug())
                {
                    e.printStackTrace();
                }

                DownloadLogger.log("MultiSegmentWriter", "loopAndWrite:  e = " + e);
                try
                {
                    DownloadDbUtils.throwBaseException(e, "loopAndWrite");
                }
                catch (BaseException ex)
                {
                    throw lastError = ex;
                }
            }
        }
        finally
        {
            // Bytes written since the last report still go to the limiter; any failure here is
            // ignored so it cannot hide the loop's outcome.
            if (dirtyBytes > 0)
            {
                try
                {
                    limiter.record(dirtyBytes);
                }
                catch (Throwable e1)
                {
                }
            }

            Throwable throwable = null;

            // A stopped download skips the final sync, while a paused one still saves its
            // progress.
            if (!stopped)
            {
                try
                {
                    syncToDisk();
                }
                catch (Throwable e)
                {
                    throwable = e;
                    DownloadLogger.log("MultiSegmentWriter", "loopAndWrite: finally sync, e = " + throwable);
                }
            }

            // Each pending writer is released and dropped whatever the outcome, so a later
            // loopAndWrite starts with no writers until addPendingTask adds them.
            synchronized (this)
            {
                finishTasks(pendingTasks);
                pendingTasks.clear();
            }

            long bytes = info.getCurBytes() - startBytes;
            long elapsedTimeNanos = System.nanoTime() - startTimeNanos;
            // Reports this run's bytes and elapsed time, along with read, write and cumulative
            // sync times, which are measured only when monitorReadWrite is set.
            ResponseReporter.report(
                settings, info, info.getUrl(), null, paused, stopped, lastError, bytes, elapsedTimeNanos,
                monitorReadWrite, readTimeNanos, writeTimeNanos, this.syncTimeNanos, null);

            // A final-sync failure is raised only for a run that was not paused, not stopped and
            // not already failing, so it never replaces an error in flight.
            if (throwable != null &&
                    !(paused || stopped || lastError != null))
            {
                try
                {
                    DownloadDbUtils.throwBaseException(throwable, "loopAndWrite_finally");
                }
                catch (BaseException ex)
                {
                    throw lastError = ex;
                }
            }
        }
    }

    /**
     * Shares the lock with syncToDisk, so a writer added during a sync waits and joins the next
     * one.
     */
    void addPendingTask(SegmentWriter writer)
    {
        synchronized (this)
        {
            pendingTasks.add(writer);
        }
    }
}
