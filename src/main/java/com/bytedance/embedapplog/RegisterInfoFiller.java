/*
 * Copies install_id, device_id, ssid and register_time from the config store's shared preferences
 * into the given JSON, and always reports success.
 */
package com.bytedance.embedapplog;

import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterInfoFiller extends ExternalFileStore {
    private final AppConfig configStore;

    RegisterInfoFiller(AppConfig configStore) {
        super(true, false, false);
        this.configStore = configStore;
    }

    @Override
    protected boolean readFromJson(JSONObject json) throws JSONException {
        SharedPreferences sp = configStore.getSharedPreferences();
        String installId = sp.getString("install_id", null);
        String deviceId = sp.getString("device_id", null);
        String ssId = sp.getString("ssid", null);
        ProcessUtils.putString(json, "install_id", installId);
        ProcessUtils.putString(json, "device_id", deviceId);
        ProcessUtils.putString(json, "ssid", ssId);
        long registerTime = sp.getLong("register_time", 0);
        // register_time is kept only when install_id and device_id are both non-empty. Otherwise a
        // nonzero value is reset to 0 in the JSON and written back to the preferences. For
        // example, a stored 12345 with an empty device_id becomes 0.
        if (!(ProcessUtils.isNotEmpty(installId) && ProcessUtils.isNotEmpty(deviceId)) && registerTime != 0) {
            registerTime = 0;
            // apply writes asynchronously, so the local variable already holds the reset value
            // before the write completes.
            sp.edit().putLong("register_time", 0).apply();
        }
        json.put("register_time", registerTime);
        return true;
    }
}
