/*
 * Holds the ad download layer's shared static state: an application Context set through init and
 * read through getContext, the host callbacks written by setters and read by getters that often
 * carry other names, and one fixed ExceptionMonitor. Settings are not stored here; the three
 * settings getters all read the engine's global JSON config. Any caller of getContext depends on
 * init having run first with a non-null Context.
 */
package com.ss.android.downloadlib.cleanspace;

import android.content.Context;

import app.download.callback.Checkable;
import app.download.callback.DialogFactory;
import app.download.callback.JsonProvider;
import app.download.callback.PermissionHandler;
import app.download.callback.StateListener;
import app.download.callback.Uploader;
import app.download.callback.Validator;

import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import download.monitor.DownloadErrorReporter;

import org.json.JSONObject;

import sdk.ads.download.api.config.filter.TaskFilter;
import sdk.ads.download.api.config.handlers.DownloadUriChecker;

/**
 * Process-wide state of the ad download layer: the application context and the host callbacks
 * that DownloadConfigurator hands in.
 */
public class DownloadGlobals {
    private static Context context;
    private static JsonProvider jsonProvider;
    private static Uploader uploader;
    private static Checkable checkable;
    private static DialogFactory dialogFactory;
    private static TaskFilter taskFilter;
    private static StateListener stateListener;
    private static PermissionHandler permissionHandler;
    private static String name;
    private static DownloadUriChecker downloadUriChecker;
    private static CleanSpaceManager cleanSpaceManager;
    private static DownloadInfo currentDownloadInfo;
    private static Validator validator;
    /**
     * Fixed at class load and returned by getMonitor; it passes each failure straight to the
     * engine's error reporter, with null as that reporter's first argument.
     */
    private static final ExceptionMonitor monitor = new ExceptionMonitor() {
        @Override
        public void monitorException(DownloadInfo info, BaseException e, int status) {
            DownloadErrorReporter.reportError(null, info, e, status);
        }
    };

    /**
     * Where the ad layer's own failures go: the engine's error reporter logs them.
     */
    public interface ExceptionMonitor {
        void monitorException(DownloadInfo info, BaseException e, int status);
    }

    /**
     * The host's storage cleaner, asked before a download when space is short.
     */
    public interface CleanSpaceManager {
        boolean isRunning();

        void stop();

        void clean();

        void setPendingId(long id);

        boolean showWindow(int downloadId, String url, boolean beforeDownload, long neededSize);

        long getCleanedSize();
    }

    /**
     * A null ctx is ignored and keeps any earlier context. The application context is preferred so
     * the static field does not pin an Activity; the passed context is kept only when it has no
     * application context.
     */
    public static void init(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    /**
     * Throws rather than returning null, so every caller that needs a Context, such as
     * ModelSaver's preferences, fails fast until init has run with a non-null context.
     */
    public static Context getContext() {
        if (context == null) {
            throw new IllegalArgumentException("Context is null");
        }
        return context;
    }

    /**
     * The engine's global settings: the host's JsonProvider JSON, which MiscConfigProvider hands
     * the engine, or the engine's defaults when the host gave none.
     */
    public static JSONObject getSettings() {
        // Not cached here; each call asks the engine again.
        return DownloadComponentManager.getGlobalJsonConfig();
    }

    /**
     * Returns exactly what getSettings returns; getGlobalConfig does the same.
     */
    public static JSONObject getConfig() {
        return getSettings();
    }

    public static JSONObject getGlobalConfig() {
        return getSettings();
    }

    public static JsonProvider getJsonProvider() {
        return jsonProvider;
    }

    /**
     * Setters store the reference as given with no null check, so passing null clears the
     * callback.
     */
    public static void setJsonProvider(JsonProvider provider) {
        jsonProvider = provider;
    }

    public static Uploader getUploader() {
        return uploader;
    }

    public static void setUploader(Uploader value) {
        uploader = value;
    }

    public static void setCheckable(Checkable value) {
        checkable = value;
    }

    public static void setDialogFactory(DialogFactory value) {
        dialogFactory = value;
    }

    /**
     * Returns the factory given to setDialogFactory; the getter's name differs from the setter's.
     */
    public static DialogFactory getUiFactory() {
        return dialogFactory;
    }

    public static void setTaskFilter(TaskFilter value) {
        taskFilter = value;
    }

    /**
     * Returns what setTaskFilter stored.
     */
    public static TaskFilter getInterceptor() {
        return taskFilter;
    }

    public static void setStateListener(StateListener value) {
        stateListener = value;
    }

    /**
     * Returns what setStateListener stored.
     */
    public static StateListener getController() {
        return stateListener;
    }

    public static void setPermissionHandler(PermissionHandler value) {
        permissionHandler = value;
    }

    /**
     * Always the fixed anonymous monitor above, since the field is final and has no setter.
     */
    public static ExceptionMonitor getMonitor() {
        return monitor;
    }

    /**
     * The host's permission handler (DownloadConfigurator.withPermissionHandler).
     */
    public static PermissionHandler getPermissionChecker() {
        return permissionHandler;
    }

    public static void setName(String value) {
        name = value;
    }

    /**
     * The name the host gave the layer (withName).
     */
    public static String getChannel() {
        return name;
    }

    public static DownloadUriChecker getDownloadUriChecker() {
        return downloadUriChecker;
    }

    public static CleanSpaceManager getCleanSpaceManager() {
        return cleanSpaceManager;
    }

    public static DownloadInfo getCurrentDownloadInfo() {
        return currentDownloadInfo;
    }

    public static Validator getValidator() {
        return validator;
    }

    /**
     * Stored as given; null clears a previously set validator.
     */
    public static void setValidator(Validator value) {
        validator = value;
    }
}
