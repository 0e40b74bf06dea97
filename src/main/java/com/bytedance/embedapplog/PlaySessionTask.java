/*
 * Emits a play_session event for the open session, then packs stored events into upload batches
 * under the current header. doUpload gets the SessionManager through TrackerManager, logs and
 * flushes any bundle it builds, and packs events only once registration status is nonzero.
 * lastPlayTime is set when packing runs, and getNextTime puts the next run one minute after it.
 */
package com.bytedance.embedapplog;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

class PlaySessionTask extends PeriodicTask {

    private static final long[] delays = {60 * 1000L};
    private final EventDatabase database;
    private final JsonUtils appInfo;
    private long lastPlayTime;

    PlaySessionTask(Context context, JsonUtils appInfo, EventDatabase database) {
        super(context);
        this.database = database;
        this.appInfo = appInfo;
    }

    @Override
    boolean isEnabled() {
        return false;
    }

    @Override
    long getNextTime() {
        return lastPlayTime + 60 * 1000L;
    }

    @Override
    public boolean doUpload() {
        long now = System.currentTimeMillis();
        SessionManager sm = TrackerManager.getSessionManager();
        if (sm != null) {
            // 50 * 1000 is the minimum gap since the previous play_session, so calls less than 50
            // seconds apart produce no event.
            Bundle bundle = sm.buildPlaySession(now, 50 * 1000);
            if (bundle != null) {
                AppLog.onEventV3("play_session", bundle);
                AppLog.flush();
            }
        }
        JSONObject json;
        boolean result = false;
        // Returns false without packing while getRegisterStatus() is 0 or the header is null, so
        // lastPlayTime then stays unchanged.
        if (appInfo.getRegisterStatus() != 0) {
            json = appInfo.getHeader();
            if (json != null) {
                result = database.packEvents(json);
                lastPlayTime = System.currentTimeMillis();
            } else {
                LogConfig.printError(null);
            }
        }
        return result;
    }

    @Override
    String getTag() {
        return "p";
    }

    @Override
    long[] getIntervals() {
        return delays;
    }
}
