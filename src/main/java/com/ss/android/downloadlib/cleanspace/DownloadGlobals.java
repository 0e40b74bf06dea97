package com.ss.android.downloadlib.cleanspace;

import android.content.Context;

import app.download.callback.JsonProvider;
import app.download.callback.PermissionHandler;
import app.download.callback.Uploader;
import app.download.callback.Validator;

import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import download.monitor.DownloadErrorReporter;

import org.json.JSONObject;

/**
 * Process-wide state of the ad download layer: the application context and the host callbacks
 * that DownloadConfigurator hands in.
 */
public class DownloadGlobals {
    private static Context context;
    private static JsonProvider jsonProvider;
    private static Uploader uploader;
    private static PermissionHandler permissionHandler;
    private static Validator validator;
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

    public static void init(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalArgumentException("Context is null");
        }
        return context;
    }

    /**
     * The host's settings JSON, or the engine's global settings when the host gave none.
     */
    public static JSONObject getSettings() {
        JSONObject json = jsonProvider == null ? null : jsonProvider.getJson();
        return json != null ? json : DownloadComponentManager.getGlobalJsonConfig();
    }

    public static JSONObject getConfig() {
        return getSettings();
    }

    public static JSONObject getGlobalConfig() {
        return getSettings();
    }

    public static void setJsonProvider(JsonProvider provider) {
        jsonProvider = provider;
    }

    public static Uploader getUploader() {
        return uploader;
    }

    public static void setUploader(Uploader value) {
        uploader = value;
    }

    public static ExceptionMonitor getMonitor() {
        return monitor;
    }

    /**
     * The host's permission handler (DownloadConfigurator.withPermissionHandler).
     */
    public static PermissionHandler getPermissionChecker() {
        return permissionHandler;
    }

    public static void setPermissionHandler(PermissionHandler handler) {
        permissionHandler = handler;
    }

    public static Validator getValidator() {
        return validator;
    }

    public static void setValidator(Validator value) {
        validator = value;
    }
}
