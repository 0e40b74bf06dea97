package com.ss.android.socialbase.downloader.impls;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.ss.android.socialbase.downloader.downloader.DownloadAidlService;
import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;
import com.ss.android.socialbase.downloader.downloader.IndependentProcessDownloadService;
import com.ss.android.socialbase.downloader.downloader.ServiceBinderListener;
import com.ss.android.socialbase.downloader.model.DownloadTaskBuilder;

import download.log.DownloadLogger;
import download.util.DownloaderAidlAdapters;

/**
 * The delegate of IndependentProcessDownloadService. In the process where that service runs it is
 * the service's side: onBind hands out a DownloadServiceBinder, and tasks go to the engine there.
 * Elsewhere it is the client side: it binds the service, tells its binder listener
 * (AidlDownloadServiceProxy) when the binder comes and goes, and hands tasks over through
 * DownloadAidlService.registerGlobalListener, keeping them until the binder is there.
 */
public class SqlServiceImpl extends AbstractServiceDelegate<IndependentProcessDownloadService> implements ServiceConnection {
    private static final String TAG = "SqlServiceImpl";
    private volatile DownloadAidlService aidlService;
    private volatile boolean binding;

    @Override
    public boolean isBinderReady() {
        return aidlService != null;
    }

    @Override
    public IBinder onBind(Intent binderProxy) {
        return new DownloadServiceBinder();
    }

    @Override
    public void destroyService() {
        IndependentProcessDownloadService service = getService();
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

    /** Binds the service; onServiceConnected drains the queue. */
    @Override
    protected void connect() {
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

    /** Hands a queued task to the service through the binder; without one it stays queued. */
    @Override
    protected void handOver(DownloadTaskBuilder task) {
        DownloadAidlService service = aidlService;
        if (service == null) {
            synchronized (pendingTasks) {
                pendingTasks.add(task);
            }
            return;
        }
        try {
            service.registerGlobalListener(DownloaderAidlAdapters.toRemoteTaskInfo(task));
        } catch (RemoteException e) {
            e.printStackTrace();
            synchronized (pendingTasks) {
                pendingTasks.add(task);
            }
        }
    }
}
