/*
 * Persists ad download records as JSON text in a private shared-preferences file, one entry per ad
 * id, and reads every entry back as a list.
 */
package com.ss.android.downloadlib.cleanspace;

import android.content.SharedPreferences;

import app.download.model.DownloadInfoImpl;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the ad downloads' records (DownloadInfoImpl.toJson) in shared preferences by ad id.
 */
public class ModelSaver {
    private static final ModelSaver INSTANCE = new ModelSaver();

    public static ModelSaver getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE; this needs DownloadGlobals.init to have run, since getContext
        // throws otherwise.
        return DownloadGlobals.getContext().getSharedPreferences("sp_ad_download_event", 0);
    }

    public void save(DownloadInfoImpl info) {
        if (info != null) {
            // A second save for the same id overwrites the first; apply writes to disk in the
            // background.
            prefs().edit().putString(String.valueOf(info.getId()), info.toJson().toString()).apply();
        }
    }

    public List<DownloadInfoImpl> loadAll() {
        List<DownloadInfoImpl> list = new ArrayList<>();
        for (Object value : prefs().getAll().values()) {
            try {
                DownloadInfoImpl info = DownloadInfoImpl.fromJson(new JSONObject(String.valueOf(value)));
                if (info != null) {
                    list.add(info);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
