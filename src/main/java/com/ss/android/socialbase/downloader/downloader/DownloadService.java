package com.ss.android.socialbase.downloader.downloader;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.lang.ref.WeakReference;

/**
 * The Android service that keeps downloads of this process running. Its lifecycle is handed to
 * the engine's service delegate, which starts the tasks queued before the service came up.
 */
public class DownloadService extends Service {
    protected DownloadServiceDelegate<DownloadService> delegate;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate() {
        super.onCreate();
        DownloadComponentManager.setAppContext(this);
        delegate = createDelegate();
        if (delegate != null) {
            delegate.setServiceReference(new WeakReference<DownloadService>(this));
            delegate.initService();
        }
    }

    /** The in-process delegate; IndependentProcessDownloadService hands its lifecycle to the other one. */
    @SuppressWarnings("unchecked")
    protected DownloadServiceDelegate<DownloadService> createDelegate() {
        return DownloadComponentManager.getDownloadChunkService();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return delegate == null ? null : delegate.onBind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (delegate != null) {
            delegate.onStartCommand(intent, flags, startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (delegate != null) {
            delegate.onDestroyService();
        }
        super.onDestroy();
    }
}
