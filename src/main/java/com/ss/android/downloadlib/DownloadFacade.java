/*
 * Lazily builds one process-wide object that sets up the download stack once and then hands task
 * calls to the shared DownloadTaskRunner. The private constructor takes the runner, builds the
 * configurator, stamps the time and runs initDownloader; only after that does it ask
 * DownloaderFactory for the ProgressListener. Most public task methods pass straight through to
 * the runner, keyed by a task id string, and settings are fetched on first use. The Context passed
 * to getInstance matters only on the first call; later calls return the existing instance whatever
 * is passed.
 */
package com.ss.android.downloadlib;

import app.download.builder.DownloadTaskBuilder;
import app.download.callback.ConfigListener;
import app.download.callback.Toggle;
import com.ss.android.downloadlib.addownload.compliance.ComplianceManager;
import com.ss.android.downloadlib.cleanspace.AdDownloadModel;
import com.ss.android.downloadlib.cleanspace.AdDownloadModelManager;
import com.ss.android.downloadlib.cleanspace.DownloadErrorCallback;
import com.ss.android.downloadlib.cleanspace.DownloadGlobals;
import com.ss.android.socialbase.appdownloader.AppDownloader;
import com.ss.android.socialbase.appdownloader.util.CodecUtils;
import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.MainThread;

import download.log.DownloadLogger;

import app.download.builder.api.DownloadListener2;
import app.download.builder.api.PackageInfo2;
import app.download.builder.api.TaskConfig;
import app.download.builder.api.DownloadTaskInfo;
import app.download.builder.api.callback.DownloadEventListener;
import app.update.sdk.handler.api.ProgressListener;
import app.update.sdk.handler.api.UpdateDelegate;

public class DownloadFacade {
    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread cannot
     * see a reference to a partly constructed instance.
     */
    private static volatile DownloadFacade instance = null;
    private final DownloadTaskRunner taskManager;
    private final DownloadTaskBuilder downloadHandler;
    private final ProgressListener downloader;
    private UpdateDelegate settings;
    /**
     * Milliseconds since the epoch, set at construction and by touchLastUpdateTime; this class
     * only stores and returns it.
     */
    private long lastUpdateTime;

    private DownloadFacade(Context context) {
        this.taskManager = DownloadTaskRunner.getInstance();
        this.downloadHandler = new DownloadConfigurator();
        this.lastUpdateTime = System.currentTimeMillis();
        // Runs before the downloader field is assigned, so DownloaderFactory is called only after
        // globals, loggers and callbacks are registered.
        initDownloader(context);
        this.downloader = DownloaderFactory.createDownloader();
    }

    public static DownloadFacade getInstance(Context context) {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (DownloadFacade.class) {
                if (instance == null) {
                    instance = new DownloadFacade(context);
                }
            }
        }
        return instance;
    }

    private void initDownloader(Context context) {
        // Must come first, because the next calls read DownloadGlobals.getContext().
        DownloadGlobals.init(context);
        Downloader.getInstance(DownloadGlobals.getContext());
        AdDownloadModelManager.getInstance().init();
        AppDownloader.getInstance().configure(DownloadGlobals.getContext(),
                "misc_config",
                new MiscConfigProvider(),
                new DownloadDialogFactory(context),
                new DownloadMetricsCollector());
        DownloadLogger logger = new DownloadLogger();
        AppDownloader.getInstance().setLogger(logger);
        // The same logger object is shared by AppDownloader and Downloader; here Downloader gets
        // the raw context, while the earlier call passed the global one.
        Downloader.getInstance(context).setLogger(logger);
        AppDownloader.getInstance().setErrorCallback(new DownloadErrorCallback());
        DownloadComponentManager.setStatListener(new DefaultNetworkCallback());
        // "Download" on a compliance page is the ad's button click.
        ComplianceManager.getInstance().setDownloadStarter(new ComplianceManager.DownloadStarter() {
            @Override
            public void startDownload(long adId) {
                AdDownloadModel model = AdDownloadModelManager.getInstance().getAdModel(adId);
                if (model.taskInfo != null) {
                    // The ad id is passed as the taskTypeId, and the task type is fixed at 2; the
                    // runner applies this only if a task is already active under the model's key.
                    configureTask(model.taskInfo.getKey(), adId, 2, model.trackingInfo, model.eventConfig);
                }
            }
        });
        AppDownloader.getInstance().setInstallExecutor(HandlerChain.getInstance());
        // CodecUtils setup is deferred by 5000 ms on DownloadExecutors, keeping it off the
        // constructor path; pauseCleanup calls cancelScheduled on this same executor.
        DownloadExecutors.getInstance().schedule(new Runnable() {
            @Override
            public void run() {
                CodecUtils.init(DownloadGlobals.getContext());
            }
        }, 5000L);
    }

    private DownloadTaskRunner getTaskManager() {
        return this.taskManager;
    }

    @MainThread
    public void setTaskEnabled(String taskId, boolean enabled) {
        getTaskManager().setTaskEnabled(taskId, enabled);
    }

    public DownloadTaskBuilder getDownloadHandler() {
        return this.downloadHandler;
    }

    public DownloadInfo getDownloadInfo(String taskId) {
        // A null or empty id returns null without asking AppDownloader.
        if (TextUtils.isEmpty(taskId)) {
            return null;
        }
        return AppDownloader.getInstance().getDownloadInfo(DownloadGlobals.getContext(), taskId);
    }

    @MainThread
    public void startTask(Context context, int type, DownloadListener2 listener, DownloadTaskInfo info) {
        getTaskManager().startTask(context, type, listener, info);
    }

    @MainThread
    public void releaseTask(String taskId, int type) {
        getTaskManager().releaseTask(taskId, type);
    }

    public void addEventListener(DownloadEventListener listener) {
        getTaskManager().addListener(listener);
    }

    @MainThread
    public void configureTask(String taskId, long taskTypeId, int taskType, PackageInfo2 packageInfo, TaskConfig config) {
        getTaskManager().configureTask(taskId, taskTypeId, taskType, packageInfo, config);
    }

    @MainThread
    public void configureTaskWithCallbacks(String taskId, long taskTypeId, int taskType, PackageInfo2 packageInfo, TaskConfig config,
                                           ConfigListener configListener, Toggle toggle) {
        getTaskManager().configureTaskWithCallbacks(taskId, taskTypeId, taskType, packageInfo, config, configListener, toggle);
    }

    public long getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    public void touchLastUpdateTime() {
        this.lastUpdateTime = System.currentTimeMillis();
    }

    public UpdateDelegate getSettings() {
        // Fetched on the first call and cached; later calls return the cached object.
        if (this.settings == null) {
            this.settings = ConfigProviderFactory.getInstance();
        }
        return this.settings;
    }

    public ProgressListener getDownloader() {
        return this.downloader;
    }

    public String getChannel() {
        return DownloadGlobals.getChannel();
    }

    public void pauseCleanup() {
        // Uses the same executor that holds the delayed CodecUtils setup from initDownloader.
        DownloadExecutors.getInstance().cancelScheduled();
    }
}
