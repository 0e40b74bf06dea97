/*
 * Delays retries of failed downloads and runs them on the main thread, keeping at most one pending
 * retry per task id. scheduleRetry raises the task's scheduled-retry count, picks the delay and
 * posts a runnable that drops its own entry and then asks the dispatcher to resume the task.
 * notifyDownloadStarted cancels the pending retries of tasks the dispatcher already reports as
 * downloading. The pending map is shared by callers and the main thread, so every access locks on
 * it.
 */
package com.ss.android.socialbase.downloader.impls;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.downloader.DownloadDispatcher;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import app.download.config.ConfigProvider;
import download.log.DownloadLogger;

/**
 * Retries failed downloads later ("retry_schedule"): the delay comes from the task's retry delay
 * array, by the number of scheduled retries so far, and falls back to "retry_schedule" minutes. A retry still pending for a task that has started again is dropped.
 */
public class DownloadScheduler {
    private static final String TAG = "DownloadScheduler";
    private static final DownloadScheduler INSTANCE = new DownloadScheduler();
    /**
     * Bound to the main looper, so retries run on the main thread whatever thread scheduled them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SparseArray<Runnable> pending = new SparseArray<>();

    public static DownloadScheduler getInstance() {
        return INSTANCE;
    }

    public void scheduleRetry(DownloadInfo info) {
        if (info == null) {
            return;
        }
        final int taskId = info.getTaskId();
        // One-based number of this retry; it picks the entry of the delay array.
        int count = info.getRetryScheduleCount() + 1;
        long delayMs = new RetryDelayPolicy(info.getRetryDelayTimeArray()).getDelay(count, info.getRetryCount());
        if (delayMs <= 0) {
            // Fallback in whole minutes with a floor of one: a setting of 0 gives max(1, 0) *
            // 60000 = 60000 ms.
            delayMs = Math.max(1, ConfigProvider.getConfig(taskId).getInt("retry_schedule", 1)) * 60_000L;
        }
        // Stored before posting, so a later call moves on to the next delay even if this retry is
        // replaced.
        info.setRetryScheduleCount(count);
        Runnable retry = new Runnable() {
            @Override
            public void run() {
                synchronized (pending) {
                    pending.remove(taskId);
                }
                DownloadDispatcher.getInstance().resumeDownload(taskId);
            }
        };
        synchronized (pending) {
            Runnable old = pending.get(taskId);
            // A newer retry cancels the older one for the same task, so only the latest delay
            // counts.
            if (old != null) {
                handler.removeCallbacks(old);
            }
            pending.put(taskId, retry);
        }
        DownloadLogger.info(TAG, "schedule retry " + count + " of task " + taskId + " in " + delayMs + "ms");
        handler.postDelayed(retry, delayMs);
    }

    public void notifyDownloadStarted() {
        synchronized (pending) {
            // Walks backwards because removeAt shifts the entries after the removed index.
            for (int i = pending.size() - 1; i >= 0; i--) {
                if (DownloadDispatcher.getInstance().isDownloading(pending.keyAt(i))) {
                    handler.removeCallbacks(pending.valueAt(i));
                    pending.removeAt(i);
                }
            }
        }
    }
}
