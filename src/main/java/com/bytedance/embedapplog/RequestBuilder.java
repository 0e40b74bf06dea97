/*
 * Turns an endpoint into a request URL that carries header values as query parameters;
 * buildSendUrls does this for each configured send URL, with the device ids included.
 */
package com.bytedance.embedapplog;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Builds request URLs: the endpoint with the app and device ids of the header as query parameters,
 * plus the host's extra parameters.
 */
final class RequestBuilder {

    /**
     * Copied for every request; a key the header lacks becomes an empty value.
     */
    private static final String[] HEADER_KEYS = {"aid", "version_code", "channel", "os_version", "device_model"};
    private static final String[] ID_KEYS = {"device_id", "install_id", "cdid"};

    static String build(Context context, JSONObject header, String url, boolean withIds, ApiMapSupplier appParam) {
        HashMap<String, String> params = new HashMap<>();
        for (String key : HEADER_KEYS) {
            params.put(key, header.optString(key, ""));
        }
        if (withIds) {
            for (String key : ID_KEYS) {
                params.put(key, header.optString(key, ""));
            }
        }
        // Host parameters go in last, so one with the same name as a header key replaces it.
        if (appParam != null && appParam.getApiMap() != null) {
            params.putAll(appParam.getApiMap());
        }
        return ProcessUtils.buildQuery(url.indexOf('?') < 0 ? url + "?" : url, params, "UTF-8");
    }

    static String[] buildSendUrls(Context context, JSONObject header) {
        String[] urls = AppLogHelper.getUrlConfig().getSendUrls();
        String[] result = new String[urls.length];
        for (int i = 0; i < urls.length; i++) {
            result[i] = build(context, header, urls[i], true, AppLog.getIAppParam());
        }
        return result;
    }
}
