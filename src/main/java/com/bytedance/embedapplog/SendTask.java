/*
 * Uploads stored event packs on a polling interval taken from AppConfig. doUpload first packs the
 * SessionManager's last LaunchInfo with the header, at most once per send interval. It then sends
 * every queued pack and hands the passed and failed lists to EventDatabase.updatePacks.
 * getNextTime schedules the next run from the last upload in which all packs succeeded.
 */
package com.bytedance.embedapplog;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONObject;

class SendTask extends PeriodicTask {

    /**
     * Static, so the interval that getNextTime writes here is shared by every SendTask and
     * SendOnceTask instance.
     */
    private static final long[] delays = {60 * 1000L};
    private final EventDatabase eventDatabase;
    private final AppConfig config;
    private final JsonUtils appInfo;
    private long lastPackTime;
    private long lastSuccessTime;

    SendTask(final Context context, final EventDatabase eventDatabase, final AppConfig config, JsonUtils appInfo) {
        super(context);
        this.eventDatabase = eventDatabase;
        this.config = config;
        this.appInfo = appInfo;
    }

    @Override
    boolean isEnabled() {
        return true;
    }

    @Override
    long getNextTime() {
        long polling = config.getSendInterval();
        // Clamps the interval to at most one minute: a configured 120000 or 0 both become 60000,
        // while 30000 stays 30000.
        if (polling > 60 * 1000L || polling <= 0) {
            polling = 60 * 1000L;
        }
        delays[0] = polling;
        return lastSuccessTime + polling;
    }

    @Override
    String getTag() {
        return "s";
    }

    @Override
    long[] getIntervals() {
        return delays;
    }

    @Override
    public boolean doUpload() {
        // Uses the raw configured interval, not the clamped one from getNextTime.
        if (System.currentTimeMillis() > lastPackTime + config.getSendInterval()) {
            JSONObject header = appInfo.getHeader();
            SessionManager sm = TrackerManager.getSessionManager();
            if (sm != null && header != null) {
                LaunchInfo launch = sm.getLastLaunch();
                if (launch != null) {
                    eventDatabase.packLaunch(header, launch, sm.isHadUi());
                    lastPackTime = System.currentTimeMillis();
                }
            }
        }
        ArrayList<PackEvent> events = eventDatabase.queryPacks();
        ArrayList<PackEvent> pass = new ArrayList<>(events.size());
        ArrayList<PackEvent> fail = new ArrayList<>(events.size());
        final String[] urls = RequestBuilder.buildSendUrls(context, appInfo.getUrlHeader());
        for (PackEvent i : events) {
            int rc = AppLogHelper.sendPack(urls, i.data, config);
            if (rc == 200) {
                pass.add(i);
            } else {
                // The HTTP result code is stored in the pack's full field before the pack joins
                // the fail list.
                i.full = rc;
                fail.add(i);
            }
        }
        if (pass.size() > 0 || fail.size() > 0) {
            eventDatabase.updatePacks(pass, fail);
        }
        LogConfig.logVerbose(getTag() + pass.size() + " " + events.size(), null);
        // True only when every pack returned 200; with an empty queue 0 equals 0, so that also
        // counts as success and moves lastSuccessTime.
        if (pass.size() == events.size()) {
            lastSuccessTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }
}
