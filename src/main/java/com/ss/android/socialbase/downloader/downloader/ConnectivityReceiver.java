package com.ss.android.socialbase.downloader.downloader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import download.log.DownloadLogger;
import download.util.DownloadDbUtils;

/**
 * Registered for connectivity changes by DownloadComponentManager; it records the new network
 * state in the log.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        DownloadLogger.info("ConnectivityReceiver", "network connected: " + DownloadDbUtils.isNetworkConnected(context)
                + ", wifi: " + DownloadDbUtils.isWifiConnected(context));
    }
}
