package com.ss.android.downloadlib.cleanspace;

import app.download.aidl.DownloadChecker;

import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;
import com.ss.android.socialbase.downloader.downloader.StatusCodeHandler;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import download.network.NetworkQuality;

import org.json.JSONObject;

/**
 * The notification behaviour of the downloads the ad layer starts.
 */
public class DownloadNotificationHelper {
    private static final DownloadNotificationHelper INSTANCE = new DownloadNotificationHelper();

    public static DownloadNotificationHelper getInstance() {
        return INSTANCE;
    }

    /**
     * A click on a finished ad download's notification goes to the layer's checker that
     * DownloadConfigurator registers: it installs the package and removes the notification.
     */
    public static DownloadChecker createClickCallback(String url, JSONObject settings) {
        return new DownloadChecker() {
            @Override
            public boolean shouldIntercept(DownloadInfo info) {
                return false;
            }

            @Override
            public boolean onNotificationClick(DownloadInfo info) {
                if (info == null || info.getStatus() != -3) {
                    return false;
                }
                return DownloadComponentManager.getDownloadSettings().onNotificationClick(info);
            }

            @Override
            public boolean interceptDeleteDialog(DownloadInfo info) {
                return false;
            }
        };
    }

    /**
     * The engine's status codes pass unchanged.
     */
    public static StatusCodeHandler createIntentHandler(JSONObject settings) {
        return new StatusCodeHandler() {
            @Override
            public int onStatusUpdate(int statusCode, NetworkQuality networkQuality) {
                return statusCode;
            }
        };
    }
}
