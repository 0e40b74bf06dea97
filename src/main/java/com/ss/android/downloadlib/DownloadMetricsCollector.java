package com.ss.android.downloadlib;

import app.download.callback.Uploader;

import com.ss.android.downloadlib.cleanspace.DownloadGlobals;

import download.callback.JsonCallback;

import org.json.JSONObject;

/**
 * The engine's monitor events of ad downloads go to the host's Uploader as "download_monitor".
 */
class DownloadMetricsCollector implements JsonCallback {
    private static final String TAG = "download_monitor";

    @Override
    public void onMonitorEvent(JSONObject event) {
        Uploader uploader = DownloadGlobals.getUploader();
        if (uploader != null) {
            uploader.upload(TAG, event);
        }
    }

    @Override
    public String getJson() {
        return TAG;
    }
}
