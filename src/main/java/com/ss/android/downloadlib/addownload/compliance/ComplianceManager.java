package com.ss.android.downloadlib.addownload.compliance;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Keeps the activity that opened the compliance pages (so "download" on a page can close it too)
 * and hands the ad's download on.
 */
public class ComplianceManager {
    private static final ComplianceManager INSTANCE = new ComplianceManager();
    private WeakReference<Activity> topActivity;
    private DownloadStarter downloadStarter;

    /**
     * What starts an ad's download when the user chooses it on a compliance page.
     */
    public interface DownloadStarter {
        void startDownload(long adId);
    }

    public static ComplianceManager getInstance() {
        return INSTANCE;
    }

    public void onComplianceAction(Activity activity) {
        topActivity = new WeakReference<>(activity);
    }

    public Activity getTopActivity() {
        return topActivity == null ? null : topActivity.get();
    }

    public void setDownloadStarter(DownloadStarter starter) {
        downloadStarter = starter;
    }

    public void startDownload(long adId) {
        if (downloadStarter != null) {
            downloadStarter.startDownload(adId);
        }
    }
}
