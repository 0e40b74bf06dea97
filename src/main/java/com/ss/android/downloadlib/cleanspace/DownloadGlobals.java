package com.ss.android.downloadlib.cleanspace;

import android.content.Context;

import app.download.callback.JsonProvider;
import app.download.callback.Uploader;

import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;

import org.json.JSONObject;

/**
 * Process-wide state of the ad download layer: the application context and the host callbacks
 * that DownloadConfigurator hands in.
 */
public class DownloadGlobals {
    private static Context context;
    private static JsonProvider jsonProvider;
    private static Uploader uploader;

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
}
