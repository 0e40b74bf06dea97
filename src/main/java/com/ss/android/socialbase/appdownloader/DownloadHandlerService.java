/*
 * Handles intents sent from download notifications. A delete action removes the task, and a click
 * action passes the task's DownloadInfo to the DownloadChecker registered for that id. Each start
 * is handled once, then the service stops itself; it offers no binding. A static helper resumes a
 * paused task when given its info.
 */
package com.ss.android.socialbase.appdownloader;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import app.download.aidl.DownloadChecker;
import app.download.aidl.LocalCallback;

import com.ss.android.socialbase.downloader.downloader.DownloadDispatcher;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Carries out an ad download's notification actions: android.ss.intent.action.DOWNLOAD_DELETE
 * removes the download named by extra_click_download_ids, and android.ss.intent.action.DOWNLOAD_CLICK
 * (a tap on its notification) hands it to the download's checker.
 */
public class DownloadHandlerService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "android.ss.intent.action.DOWNLOAD_DELETE".equals(intent.getAction())) {
            // 0 is the fallback when the extra is absent, and no task is removed for it.
            int id = intent.getIntExtra("extra_click_download_ids", 0);
            if (id != 0) {
                Downloader.getInstance(this).removeTask(id);
            }
        } else if (intent != null && "android.ss.intent.action.DOWNLOAD_CLICK".equals(intent.getAction())) {
            int id = intent.getIntExtra("extra_click_download_ids", 0);
            // When no checker is registered for the id, the click has no effect.
            DownloadChecker checker = DownloadDispatcher.getInstance().getDownloadSetting(id);
            if (checker != null) {
                checker.onNotificationClick(Downloader.getInstance(this).getDownloadInfo(id));
            }
        }
        // stopSelf(startId) stops the service only if no newer start has arrived. START_NOT_STICKY
        // keeps the system from restarting it with a null intent after it is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /**
     * A paused download's notification action resumes it.
     */
    public static void handleNotificationAction(Context context, DownloadInfo info, InstallCallback installCallback, LocalCallback localCallback) {
        // -2 is the paused status; any other status, or null info, leaves the task untouched.
        if (info != null && info.getStatus() == -2) {
            Downloader.getInstance(context).resume(info.getTaskId());
        }
    }
}
