package com.ss.android.socialbase.downloader.impls;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.ss.android.socialbase.downloader.downloader.DownloadAidlService;
import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;
import com.ss.android.socialbase.downloader.downloader.DownloadServiceDelegate;
import com.ss.android.socialbase.downloader.downloader.IndependentProcessDownloadService;
import com.ss.android.socialbase.downloader.downloader.ServiceBinderListener;
import com.ss.android.socialbase.downloader.model.DownloadTaskBuilder;

import download.log.DownloadLogger;
import download.util.DownloaderAidlAdapters;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The delegate of IndependentProcessDownloadService. In the process where that service runs it is
 * the service's side: onBind hands out a DownloadServiceBinder, and tasks go to the engine there.
 * Elsewhere it is the client side: it binds the service, tells its binder listener
 * (AidlDownloadServiceProxy) when the binder comes and goes, and hands tasks over through
 * DownloadAidlService.registerGlobalListener, keeping them until the binder is there.
 */
public class SqlServiceImpl implements DownloadServiceDelegate<IndependentProcessDownloadService>, ServiceConnection {
    private static final String TAG = "SqlServiceImpl";
    private final List<DownloadTaskBuilder> pendingTasks = new ArrayList<>();
    private volatile WeakReference<IndependentProcessDownloadService> serviceRef;
    private volatile ServiceBinderListener binderListener;
    private volatile DownloadAidlService aidlService;
    private volatile boolean binding;

    @Override
    public void setServiceReference(WeakReference<IndependentProcessDownloadService> weakReference) {
        this.serviceRef = weakReference;
    }

    @Override
    public void setBinderListener(ServiceBinderListener listener) {
        this.binderListener = listener;
    }

    @Override
    public boolean isServiceAlive() {
        WeakReference<IndependentProcessDownloadService> ref = serviceRef;
        return ref != null && ref.get() != null;
    }

    @Override
    public boolean isBinderReady() {
        return aidlService != null;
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
    public IBinder onBind(Intent binderProxy) {
        return new DownloadServiceBinder();
    }

    @Override
    public void setForeground(boolean isForeground) {
        IndependentProcessDownloadService service = serviceRef == null ? null : serviceRef.get();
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
        IndependentProcessDownloadService service = serviceRef == null ? null : serviceRef.get();
        if (service != null) {
            service.stopSelf(startId);
        }
    }

    @Override
    public void destroyService() {
        IndependentProcessDownloadService service = serviceRef == null ? null : serviceRef.get();
        if (service != null) {
            service.stopSelf();
        } else if (aidlService != null || binding) {
            Context context = DownloadComponentManager.getContext();
            if (context != null) {
                context.unbindService(this);
            }
            onServiceDisconnected(null);
        }
    }

    /** Runs the task on the engine where the service lives; otherwise hands it to the service. */
    @Override
    public void addTask(DownloadTaskBuilder taskBuilder) {
        if (taskBuilder == null) {
            return;
        }
        if (isServiceAlive()) {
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
        if (aidlService != null) {
            drainPendingTasks();
        } else {
            bindService();
        }
    }

    @Override
    public void setNotification(int taskId, Notification notification) {
        IndependentProcessDownloadService service = serviceRef == null ? null : serviceRef.get();
        if (service == null) {
            return;
        }
        if (notification != null) {
            service.startForeground(taskId, notification);
        } else {
            service.stopForeground(true);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        binding = false;
        aidlService = DownloadAidlService.Stub.asInterface(binder);
        if (aidlService == null) {
            return;
        }
        ServiceBinderListener listener = binderListener;
        if (listener != null) {
            listener.onBinderReady(binder);
        }
        drainPendingTasks();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        binding = false;
        aidlService = null;
        ServiceBinderListener listener = binderListener;
        if (listener != null) {
            listener.onBinderLost();
        }
    }

    private void bindService() {
        Context context = DownloadComponentManager.getContext();
        if (context == null || binding) {
            return;
        }
        binding = true;
        try {
            context.bindService(new Intent(context, IndependentProcessDownloadService.class), this, Context.BIND_AUTO_CREATE);
        } catch (Throwable t) {
            binding = false;
            DownloadLogger.error(TAG, "bindService failed: " + t);
        }
    }

    /** Hands the queued tasks to the service through the binder; without one they stay queued. */
    private void drainPendingTasks() {
        List<DownloadTaskBuilder> tasks;
        synchronized (pendingTasks) {
            tasks = new ArrayList<>(pendingTasks);
            pendingTasks.clear();
        }
        for (DownloadTaskBuilder task : tasks) {
            DownloadAidlService service = aidlService;
            if (service == null) {
                synchronized (pendingTasks) {
                    pendingTasks.add(task);
                }
                continue;
            }
            try {
                service.registerGlobalListener(DownloaderAidlAdapters.toRemoteTaskInfo(task));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void startOnEngine(DownloadTaskBuilder taskBuilder) {
        AbstractDownloadEngine engine = DownloadComponentManager.getDownloadNetworkService();
        if (engine != null) {
            engine.restartTask(taskBuilder);
        }
    }
}
