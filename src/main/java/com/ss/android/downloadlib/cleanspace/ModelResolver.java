package com.ss.android.downloadlib.cleanspace;

import android.os.Handler;
import android.os.Looper;

import app.download.model.DownloadInfoImpl;

import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;

/**
 * Brings an ad download's record up to its engine status and stores it off the main thread, then
 * answers on the main thread.
 */
class ModelResolver {
    private static final ModelResolver INSTANCE = new ModelResolver();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    static ModelResolver getInstance() {
        return INSTANCE;
    }

    void resolve(final DownloadInfoImpl model, final int status, final ModelCallback callback) {
        DownloadComponentManager.getDbExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (model != null) {
                    model.setDownloadStatus(status);
                    ModelSaver.getInstance().save(model);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResolved(model);
                    }
                });
            }
        });
    }
}
