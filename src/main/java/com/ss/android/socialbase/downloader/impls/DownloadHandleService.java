/*
 * A service that cannot be bound: it records the app context on creation and, on each start
 * command, acts on the intent's action. Any other action or a null intent does nothing.
 * START_NOT_STICKY means the system does not restart it after it is killed.
 */
package com.ss.android.socialbase.downloader.impls;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;
import com.ss.android.socialbase.downloader.downloader.DownloadDispatcher;

/**
 * Receives the engine's process notices: PROCESS_NOTIFY (a task changed process) is passed to the
 * dispatcher's process listeners; MULTI_PROCESS_NOTIFY starts the download service.
 */
public class DownloadHandleService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        // Sets the context before any command runs, so the components started from onStartCommand
        // have it.
        DownloadComponentManager.setAppContext(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent gives a null action, which matches neither action string.
        String action = intent == null ? null : intent.getAction();
        if ("com.ss.android.downloader.action.PROCESS_NOTIFY".equals(action)) {
            DownloadDispatcher.getInstance().notifyAllListeners();
        } else if ("com.ss.android.downloader.action.MULTI_PROCESS_NOTIFY".equals(action)) {
            DownloadServiceStarter.create(true).start();
        }
        return START_NOT_STICKY;
    }
}
