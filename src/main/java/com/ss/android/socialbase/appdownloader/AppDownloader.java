package com.ss.android.socialbase.appdownloader;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import app.download.aidl.DownloadErrorListener;
import app.download.callback.DialogFactory;
import download.callback.JsonCallback;
import download.log.DownloadLogger;
import vendor.download.sdk.base.core.callback.SettingsProvider;

import java.util.List;

/**
 * The app-download layer over the engine: its settings and monitor, the install step, the error
 * callback the ad downloads report to, and the lookups of an app's download by url.
 */
public class AppDownloader {
    private static final AppDownloader INSTANCE = new AppDownloader();
    private JsonCallback monitor;
    private DownloadErrorListener errorCallback;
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
     * The engine takes its global settings from the given provider.
     */
    public void configure(Context context, String name, SettingsProvider settings, DialogFactory dialogFactory, JsonCallback monitor) {
        Downloader.getInstance(context);
        if (settings != null) {
            DownloadComponentManager.setSyncState(settings);
        }
        this.monitor = monitor;
    }

    public void setLogger(DownloadLogger logger) {
        Downloader.getInstance(DownloadComponentManager.getContext()).setLogger(logger);
    }

    public void setErrorCallback(DownloadErrorListener callback) {
        errorCallback = callback;
    }

    public DownloadErrorListener getErrorCallback() {
        return errorCallback;
    }

    public JsonCallback getMonitor() {
        return monitor;
    }

    public void setInstallExecutor(InstallExecutor executor) {
        installExecutor = executor;
    }

    public InstallCallback getInstallCallback() {
        return installCallback;
    }

    /**
     * What a click on an existing download does by its status: a finished one goes to the
     * installer, a paused, failed or canceled one resumes, a running one pauses.
     */
    public void startInstall(Context context, int id, int status) {
        Downloader downloader = Downloader.getInstance(context);
        if (status == -3) {
            InstallQueueManager.getInstance().install(context, id, false);
        } else if (status == -2 || status == -1 || status == -4) {
            downloader.resume(id);
        } else if (downloader.isDownloading(id)) {
            downloader.pause(id);
        }
    }

    /**
     * The latest download of the url.
     */
    public DownloadInfo findDownloadInfo(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        List<DownloadInfo> infos = Downloader.getInstance(context).getDownloadInfosByUrl(url);
        return infos == null || infos.isEmpty() ? null : infos.get(infos.size() - 1);
    }

    public DownloadInfo getDownloadInfo(Context context, String url) {
        return findDownloadInfo(context, url);
    }
}
