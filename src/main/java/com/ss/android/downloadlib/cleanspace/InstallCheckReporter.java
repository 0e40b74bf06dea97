/*
 * Sends one install_check event per call, carrying the requested version code and the
 * InstalledAppStatus fields, against the given ad record through AppEventReporter.
 */
package com.ss.android.downloadlib.cleanspace;

import app.download.model.DownloadInfoImpl;

import com.ss.android.downloadlib.AppEventReporter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports what the installed-version check found for an ad's app when its download is bound.
 */
class InstallCheckReporter {
    private static final InstallCheckReporter INSTANCE = new InstallCheckReporter();

    static InstallCheckReporter getInstance() {
        return INSTANCE;
    }

    void reportCheck(int requestVersionCode, InstalledAppStatus status, DownloadInfoImpl info) {
        // No record means nothing to report against; status, by contrast, is read without a check
        // and must be non-null.
        if (info == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("request_version_code", requestVersionCode);
            json.put("installed_status", status.getStatus());
            json.put("installed_version_code", status.getVersionCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppEventReporter.getInstance().reportEvent("install_check", json, info);
    }
}
