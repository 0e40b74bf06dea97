/*
 * Represents the end of a session, carrying its duration and stop time. Only its detail JSON is
 * built; the storage and JSON read and write methods just log an error, and getColumns gives null.
 */
package com.bytedance.embedapplog;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class TerminateEvent extends BaseRecord {

    public long duration;

    long stopTimestamp;

    @Override
    protected BaseRecord readJson(@NonNull JSONObject json) {
        LogConfig.printError(null);
        return this;
    }

    @Override
    @NonNull
    public BaseRecord readCursor(@NonNull Cursor c) {
        LogConfig.printError(null);
        return this;
    }

    @Override
    protected void fillContentValues(@NonNull ContentValues cv) {
        LogConfig.printError(null);
    }

    @Override
    protected String[] getColumns() {
        return null;
    }

    @Override
    protected void writeJson(@NonNull JSONObject json) {
        LogConfig.printError(null);
    }

    @Override
    protected JSONObject toDetailJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("local_time_ms", localTimeMs);
        json.put("tea_event_index", teaEventIndex);
        json.put("session_id", sessionId);

        json.put("stop_timestamp", stopTimestamp);
        // Duration is kept in milliseconds and sent in whole seconds, cut down: 2500 gives 2.
        json.put("duration", duration / 1000);
        json.put("datetime", datetime);

        // The A/B fields are sent only when they are not empty.
        if (!TextUtils.isEmpty(abVersion)) {
            json.put("ab_version", abVersion);
        }
        if (!TextUtils.isEmpty(abSdkVersion)) {
            json.put("ab_sdk_version", abSdkVersion);
        }
        return json;
    }

    @Override
    @NonNull
    String getEventName() {
        return "terminate";
    }

    @Override
    protected String getDetailString() {
        // The detail string shows the raw millisecond value.
        return super.getDetailString() + " duration:" + duration;
    }
}
