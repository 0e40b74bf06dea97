package com.bytedance.embedapplog;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings of the tracker: the host's InitConfig, the remote config the settings endpoint returned
 * (kept in preferences with the time it came), and the counters that must survive a restart.
 */
public class AppConfig {

    private final Application application;
    private final InitConfig initConfig;
    private final SharedPreferences prefs;
    private JSONObject config;
    private volatile boolean flushRequested;

    AppConfig(Application application, InitConfig initConfig) {
        this.application = application;
        this.initConfig = initConfig;
        this.prefs = application.getSharedPreferences("embed_applog_stats", Context.MODE_PRIVATE);
    }

    InitConfig getInitConfig() {
        return initConfig;
    }

    public SharedPreferences getSharedPreferences() {
        return prefs;
    }

    /**
     * The last remote config, or null before the first one arrived.
     */
    synchronized JSONObject getConfig() {
        if (config == null) {
            String text = prefs.getString("app_log_config", null);
            if (text != null) {
                try {
                    config = new JSONObject(text);
                } catch (JSONException e) {
                    LogConfig.printError(e);
                }
            }
        }
        return config;
    }

    synchronized void setConfig(JSONObject config) {
        this.config = config;
        prefs.edit().putString("app_log_config", config.toString())
                .putLong("app_log_config_time", System.currentTimeMillis()).apply();
    }

    long getLastConfigTime() {
        return prefs.getLong("app_log_config_time", 0L);
    }

    private JSONObject configOrEmpty() {
        JSONObject c = getConfig();
        return c != null ? c : new JSONObject();
    }

    long getSendInterval() {
        return configOrEmpty().optLong("send_interval", 60 * 1000L);
    }

    long getAbInterval() {
        return configOrEmpty().optLong("ab_interval", 600 * 1000L);
    }

    long getSessionTimeout() {
        return configOrEmpty().optLong("session_timeout", 30 * 1000L);
    }

    int getMonitorRate() {
        return configOrEmpty().optInt("monitor_rate", 0);
    }

    boolean isAbEnabled() {
        return configOrEmpty().optBoolean("ab_enabled", false);
    }

    boolean isPlaySessionEnabled() {
        return configOrEmpty().optBoolean("play_session_enabled", true);
    }

    boolean isLogEnabled() {
        return initConfig.isDebugMode();
    }

    /**
     * Only the ":push" process is not the main one.
     */
    boolean isMainProcess() {
        return !ProcessUtils.isPushProcess(application);
    }

    void requestFlush() {
        flushRequested = true;
    }

    /**
     * A batch is written now when AppLog.flush asked for it, or when it holds a page or session
     * record, whose timing the session logic needs at once. Other records wait in the queue.
     */
    boolean needFlush(ArrayList<BaseRecord> records) {
        boolean flush = flushRequested;
        flushRequested = false;
        for (BaseRecord record : records) {
            if (record instanceof ActivityEvent || record instanceof TerminateEvent) {
                flush = true;
            }
        }
        return flush;
    }

    long getEventSeq() {
        return prefs.getLong("event_seq", 0L);
    }

    void setEventSeq(long seq) {
        prefs.edit().putLong("event_seq", seq).apply();
    }

    String getSessionDay() {
        return prefs.getString("session_day", "");
    }

    int getSessionNo() {
        return prefs.getInt("session_no", 0);
    }

    void saveSessionNo(String day, int sessionNo) {
        prefs.edit().putString("session_day", day).putInt("session_no", sessionNo).apply();
    }

    String getUdid() {
        return initConfig.getDeviceId();
    }

    /**
     * The device's own id is read only when the host gave none.
     */
    boolean shouldReadUdid() {
        return TextUtils.isEmpty(initConfig.getDeviceId());
    }
}
