package com.ss.android.socialbase.appdownloader;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTaskBuilder;

import java.util.List;

/**
 * The app download layer between the ad layer and the engine: starts the engine task a
 * DownloadTaskConfig describes, finds downloads by url, and hands a finished download's APK to
 * the install queue.
 */
public class AppDownloader {
    private static final AppDownloader INSTANCE = new AppDownloader();
    private InstallExecutor installExecutor;
    private InstallCallback installCallback;

    /**
     * Told when a task's package is installed (DownloadTaskConfig.getInstallListener).
     */
    public interface InstallListener {
    }

    public static AppDownloader getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the engine task: the config's key is its url, its package name the folder the ad
     * layer chose and its name the file name. Returns the engine's task id, 0 without a url.
     */
    public int addDownloadTask(DownloadTaskConfig config) {
        if (config == null || TextUtils.isEmpty(config.getTaskKey())) {
            return 0;
        }
        DownloadTaskBuilder builder = new DownloadTaskBuilder()
                .setUrl(config.getTaskKey())
                .setSavePath(config.getPackageName())
                .setFileName(config.getName())
                .setMimeType(config.getMimeType())
                .setBackupUrls(config.getBackupUrls())
                .setMaxRetry(config.getRetryCount())
                .setRequestHeaders(config.getDownloadInfos())
                .setExtraJson(config.getExtraJson())
                .setRetryHandler(config.getTaskListener())
                .setErrorHandler(config.getNotificationStyle());
        if (config.getSecondaryListener() != null) {
            builder.addMainListener(config.getSecondaryListener());
        }
        return builder.start();
    }

    /**
     * A finished (-3) download's APK goes to the install queue; 1 when it was handed on.
     */
    public int startInstall(Context context, int id, int status) {
        if (status != -3) {
            return 0;
        }
        DownloadInfo info = Downloader.getInstance(context).getDownloadInfo(id);
        if (info == null) {
            return 0;
        }
        if (installCallback != null) {
            installCallback.onInstallStart(info);
        }
        return InstallQueueManager.getInstance().install(context, id, false);
    }

    public InstallCallback getInstallCallback() {
        return installCallback;
    }

    public void setInstallCallback(InstallCallback callback) {
        installCallback = callback;
    }

    /**
     * The steps run when a download starts (HandlerChain).
     */
    public void setInstallExecutor(InstallExecutor executor) {
        installExecutor = executor;
    }

    /**
     * The engine's download of this url, or null.
     */
    public DownloadInfo findDownloadInfo(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        List<DownloadInfo> infos = Downloader.getInstance(context).getDownloadInfosByUrl(url);
        return infos == null || infos.isEmpty() ? null : infos.get(0);
    }

    public DownloadInfo getDownloadInfo(Context context, String url) {
        return findDownloadInfo(context, url);
    }
}
