package com.ss.android.socialbase.appdownloader;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTaskBuilder;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationItem;

import app.download.aidl.DownloadErrorListener;
import app.download.aidl.NotificationDispatcher;
import app.download.callback.DialogFactory;
import download.callback.JsonCallback;
import download.log.DownloadLogger;
import vendor.download.sdk.base.core.callback.SettingsProvider;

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
    private JsonCallback monitor;
    private DownloadErrorListener errorCallback;

    /**
     * Told when a task's package is installed (DownloadTaskConfig.getInstallListener).
     */
    public interface InstallListener {
    }

    public static AppDownloader getInstance() {
        return INSTANCE;
    }

    /**
     * The engine takes its global settings from the given provider; its tasks report to the
     * monitor.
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

    /**
     * Told of the network errors of the tasks started here.
     */
    public void setErrorCallback(DownloadErrorListener callback) {
        errorCallback = callback;
    }

    /**
     * Starts the engine task: the config's key is its url, its package name the folder the ad
     * layer chose and its name the file name. With an install executor set, the task's info goes
     * through it first and the engine starts when it completes. Returns the engine's task id, 0
     * without a url.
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
                .setErrorHandler(config.getNotificationStyle())
                .setNetworkHandler(errorCallback)
                .setFileHandler(monitor)
                // The ad layer keeps retry_delay_time_array as the label, whether a notification
                // shows as autoResume and need_independent_process as enableLog
                // (AppDownloadController.startDownloadTask); the click callback installs.
                .setRetryDelay(config.isNeedRetryDelay() ? 1 : 0)
                .setRetryDelayTimeArray(config.getLabel())
                .setBackupUrlRetryCount(config.getBackupUrlRetryCount())
                .setNeedNotification(config.isAutoResume())
                .setProgressCallback(config.getDataProvider())
                .setIndependentProcess(config.isEnableLog());
        if (config.getSecondaryListener() != null) {
            builder.addMainListener(config.getSecondaryListener());
        }
        if (config.isAutoResume()) {
            final int taskId = builder.prepare().getTaskId();
            final String fileName = config.getName();
            builder.addNotificationListener(new NotificationDispatcher() {
                @Override
                protected DownloadNotificationItem createNotification() {
                    return new AppNotificationItem(taskId, fileName);
                }

                @Override
                public void onEvent(DownloadInfo info) {
                }
            });
        }
        if (installExecutor == null) {
            return builder.start();
        }
        final DownloadTaskBuilder task = builder;
        DownloadInfo info = task.prepare();
        installExecutor.handleDownloadStart(info, new InstallCallback() {
            @Override
            public void onComplete() {
                task.start();
            }
        });
        return info.getTaskId();
    }

    /**
     * What a click on an existing download does by its status: a finished (-3) download's APK
     * goes to the install queue (1 when it was handed on); a paused, failed or canceled one
     * resumes and a running one pauses (0).
     */
    public int startInstall(Context context, int id, int status) {
        Downloader downloader = Downloader.getInstance(context);
        if (status != -3) {
            if (status == -2 || status == -1 || status == -4) {
                downloader.resume(id);
            } else if (downloader.isDownloading(id)) {
                downloader.pause(id);
            }
            return 0;
        }
        DownloadInfo info = downloader.getDownloadInfo(id);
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
