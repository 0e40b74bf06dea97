package com.ss.android.downloadlib.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad's fields an ad download carries in its engine description (a JSON text).
 */
public class ParamsBuilder {
    public static String build(String adId, String mimeType, boolean resumable, String modelId) {
        JSONObject json = new JSONObject();
        try {
            json.put("ad_id", adId);
            json.putOpt("mime_type", mimeType);
            json.put("resumable", resumable);
            json.put("id", modelId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
