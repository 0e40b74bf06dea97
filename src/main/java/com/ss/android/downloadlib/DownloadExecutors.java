package com.ss.android.downloadlib;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One background thread for the ad layer's delayed work; cancelScheduled drops what has not run.
 */
class DownloadExecutors {
    private static final DownloadExecutors INSTANCE = new DownloadExecutors();
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private final CopyOnWriteArrayList<ScheduledFuture<?>> scheduled = new CopyOnWriteArrayList<>();

    static DownloadExecutors getInstance() {
        return INSTANCE;
    }

    void schedule(Runnable runnable, long delayMs) {
        scheduled.add(executor.schedule(runnable, delayMs, TimeUnit.MILLISECONDS));
    }

    void cancelScheduled() {
        for (ScheduledFuture<?> future : scheduled) {
            future.cancel(false);
        }
        scheduled.clear();
    }
}
