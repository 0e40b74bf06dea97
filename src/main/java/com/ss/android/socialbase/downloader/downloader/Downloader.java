package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;

import app.download.aidl.DownloadEventListener;
import app.download.aidl.LocalCallback;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import download.constants.DownloadGroup;
import download.log.DownloadLogger;

import java.io.File;
import java.util.List;

/**
 * The download engine's facade. Downloader.init sets the engine up once per process; a download
 * is built with DownloadTaskBuilder and started with its start(), which returns the task id used
 * here:
 * <pre>
 * Downloader.init(new DownloaderBuilder(context));
 * int id = new DownloadTaskBuilder().setUrl(url).setFileName("a.mp4").setSavePath(dir)
 *         .addMainListener(listener).start();
 * Downloader.getInstance(context).pause(id);
 * </pre>
 */
public class Downloader {
    private static volatile Downloader instance;
    private volatile File globalSaveDir;

    private Downloader() {
    }

    public static void init(DownloaderBuilder builder) {
        synchronized (Downloader.class) {
            DownloadComponentManager.initialize(builder);
        }
    }

    public static Downloader getInstance(Context context) {
        if (instance == null) {
            synchronized (Downloader.class) {
                if (instance == null) {
                    DownloadComponentManager.setAppContext(context);
                    instance = new Downloader();
                }
            }
        }
        return instance;
    }

    public static Downloader with(Context context) {
        return getInstance(context);
    }

    public DownloadInfo getDownloadInfo(int id) {
        return DownloadDispatcher.getInstance().getDownloadInfo(id);
    }

    public DownloadInfo findDownloadInfo(String url, String savePath) {
        return DownloadDispatcher.getInstance().findDownloadInfo(url, savePath);
    }

    public List<DownloadInfo> getDownloadInfosByUrl(String url) {
        return DownloadDispatcher.getInstance().queryDownloadInfosByUrl(url);
    }

    public List<DownloadInfo> getDownloadInfosByName(String name) {
        return DownloadDispatcher.getInstance().queryDownloadInfosByName(name);
    }

    public List<DownloadInfo> getDownloadInfosByTag(String tag) {
        return DownloadDispatcher.getInstance().queryDownloadInfosByTag(tag);
    }

    public void addListener(int id, DownloadEventListener listener) {
        DownloadDispatcher.getInstance().bindDownloadListener(id, listener, DownloadGroup.MAIN, false);
    }

    public LocalCallback getLocalCallback(int id) {
        return DownloadDispatcher.getInstance().getDownloadError(id);
    }

    /** The running task stops with status -2 and keeps its offsets. */
    public void pause(int id) {
        DownloadDispatcher.getInstance().cancelDownload(id);
    }

    /** A paused or failed task starts again from its stored offsets. */
    public void resume(int id) {
        DownloadDispatcher.getInstance().resumeDownload(id);
    }

    /** The task ends with status -4; deleteFile also removes what was downloaded. */
    public void cancel(int id, boolean deleteFile) {
        DownloadDispatcher.getInstance().syncDownloadFlag(id, deleteFile);
    }

    /** Removes the task's record and its files. */
    public void removeTask(int id) {
        DownloadDispatcher.getInstance().deleteDownload(id);
    }

    public boolean isDownloading(int id) {
        return DownloadDispatcher.getInstance().isDownloading(id);
    }

    /** The record says the task finished (-3), but its file is gone: nothing is left to install. */
    public boolean isTaskDone(DownloadInfo info) {
        return info != null && info.getStatus() == -3 && !info.isDownloaded();
    }

    public File getGlobalSaveDir() {
        return globalSaveDir;
    }

    public void setGlobalSaveDir(File dir) {
        this.globalSaveDir = dir;
    }

    /**
     * Listens to the task; main says whether the listener joins its main group's notification
     * replay (DownloadDispatcher.bindDownloadListener).
     */
    public void registerListener(int id, DownloadEventListener listener, boolean main) {
        DownloadDispatcher.getInstance().bindDownloadListener(id, listener, DownloadGroup.MAIN, main);
    }

    /** With install true, the finished task's package goes to the system installer now. */
    public void updateFlag(int id, boolean install) {
        if (install) {
            com.ss.android.socialbase.appdownloader.InstallQueueManager.getInstance().install(DownloadComponentManager.getContext(), id, true);
        }
    }

    /** A host logger turns the engine's debug log on. */
    public void setLogger(DownloadLogger logger) {
        if (logger != null) {
            DownloadLogger.setLogLevel(android.util.Log.DEBUG);
        }
    }
}
