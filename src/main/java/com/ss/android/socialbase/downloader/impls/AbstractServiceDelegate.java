/*
 * Tasks come in through enqueueTask and go into a pending queue shared by all threads, guarded by
 * that list's monitor. They are handed on at once when the subclass reports the binder ready;
 * otherwise connect brings the service up and the tasks wait. The service callbacks onStartCommand
 * and initService then drain the queue, so the order is enqueue, connect, then a service callback
 * that drains. The service is held only through a weak reference set by setServiceReference, and
 * onDestroyService drops it. After that, setForeground, stopSelf and setNotification find no
 * service and do nothing.
 */
package com.ss.android.socialbase.downloader.impls;

import android.app.Notification;
import android.content.Intent;

import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;
import com.ss.android.socialbase.downloader.downloader.DownloadService;
import com.ss.android.socialbase.downloader.downloader.DownloadServiceDelegate;
import com.ss.android.socialbase.downloader.downloader.ServiceBinderListener;
import com.ss.android.socialbase.downloader.model.DownloadTaskBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * What both service delegates share: the weak service reference and the calls forwarded to the
 * service, and a queue of tasks that waits until isBinderReady(). Each delegate says how the
 * service is reached (connect) and how a queued task is handed on (handOver).
 */
public abstract class AbstractServiceDelegate<T extends DownloadService> implements DownloadServiceDelegate<T> {
    /**
     * Read and cleared only inside blocks synchronized on this list, so enqueue and drain on
     * different threads neither lose nor repeat a task.
     */
    protected final List<DownloadTaskBuilder> pendingTasks = new ArrayList<>();
    protected volatile WeakReference<T> serviceRef;
    protected volatile ServiceBinderListener binderListener;

    /** Starts or binds the service, so that the queue is drained once it is there. */
    protected abstract void connect();

    /** Hands on one task taken from the queue. */
    protected abstract void handOver(DownloadTaskBuilder taskBuilder);

    @Override
    public void setServiceReference(WeakReference<T> weakReference) {
        this.serviceRef = weakReference;
    }

    @Override
    public void setBinderListener(ServiceBinderListener listener) {
        this.binderListener = listener;
    }

    protected T getService() {
        // Reads the volatile field once into a local, so an onDestroyService that nulls it between
        // the check and get() cannot cause a NullPointerException.
        WeakReference<T> ref = serviceRef;
        return ref == null ? null : ref.get();
    }

    @Override
    public boolean isServiceAlive() {
        return getService() != null;
    }

    @Override
    public void onStartCommand(Intent intent, int flags, int startId) {
        drainPendingTasks();
    }

    @Override
    public void initService() {
        drainPendingTasks();
    }

    @Override
    public void setForeground(boolean isForeground) {
        T service = getService();
        // Only false does anything here; passing true leaves the service as it is, and foreground
        // is entered through setNotification with a notification.
        if (service != null && !isForeground) {
            service.stopForeground(true);
        }
    }

    @Override
    public void onDestroyService() {
        serviceRef = null;
    }

    @Override
    public void stopSelf(int startId) {
        T service = getService();
        if (service != null) {
            service.stopSelf(startId);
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
        // The task is already in the queue before this check, so on either path it stays there
        // until a drain takes it; connect does not hand it on itself.
        if (isBinderReady()) {
            drainPendingTasks();
        } else {
            connect();
        }
    }

    @Override
    public void setNotification(int taskId, Notification notification) {
        T service = getService();
        if (service == null) {
            return;
        }
        if (notification != null) {
            service.startForeground(taskId, notification);
        } else {
            service.stopForeground(true);
        }
    }

    protected void drainPendingTasks() {
        List<DownloadTaskBuilder> tasks;
        synchronized (pendingTasks) {
            // Copies and clears under the lock, then hands each task on outside it, so handOver
            // never runs while holding the queue lock and new enqueues are not blocked meanwhile.
            tasks = new ArrayList<>(pendingTasks);
            pendingTasks.clear();
        }
        for (DownloadTaskBuilder task : tasks) {
            handOver(task);
        }
    }

    protected void startOnEngine(DownloadTaskBuilder taskBuilder) {
        AbstractDownloadEngine engine = DownloadComponentManager.getDownloadNetworkService();
        // If no engine is registered, nothing happens, and the task is not put back into the
        // queue.
        if (engine != null) {
            engine.restartTask(taskBuilder);
        }
    }
}
