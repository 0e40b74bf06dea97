package com.ss.android.downloadlib;

import app.download.callback.JsonProvider;

import com.ss.android.downloadlib.cleanspace.DownloadGlobals;

import org.json.JSONObject;

import vendor.download.sdk.base.core.callback.SettingsProvider;

/**
 * The engine's global settings as the host's JsonProvider gives them; none without a provider.
 */
class MiscConfigProvider implements SettingsProvider {
    @Override
    public JSONObject toJson() {
        JsonProvider provider = DownloadGlobals.getJsonProvider();
        return provider == null ? null : provider.getJson();
    }
}
