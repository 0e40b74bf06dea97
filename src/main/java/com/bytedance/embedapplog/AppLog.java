package com.bytedance.embedapplog;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.nio.charset.Charset;

import org.json.JSONObject;

/**
 * Public entry of the log SDK: init once with an InitConfig, then log events with onEventV3.
 * The service endpoints are set with AppLogHelper.setUrlConfig.
 */
public final class AppLog {

    /**
     * Told what the settings and AB endpoints returned, and whether it differs from what was kept.
     */
    public interface DataObserver {
        void onRemoteConfigGet(boolean changed, JSONObject config);

        void onRemoteAbConfigGet(boolean changed, JSONObject abConfig);
    }

    private static final DataObserver NO_OBSERVER = new DataObserver() {
        @Override
        public void onRemoteConfigGet(boolean changed, JSONObject config) {
        }

        @Override
        public void onRemoteAbConfigGet(boolean changed, JSONObject abConfig) {
        }
    };

    private static volatile InitConfig initConfig;
    private static volatile AppConfig appConfig;
    private static volatile JsonUtils jsonUtils;
    private static volatile DataObserver dataObserver = NO_OBSERVER;
    private static volatile ApiMapSupplier appParam;

    private AppLog() {
    }

    public static void init(@NonNull Context context, @NonNull InitConfig config) {
        Application application = (Application) context.getApplicationContext();
        AppConfig newConfig = new AppConfig(application, config);
        JsonUtils newJsonUtils = new JsonUtils(application, newConfig);
        initConfig = config;
        appConfig = newConfig;
        jsonUtils = newJsonUtils;
        TrackerManager.getInstance().init(application, newConfig, newJsonUtils, new ActivityPageTracker(new ResultCallback() {
            @Override
            public void onResult(boolean isForeground) {
                // Going to the background writes out what is queued.
                if (!isForeground) {
                    flush();
                }
            }
        }));
    }

    public static void onEventV3(@NonNull String event, Bundle params) {
        JSONObject json = new JSONObject();
        if (params != null) {
            for (String key : params.keySet()) {
                ProcessUtils.putSafely(json, key, params.get(key));
            }
        }
        TrackerManager.addEvent(new EventV3(event, false, json.toString()));
    }

    /**
     * Writes the queued events to the store now.
     */
    public static void flush() {
        AppConfig config = appConfig;
        if (config != null) {
            config.requestFlush();
        }
        TrackerManager.flush();
    }

    public static void setDataObserver(DataObserver observer) {
        dataObserver = observer != null ? observer : NO_OBSERVER;
    }

    static DataObserver getDataObserver() {
        return dataObserver;
    }

    /**
     * Extra query parameters for every request.
     */
    public static void setIAppParam(ApiMapSupplier param) {
        appParam = param;
    }

    static ApiMapSupplier getIAppParam() {
        return appParam;
    }

    public static JSONObject getAbConfig() {
        JsonUtils j = jsonUtils;
        return j != null ? j.getAbConfig() : null;
    }

    public static String getAbConfigVersion() {
        JSONObject ab = getAbConfig();
        return ab != null ? ab.optString("ab_version", null) : null;
    }

    public static String getAbSDKVersion() {
        JSONObject ab = getAbConfig();
        return ab != null ? ab.optString("ab_sdk_version", null) : null;
    }

    /**
     * Whether the activation request goes out by itself once the first page shows
     * (InitConfig.setAutoStart).
     */
    static boolean getAutoActiveState() {
        InitConfig config = initConfig;
        return config != null && config.isAutoStart();
    }

    static int getSuccRate() {
        AppConfig config = appConfig;
        return config != null ? config.getMonitorRate() : 0;
    }

    /**
     * The stored and sent form of a pack: its JSON text as UTF-8 bytes.
     */
    static byte[] toEncryptByte(String json) {
        return json.getBytes(Charset.forName("UTF-8"));
    }
}
