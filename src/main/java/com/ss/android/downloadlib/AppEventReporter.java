package com.ss.android.downloadlib;

import app.download.callback.Uploader;

import com.ss.android.downloadlib.cleanspace.AdDownloadModel;
import com.ss.android.downloadlib.cleanspace.DownloadGlobals;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Builds the ad download layer's events (label, ad id, extra fields) and hands them to the host's
 * Uploader; without one they are dropped.
 */
public class AppEventReporter {
    private static final AppEventReporter INSTANCE = new AppEventReporter();

    public static AppEventReporter getInstance() {
        return INSTANCE;
    }

    public void sendEvent(String label, AdDownloadModel model) {
        sendEventWithExtra(label, null, model);
    }

    public void sendEventWithExtra(String label, JSONObject ext, AdDownloadModel model) {
        Uploader uploader = DownloadGlobals.getUploader();
        if (uploader == null) {
            return;
        }
        JSONObject event = new JSONObject();
        try {
            event.put("label", label);
            if (model != null) {
                event.put("ad_id", model.id);
            }
            if (ext != null) {
                for (Iterator<String> keys = ext.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    event.put(key, ext.get(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        uploader.upload(label, event);
    }
}
