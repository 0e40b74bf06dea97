package com.ss.android.socialbase.downloader.impls;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;
import com.ss.android.socialbase.downloader.downloader.DownloadService;
import com.ss.android.socialbase.downloader.downloader.DownloadServiceDelegate;
import com.ss.android.socialbase.downloader.downloader.ServiceBinderListener;
import com.ss.android.socialbase.downloader.model.DownloadTaskBuilder;

import download.log.DownloadLogger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The in-process service delegate: a task goes to the engine at once while DownloadService is
 * alive; otherwise it waits in a queue, the service is started, and the queue is handed on when
 * the service comes up.
 */
public class ChunkServiceImpl implements DownloadServiceDelegate<DownloadService> {
    private static final String TAG = "ChunkServiceImpl";
    private final List<DownloadTaskBuilder> pendingTasks = new ArrayList<>();
    private volatile WeakReference<DownloadService> serviceRef;
    private ServiceBinderListener binderListener;
    private volatile boolean serviceStarting;

    @Override
    public void setServiceReference(WeakReference<DownloadService> weakReference) {
        this.serviceRef = weakReference;
    }

    @Override
    public void setBinderListener(ServiceBinderListener listener) {
        this.binderListener = listener;
    }

    @Override
    public boolean isServiceAlive() {
        WeakReference<DownloadService> ref = serviceRef;
        return ref != null && ref.get() != null;
    }

    @Override
    public boolean isBinderReady() {
        return isServiceAlive();
    }

    @Override
    public void onStartCommand(Intent intent, int flags, int startId) {
        drainPendingTasks();
    }

    @Override
    public void initService() {
        serviceStarting = false;
        drainPendingTasks();
    }

    @Override
    public IBinder onBind(Intent binderProxy) {
        return null;
    }

    @Override
    public void setForeground(boolean isForeground) {
        DownloadService service = serviceRef == null ? null : serviceRef.get();
        if (service != null && !isForeground) {
            service.stopForeground(true);
        }
    }

    @Override
    public void onDestroyService() {
        serviceRef = null;
        serviceStarting = false;
    }

    @Override
    public void stopSelf(int startId) {
        DownloadService service = serviceRef == null ? null : serviceRef.get();
        if (service != null) {
            service.stopSelf(startId);
        }
    }

    @Override
    public void destroyService() {
        DownloadService service = serviceRef == null ? null : serviceRef.get();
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

    @Override
    public void enqueueTask(DownloadTaskBuilder taskBuilder) {
        if (taskBuilder == null) {
            return;
        }
        synchronized (pendingTasks) {
            pendingTasks.add(taskBuilder);
        }
        if (isServiceAlive()) {
            drainPendingTasks();
        } else {
            startService();
        }
    }

    @Override
    public void setNotification(int taskId, Notification notification) {
        DownloadService service = serviceRef == null ? null : serviceRef.get();
        if (service == null) {
            return;
        }
        if (notification != null) {
            service.startForeground(taskId, notification);
        } else {
            service.stopForeground(true);
        }
    }

    private void startService() {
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

    private void drainPendingTasks() {
        List<DownloadTaskBuilder> tasks;
        synchronized (pendingTasks) {
            tasks = new ArrayList<>(pendingTasks);
            pendingTasks.clear();
        }
        for (DownloadTaskBuilder task : tasks) {
            startOnEngine(task);
        }
    }

    private void startOnEngine(DownloadTaskBuilder taskBuilder) {
        AbstractDownloadEngine engine = DownloadComponentManager.getDownloadNetworkService();
        if (engine != null) {
            engine.restartTask(taskBuilder);
        }
    }
}
