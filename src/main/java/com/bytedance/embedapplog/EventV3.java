/*
 * Holds one named event with optional JSON params and a bav flag, and converts it between a JSON
 * object, a database row and the detail JSON built for sending. readJson and writeJson use the
 * same keys; readCursor reads columns by position in the order getColumns declares. When the flag
 * is set and params are null, both writers first call onParamsMissing so a subclass can fill
 * params.
 */
package com.bytedance.embedapplog;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class EventV3 extends BaseRecord {

    private String eventName;
    protected String params;

    private boolean isBav;

    public EventV3(String event, boolean isBav, String params) {
        this.eventName = event;
        this.isBav = isBav;
        this.params = params;
    }

    @Override
    protected BaseRecord readJson(@NonNull JSONObject object) {
        // Missing keys fall back to zero, null or false, so a partial object yields a record with
        // empty fields rather than an error.
        localTimeMs = object.optLong("local_time_ms", 0);
        teaEventIndex = object.optLong("tea_event_index", 0);
        sessionId = object.optString("session_id", null);
        userUniqueId = object.optString("user_unique_id", null);
        eventName = object.optString("event", null);
        params = object.optString("params", null);
        isBav = object.optBoolean("is_bav", false);
        abVersion = object.optString("ab_version", null);
        abSdkVersion = object.optString("ab_sdk_version", null);
        return this;
    }

    @NonNull
    @Override
    public BaseRecord readCursor(@NonNull Cursor cursor) {
        // Indices 0 to 8 follow the name/type pairs of getColumns; reordering that array would
        // shift every field read here.
        localTimeMs = cursor.getLong(0);
        teaEventIndex = cursor.getLong(1);
        sessionId = cursor.getString(2);
        userUniqueId = cursor.getString(3);
        eventName = cursor.getString(4);
        params = cursor.getString(5);
        // The flag is stored as 1 or 0, so any other stored value reads as false.
        isBav = cursor.getInt(6) == 1;
        abVersion = cursor.getString(7);
        abSdkVersion = cursor.getString(8);
        return this;
    }

    @Override
    protected void fillContentValues(@NonNull ContentValues values) {
        values.put("local_time_ms", localTimeMs);
        values.put("tea_event_index", teaEventIndex);
        values.put("session_id", this.sessionId);
        values.put("user_unique_id", this.userUniqueId);
        values.put("event", eventName);
        // A JSONException from the hook is only logged here, and the row is written with whatever
        // params hold, possibly still null; writeJson instead lets the exception propagate.
        try {
            if ( isBav && this.params == null) {
                onParamsMissing();
            }
        } catch (JSONException e) {
            LogConfig.printError(e);
        }
        values.put("params", this.params);
        values.put("is_bav", isBav ? 1 : 0);
        values.put("ab_version", abVersion);
        values.put("ab_sdk_version", abSdkVersion);
    }

    @Override
    protected String[] getColumns() {
        // Column names alternate with their SQL types, and the name order must match the cursor
        // indices used in readCursor.
        return new String[]{
                "local_time_ms", "integer",
                "tea_event_index", "integer",
                "session_id", "varchar",
                "user_unique_id", "varchar",
                "event", "varchar",
                "params", "varchar",
                "is_bav", "integer",
                "ab_version", "varchar",
                "ab_sdk_version", "varchar",
        };
    }

    @Override
    protected void writeJson(@NonNull JSONObject object) throws JSONException {
        object.put("local_time_ms", localTimeMs);
        object.put("tea_event_index", teaEventIndex);
        object.put("session_id", this.sessionId);
        object.put("user_unique_id", this.userUniqueId);
        object.put("event", eventName);
        if ( isBav && this.params == null) {
            onParamsMissing();
        }
        object.put("params", this.params);
        object.put("is_bav", isBav);
        object.put("ab_version", abVersion);
        object.put("ab_sdk_version", abSdkVersion);
    }

    @Override
    protected JSONObject toDetailJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("local_time_ms", localTimeMs);
        object.put("tea_event_index", teaEventIndex);
        object.put("session_id", this.sessionId);
        // Empty optional values are omitted, and is_bav appears only when true, as 1 rather than a
        // boolean.
        if (!TextUtils.isEmpty(userUniqueId)) {
            object.put("user_unique_id", this.userUniqueId);
        }
        object.put("event", eventName);
        if (isBav) {
            object.put("is_bav", 1);
        }
        if (!TextUtils.isEmpty(params)) {
            // params must hold JSON object text, otherwise the JSONObject constructor throws and
            // no detail object is returned.
            object.put("params", new JSONObject(params));
        }

        object.put("datetime", datetime);
        if (!TextUtils.isEmpty(abVersion)) {
            object.put("ab_version", abVersion);
        }
        if (!TextUtils.isEmpty(abSdkVersion)) {
            object.put("ab_sdk_version", abSdkVersion);
        }

        return object;
    }

    @NonNull
    @Override
    String getEventName() {
        // Fixed type tag shared by every instance; the per-event name comes from getEventName2,
        // which EventCache uses to name monitor events.
        return "eventv3";
    }

    // Hook for subclasses to build params for bav events that have none
    protected void onParamsMissing() throws JSONException {
    }

    @Override
    protected String getDetailString() {
        return eventName;
    }

    public String getEventName2() {
        return eventName;
    }
}
