/*
 * Registers the device on a schedule. doUpload posts the stored header to the register URL and
 * saves the returned device_id, install_id and ssid through the config. A new registration is due
 * 6 hours after the last one while a session is open, otherwise 12 hours after. The retry
 * intervals are chosen from the register state.
 */
package com.bytedance.embedapplog;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterUploader extends PeriodicTask {
    private SessionManager sessionSettings;
    private JsonUtils config;
    /**
     * Used in state 0: ten steps, rising from 10 seconds to 9 minutes.
     */
    private static final long[] INITIAL_INTERVALS = new long[]{10000L, 10000L, 20000L, 20000L, 60000L, 60000L, 180000L, 180000L, 540000L, 540000L};
    static final long[] FAST_INTERVALS = new long[]{60000L, 60000L, 60000L, 120000L, 120000L, 120000L, 180000L, 180000L};
    static final long[] SLOW_INTERVALS = new long[]{180000L, 180000L, 360000L, 360000L, 540000L, 540000L};

    RegisterUploader(Context context, JsonUtils config, SessionManager sessionSettings) {
        super(context);
        this.config = config;
        this.sessionSettings = sessionSettings;
    }

    boolean isEnabled() {
        return true;
    }

    long getNextTime() {
        // For example, registered at time T with a session open gives T + 21600000 ms (6 hours);
        // with no session open it gives T + 43200000 ms (12 hours).
        return this.config.getRegisterTime() + (long) (this.sessionSettings.isSessionOpen() ? 21600000 : 43200000);
    }

    long[] getIntervals() {
        switch (this.config.getRegisterState()) {
            case 0:
                return INITIAL_INTERVALS;
            case 1:
                return SLOW_INTERVALS;
            case 2:
                return FAST_INTERVALS;
            // Any unknown state is logged and falls back to the slow intervals.
            default:
                LogConfig.printError(null);
                return SLOW_INTERVALS;
        }
    }

    boolean doUpload() throws JSONException {
        JSONObject result = new JSONObject();
        JSONObject header = this.config.getHeader();
        // With no header no request is sent and false is returned, so PeriodicTask applies a retry
        // interval.
        if (header != null) {
            result.put("magic_tag", "ss_app_log");
            result.put("header", header);
            result.put("_gen_time", System.currentTimeMillis());
            JSONObject data = AppLogHelper.postJson(RequestBuilder.build(this.context, this.config.getHeader(), AppLogHelper.getUrlConfig().getRegisterUrl(), true, AppLog.getIAppParam()), result);
            if (data != null) {
                // Missing fields become "". The return value of saveRegisterResult decides whether
                // the attempt counts as a success.
                String deviceID = data.optString("device_id", "");
                String installID = data.optString("install_id", "");
                String sessionID = data.optString("ssid", "");
                return this.config.saveRegisterResult(data, deviceID, installID, sessionID);
            }
        } else {
            LogConfig.printError(null);
        }

        return false;
    }

    String getTag() {
        return "r";
    }
}
