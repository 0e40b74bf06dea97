/*
 * Holds a launch record: the start of a session, with the app's version name and code, beside the
 * time, index, session, user and AB fields it inherits from BaseRecord. The same values move
 * between JSON (readJson, writeJson), a database row (readCursor, fillContentValues, with the
 * columns from getColumns) and the detail JSON built by toDetailJson. All these methods name the
 * same keys, so a new field has to be added to each of them.
 */
package com.bytedance.embedapplog;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The start of a session, with the app version it ran.
 */
public class LaunchInfo extends BaseRecord {

    public String versionName;
    public int versionCode;

    @Override
    protected BaseRecord readJson(@NonNull JSONObject json) {
        // Absent keys fall back to 0 for the numbers and null for the strings, so a partial object
        // still loads.
        localTimeMs = json.optLong("local_time_ms", 0);
        teaEventIndex = json.optLong("tea_event_index", 0);
        sessionId = json.optString("session_id", null);
        userUniqueId = json.optString("user_unique_id", null);
        versionName = json.optString("version_name", null);
        versionCode = json.optInt("version_code", 0);
        abVersion = json.optString("ab_version", null);
        abSdkVersion = json.optString("ab_sdk_version", null);
        return this;
    }

    @NonNull
    @Override
    public BaseRecord readCursor(@NonNull Cursor cursor) {
        // Reads by position: indexes 0 to 7 follow the order of names in getColumns, so reordering
        // one breaks the other.
        localTimeMs = cursor.getLong(0);
        teaEventIndex = cursor.getLong(1);
        sessionId = cursor.getString(2);
        userUniqueId = cursor.getString(3);
        versionName = cursor.getString(4);
        versionCode = cursor.getInt(5);
        abVersion = cursor.getString(6);
        abSdkVersion = cursor.getString(7);
        return this;
    }

    @Override
    protected void fillContentValues(@NonNull ContentValues values) {
        values.put("local_time_ms", localTimeMs);
        values.put("tea_event_index", teaEventIndex);
        values.put("session_id", sessionId);
        values.put("user_unique_id", userUniqueId);
        values.put("version_name", versionName);
        values.put("version_code", versionCode);
        values.put("ab_version", abVersion);
        values.put("ab_sdk_version", abSdkVersion);
    }

    @Override
    protected String[] getColumns() {
        // Flat name and SQL type pairs: eight columns, sixteen entries.
        return new String[]{
                "local_time_ms", "integer",
                "tea_event_index", "integer",
                "session_id", "varchar",
                "user_unique_id", "varchar",
                "version_name", "varchar",
                "version_code", "integer",
                "ab_version", "varchar",
                "ab_sdk_version", "varchar",
        };
    }

    @Override
    protected void writeJson(@NonNull JSONObject json) throws JSONException {
        // With org.json, putting a null string removes the key, so a missing session or AB value
        // is left out rather than written as null.
        json.put("local_time_ms", localTimeMs);
        json.put("tea_event_index", teaEventIndex);
        json.put("session_id", sessionId);
        json.put("user_unique_id", userUniqueId);
        json.put("version_name", versionName);
        json.put("version_code", versionCode);
        json.put("ab_version", abVersion);
        json.put("ab_sdk_version", abSdkVersion);
    }

    @Override
    protected JSONObject toDetailJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("local_time_ms", localTimeMs);
        json.put("tea_event_index", teaEventIndex);
        json.put("session_id", sessionId);
        // Empty or null user and AB values are skipped here, while the session and version fields
        // are always put; datetime is inherited from the base record.
        if (!TextUtils.isEmpty(userUniqueId)) {
            json.put("user_unique_id", userUniqueId);
        }
        json.put("version_name", versionName);
        json.put("version_code", versionCode);
        json.put("datetime", datetime);
        if (!TextUtils.isEmpty(abVersion)) {
            json.put("ab_version", abVersion);
        }
        if (!TextUtils.isEmpty(abSdkVersion)) {
            json.put("ab_sdk_version", abSdkVersion);
        }
        return json;
    }

    @NonNull
    @Override
    String getEventName() {
        return "launch";
    }
}
