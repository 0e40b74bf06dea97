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
        SharedPreferences sp = configStore.getPreferences();
        String installId = sp.getString("install_id", null);
        String deviceId = sp.getString("device_id", null);
        String ssId = sp.getString("ssid", null);
        JsonUtils.putString(json, "install_id", installId);
        JsonUtils.putString(json, "device_id", deviceId);
        JsonUtils.putString(json, "ssid", ssId);
        long registerTime = sp.getLong("register_time", 0);
        // If install_id or device_id is empty, a stored register_time is reset to 0 in preferences
        // and in the JSON. A time is never reported without both ids.
        if (!(JsonUtils.isNotEmpty(installId) && JsonUtils.isNotEmpty(deviceId)) && registerTime != 0) {
            registerTime = 0;
            sp.edit().putLong("register_time", 0).apply();
        }
        json.put("register_time", registerTime);
        return true;
    }
}
