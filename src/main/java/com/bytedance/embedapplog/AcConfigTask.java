/*
 * Posts the header to the AC URL until one post succeeds, then stops scheduling itself.
 * getNextTime returns 0, meaning due now, while synced is false, and Long.MAX_VALUE after that.
 * The fast intervals space out the retries.
 */
package com.bytedance.embedapplog;

import android.content.Context;

import org.json.JSONObject;

/**
 * 控制AC心跳任务
 */
class AcConfigTask extends PeriodicTask {

    private final JsonUtils headerProvider;
    /**
     * Holds the result of the latest post.
     */
    private boolean synced;

    AcConfigTask(Context context, JsonUtils headerProvider) {
        super(context);
        this.headerProvider = headerProvider;
    }

    @Override
    boolean isEnabled() {
        return true;
    }

    @Override
    long getNextTime() {
        return synced ? Long.MAX_VALUE : 0;
    }

    @Override
    long[] getIntervals() {
        return RegisterUploader.FAST_INTERVALS;
    }

    @Override
    boolean doUpload() {
        // With app id 0 nothing is sent, and the previous synced value is returned.
        if (headerProvider.getAppId() != 0) {
            JSONObject header = headerProvider.getHeader();
            if (header != null) {
                synced = AppLogHelper.postRequest(RequestBuilder.build(context, headerProvider.getHeader(),
                        AppLogHelper.getInstance().getAcUrl(), true, AppLog.getIAppParam()), header);
            } else {
                LogConfig.printError(null);
            }
        }
        return synced;
    }

    @Override
    String getTag() {
        return "ac";
    }
}
