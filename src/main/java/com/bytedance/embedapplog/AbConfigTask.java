/*
 * Runs a periodic request that posts the SDK header to the AB config URL and passes the JSON
 * response to the data observer and to the header provider. PeriodicTask drives it: getNextTime
 * sets the next due time from the last successful sync, getIntervals supplies the slow retry
 * schedule, and doUpload makes one attempt. Only a successful response moves lastSyncTime forward,
 * so a failed attempt keeps the old due time.
 */
package com.bytedance.embedapplog;

import android.app.Application;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 控制AB心跳任务
 */
class AbConfigTask extends PeriodicTask {
    private final JsonUtils headerProvider;
    private final AppConfig configStore;
    /**
     * Wall-clock millis of the last successful upload. It starts at 0, so the first due time lies
     * far in the past.
     */
    private long lastSyncTime;

    AbConfigTask(Application app, JsonUtils headerProvider, AppConfig configStore) {
        super(app);
        this.headerProvider = headerProvider;
        this.configStore = configStore;
    }

    @Override
    boolean isEnabled() {
        return true;
    }

    @Override
    long getNextTime() {
        // The configured interval has a floor of 600000 ms. A configured 60000 gives lastSyncTime
        // + 600000, while 1800000 is used as is.
        long nextTime = configStore.getAbInterval();
        if (nextTime < 600000L) {
            nextTime = 600000L;
        }
        return lastSyncTime + nextTime;
    }

    @Override
    long[] getIntervals() {
        return RegisterUploader.SLOW_INTERVALS;
    }

    @Override
    boolean doUpload() throws JSONException {
        JSONObject header = headerProvider.getHeader();
        // With no app id or no header, the method reports failure without sending anything and
        // leaves lastSyncTime unchanged.
        if (headerProvider.getAppId() == 0 || header == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        JSONObject requestObject = new JSONObject();
        requestObject.put("header", headerProvider.getHeader());
        requestObject.put("magic_tag", "ss_app_log");
        requestObject.put("_gen_time", now);
        String url = AppLogHelper.appendParams(RequestBuilder.build(context, headerProvider.getHeader(),
                AppLogHelper.getInstance().getAbUrl(), true, AppLog.getIAppParam()), AppLogHelper.COMMON_PARAMS);
        // A null response counts as failure, and the observer is not called.
        JSONObject rspObject = AppLogHelper.postJson(url, requestObject);
        if (rspObject == null) {
            return false;
        }

        JSONObject last = AppLog.getAbConfig();
        // True when the response differs from the config that AppLog currently returns. This is
        // checked before updateHeader receives the response.
        boolean abChanged = !ProcessUtils.jsonEquals(last, rspObject);
        AppLog.getDataObserver().onRemoteAbConfigGet(abChanged, rspObject);
        if (LogConfig.releaseEnabled) {
            LogConfig.logDebug("getAbConfig " + rspObject, null);
        }
        headerProvider.updateHeader(rspObject);
        // Set only after the observer and the header update have both run.
        lastSyncTime = now;
        return true;
    }

    @Override
    String getTag() {
        return "ab";
    }
}
