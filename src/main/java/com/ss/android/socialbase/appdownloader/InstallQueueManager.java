/*
 * Holds back APK installs for downloads so that only one runs at a time, keeping waiting download
 * ids in a bounded queue with no duplicates. install() either runs the install through
 * ApkInstallHelper at once or queues the id. processQueue() takes one id, installs it on the main
 * thread and schedules itself again 20 seconds later, until the queue is empty. Resumes of the
 * app, limited by a configurable interval, and onPackageReady() also start a drain.
 */
package com.ss.android.socialbase.appdownloader;

import external.support.download.common.core.appstatus.AppStatusManager;
import external.support.download.common.core.appstatus.AppStatusManager.BaseListener;
import download.log.DownloadLogger;
import app.download.config.ConfigProvider;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ss.android.socialbase.appdownloader.view.JumpUnknownSourceActivity;
import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.lang.ref.SoftReference;
import java.util.ArrayDeque;
import java.util.Queue;

public class InstallQueueManager {

    /**
     * Held as a soft reference so the activity can still be garbage-collected; setActivity()
     * stores it and takeActivity() hands it out.
     */
    private SoftReference<JumpUnknownSourceActivity> activityRef;
    private final Queue<Integer> pendingQueue = new ArrayDeque<>();
    /**
     * Set when installWithoutQueue returns 1 and cleared only when processQueue finds the queue
     * empty; while it is set, non-forced background installs are queued.
     */
    private boolean installing = false;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single shared instance, so removeCallbacks() and hasCallbacks() can find the pending
     * drain.
     */
    private Runnable processQueueTask = new Runnable() {
        @Override
        public void run() {
            processQueue();
        }
    };

    private long lastAttemptTime;
    private long lastResumeTime;

    private InstallQueueManager() {
        AppStatusManager.getInstance().addListener(new BaseListener() {
            @Override
            public void onResume() {
                if (pendingQueue.isEmpty()) return;
                long interval = ConfigProvider.getEmpty().getLong("install_on_resume_install_interval", 120_000L);
                long now = System.currentTimeMillis();
                long delta = now - lastResumeTime;
                // Resumes that come sooner than the interval put the drain off: with the default
                // 120000 ms and a resume 30000 ms after the last drain, the task runs 90000 ms
                // later.
                if (delta < interval) {
                    // Handler.hasCallbacks exists only from API 29, so older devices restart the
                    // timer instead of keeping a drain that is already scheduled.
                    if (Build.VERSION.SDK_INT < 29) {
                        handler.removeCallbacks(processQueueTask);
                        handler.postDelayed(processQueueTask, interval - delta);
                    } else if (!handler.hasCallbacks(processQueueTask)) {
                        handler.postDelayed(processQueueTask, interval - delta);
                    }
                } else {
                    lastResumeTime = System.currentTimeMillis();
                    processQueue();
                }
            }

            @Override
            public void onPause() {

            }
        });
    }

    private static class InstanceHolder {
        private static final InstallQueueManager instance = new InstallQueueManager();
    }

    public static InstallQueueManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Every attempt stamps lastAttemptTime, whatever its result, and install() uses it to keep
     * non-forced attempts at least one second apart.
     */
    private int installNow(Context context, int downloadId, boolean force) {
        int result = ApkInstallHelper.installWithoutQueue(context, downloadId, force);
        if (result == 1) {
            installing = true;
        }
        lastAttemptTime = System.currentTimeMillis();
        return result;
    }

    private void processQueue() {
        // From API 29 a drain in the background returns without taking an id or scheduling another
        // run.
        if (Build.VERSION.SDK_INT >= 29 && !AppStatusManager.getInstance().isAppForeground()) {
            return;
        }
        Integer downloadId;
        synchronized (pendingQueue) {
            downloadId = pendingQueue.poll();
        }

        handler.removeCallbacks(processQueueTask);
        if (downloadId != null) {
            Context context = DownloadComponentManager.getContext();
            // installNow always runs on the main thread, even when this method is called from
            // another thread.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        installNow(context, downloadId, false);
                    }
                });
            } else {
                installNow(context, downloadId, false);
            }
            // Each id taken gets 20000 ms before the next one is tried, whether or not its install
            // started.
            handler.postDelayed(processQueueTask, 20_000L);
        } else {
            installing = false;
        }
    }

    private boolean isRecentlyAttempted() {
        return System.currentTimeMillis() - lastAttemptTime < 1000L;
    }

    /**
     * Returns the stored activity at most once: the reference is cleared, so a second call gives
     * null until setActivity runs again.
     */
    public JumpUnknownSourceActivity takeActivity() {
        SoftReference<JumpUnknownSourceActivity> ref = activityRef;
        JumpUnknownSourceActivity activity = ref == null ? null : ref.get();
        activityRef = null;
        return activity;
    }

    public int install(Context context, int downloadId, boolean force) {
        if (force) {
            return installNow(context, downloadId, force);
        }
        // A call within one second of the last attempt is tried again after one second, and 1 is
        // returned straight away.
        if (isRecentlyAttempted()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    install(context, downloadId, force);
                }
            }, 1000L);
            return 1;
        }

        if (AppStatusManager.getInstance().isAppForeground()) {
            DownloadLogger.log("leaves", "on Foreground");
            return installNow(context, downloadId, force);
        }

        // When installs are blocked, the id is neither installed nor queued, yet 1 is still
        // returned.
        boolean direct = InstallEnvironment.isInstallBlocked();

        if (direct) {
            return 1;
        }

        // From API 29, background installs always go through the queue; below that, they run
        // directly when nothing is queued or installing.
        boolean requiresActivity = Build.VERSION.SDK_INT >= 29;
        if (pendingQueue.isEmpty() && !installing && !requiresActivity) {
            return installNow(context, downloadId, force);
        }

        // The oldest ids are dropped until at most queueSize remain, and then the new id is added;
        // with the default of 3, a queue of five loses its two oldest.
        int queueSize = ConfigProvider.getEmpty().getInt("install_queue_size", 3);
        synchronized (pendingQueue) {
            while (pendingQueue.size() > queueSize) {
                pendingQueue.poll();
            }
        }
        // Below API 29, a timeout (default 20000 ms, read for each download) restarts the drain;
        // from API 29, draining waits for a resume or for onPackageReady.
        if (!requiresActivity) {
            handler.removeCallbacks(processQueueTask);
            handler.postDelayed(processQueueTask, ConfigProvider.getConfig(downloadId).getLong("install_queue_timeout", 20_000L));
        }
        synchronized (pendingQueue) {
            // An id that is already queued is not added again, but the call still returns 1.
            if (!pendingQueue.contains(downloadId)) {
                pendingQueue.offer(downloadId);
            }
        }
        return 1;
    }

    public void setActivity(JumpUnknownSourceActivity activity) {
        activityRef = new SoftReference<>(activity);
    }

    void onPackageReady(DownloadInfo info, String path) {
        if (info != null && !TextUtils.isEmpty(path)) {
            processQueue();
        }
    }
}
