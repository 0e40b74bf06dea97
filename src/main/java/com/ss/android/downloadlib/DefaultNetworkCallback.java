package com.ss.android.downloadlib;

import app.download.callback.Uploader;

import com.ss.android.downloadlib.cleanspace.DownloadGlobals;

import org.json.JSONObject;

import vendor.download.sdk.base.core.monitor.StatListener;

/**
 * The engine's network statistics go to the host's Uploader under their message.
 */
class DefaultNetworkCallback implements StatListener {
    @Override
    public void onSuccess(int threadCount, String msg, JSONObject response) {
        upload(msg, response);
    }

    @Override
    public void onError(int threadCount, String msg, JSONObject response) {
        upload(msg, response);
    }

    private void upload(String msg, JSONObject response) {
        Uploader uploader = DownloadGlobals.getUploader();
        if (uploader != null) {
            uploader.upload(msg, response);
        }
    }
}
