package com.ss.android.downloadlib.cleanspace;

import android.net.Uri;
import android.text.TextUtils;

import app.download.builder.api.DownloadTaskInfo;

import com.ss.android.downloadlib.utils.DownloadUtils;
import com.ss.android.socialbase.appdownloader.AppDownloader;
import com.ss.android.socialbase.appdownloader.DownloadTaskConfig;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Hands an ad's download to the engine and answers the url questions the ad layer asks.
 */
public class DownloadUrlResolver {

    /**
     * Starts the configured download and returns the engine's task id, or 0 when the model may not
     * download (enabled false).
     */
    public static int startDownload(AdDownloadModel model, boolean enabled, DownloadTaskConfig config) {
        return enabled ? AppDownloader.getInstance().addDownloadTask(config) : 0;
    }

    public static String resolveUrl(DownloadInfo info) {
        return info == null ? null : info.getUrl();
    }

    /**
     * A url the system can open: http(s) or an app scheme.
     */
    public static boolean isValidUrl(String url) {
        return !TextUtils.isEmpty(url) && !TextUtils.isEmpty(Uri.parse(url).getScheme());
    }

    /**
     * Ads whose task opens its app (open url set) once installed rather than only downloading.
     */
    public static boolean shouldOpenDirectly(DownloadTaskInfo taskInfo) {
        return taskInfo != null && taskInfo.isAd() && taskInfo.getModelType() == 2;
    }

    /**
     * The task asks for one connection in its settings (ad_download_single_thread).
     */
    public static boolean shouldForceSingleThread(DownloadTaskInfo taskInfo) {
        return taskInfo != null && DownloadUtils.getTaskConfig(taskInfo).getInt("ad_download_single_thread", 0) == 1;
    }
}
