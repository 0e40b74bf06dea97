/*
 * Periodic task that posts the app header to the settings endpoint and stores the returned config,
 * at most once per 6 hours. doUpload builds the request body and URI, reports the reply to
 * AppLog's data observer and saves any non-null reply in AppConfig.
 */
package com.bytedance.embedapplog;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

class RemoteConfigTask extends PeriodicTask {

    private final JsonUtils appLogParams;
    private final AppConfig storage;

    RemoteConfigTask(Context context, JsonUtils appLogParams, AppConfig storage) {
        super(context);
        this.appLogParams = appLogParams;
        this.storage = storage;
    }

    @Override
    boolean isEnabled() {
        return true;
    }

    @Override
    long getNextTime() {
        // 6 * 3600 * 1000 is 21,600,000 ms, so a last config time of 1,000,000 gives a next run at
        // 22,600,000.
        return storage.getLastConfigTime() + 6 * 3600 * 1000L;
    }

    @Override
    String getTag() {
        return "c";
    }

    @Override
    long[] getIntervals() {
        return RegisterUploader.SLOW_INTERVALS;
    }

    @Override
    public boolean doUpload() throws JSONException {
        JSONObject header = appLogParams.getHeader();
        // Skips when the register status is 0, no header exists, or 6 hours have not yet passed
        // since the last config.
        if (appLogParams.getRegisterStatus() == 0 || header == null || storage.getLastConfigTime() + 6 * 3600 * 1000L > System.currentTimeMillis()) {
            return false;
        }
        JSONObject ext = new JSONObject();
        ext.put("magic_tag", "ss_app_log");
        ext.put("header", header);
        ext.put("_gen_time", System.currentTimeMillis());
        String uri = RequestBuilder.build(context, appLogParams.getHeader(), AppLogHelper.getUriConfig().getSettingsUri(), true, AppLog.getIAppParam());
        uri = AppLogHelper.appendParams(uri, AppLogHelper.COMMON_PARAMS);
        JSONObject result = AppLogHelper.postJson(uri, ext);
        boolean isChanged = !ProcessUtils.jsonEquals(result, storage.getConfig());
        // The observer is told even about a null reply, with isChanged computed against the stored
        // config.
        AppLog.getDataObserver().onRemoteConfigGet(isChanged, result);
        if (result != null) {
            storage.setConfig(result);
            return true;
        }
        return false;
    }

}
