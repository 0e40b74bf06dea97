package com.ss.android.socialbase.downloader.impls;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;
import com.ss.android.socialbase.downloader.downloader.DownloadService;
import com.ss.android.socialbase.downloader.model.DownloadTaskBuilder;

import download.log.DownloadLogger;

/**
 * The in-process service delegate: a task goes to the engine at once while DownloadService is
 * alive; otherwise it waits in a queue, the service is started, and the queue is handed on when
 * the service comes up.
 */
public class ChunkServiceImpl extends AbstractServiceDelegate<DownloadService> {
    private static final String TAG = "ChunkServiceImpl";
    private volatile boolean serviceStarting;

    @Override
    public boolean isBinderReady() {
        return isServiceAlive();
    }

    @Override
    public void initService() {
        serviceStarting = false;
        super.initService();
    }

    @Override
    public IBinder onBind(Intent binderProxy) {
        return null;
    }

    @Override
    public void onDestroyService() {
        super.onDestroyService();
        serviceStarting = false;
    }

    @Override
    public void destroyService() {
        DownloadService service = getService();
        if (service != null) {
            service.stopSelf();
        }
    }

    @Override
    public void addTask(DownloadTaskBuilder taskBuilder) {
        if (taskBuilder == null) {
            return;
        }
        if (isServiceAlive()) {
            drainPendingTasks();
            startOnEngine(taskBuilder);
        } else {
            enqueueTask(taskBuilder);
        }
    }

    /** Starts DownloadService; its initService drains the queue. */
    @Override
    protected void connect() {
        Context context = DownloadComponentManager.getContext();
        if (context == null || serviceStarting) {
            return;
        }
        serviceStarting = true;
        try {
            context.startService(new Intent(context, DownloadService.class));
        } catch (Throwable t) {
            serviceStarting = false;
            DownloadLogger.error(TAG, "startService failed: " + t);
        }
    }

    @Override
    protected void handOver(DownloadTaskBuilder taskBuilder) {
        startOnEngine(taskBuilder);
    }
}
