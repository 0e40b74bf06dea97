/*
 * Holds one page record in three forms built from the same eleven fields: a JSON object through
 * writeJson and readJson, a database row through fillContentValues, getColumns and readCursor, and
 * the upload JSON built by toDetailJson. writeJson and readJson use the same keys, so a record
 * read back equals what was written, and the row's column names are those same keys. duration
 * doubles as the resume marker that isResumed tests.
 */
package com.bytedance.embedapplog;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page (activity) record. A resume has duration -1; the pause copy carries the time spent.
 * Packed as a v3 event named "page_view" whose params hold the page fields.
 */
public class ActivityEvent extends BaseRecord {

    public String pageName;
    public String lastPage;
    public String referrerPage;
    public long duration;
    public int backFlag;
    /**
     * No read or write method sets or stores this flag, so it does not survive storage.
     */
    boolean pending;

    boolean isResumed() {
        return duration == -1L;
    }

    boolean isPending() {
        return pending;
    }

    @Override
    protected BaseRecord readJson(@NonNull JSONObject json) {
        localTimeMs = json.optLong("local_time_ms", 0);
        teaEventIndex = json.optLong("tea_event_index", 0);
        sessionId = json.optString("session_id", null);
        userUniqueId = json.optString("user_unique_id", null);
        pageName = json.optString("page_key", null);
        referrerPage = json.optString("refer_page_key", null);
        lastPage = json.optString("last_page_key", null);
        // A missing duration reads as 0, which isResumed treats as not resumed.
        duration = json.optLong("duration", 0);
        backFlag = json.optInt("is_back", 0);
        abVersion = json.optString("ab_version", null);
        abSdkVersion = json.optString("ab_sdk_version", null);
        return this;
    }

    @NonNull
    @Override
    public BaseRecord readCursor(@NonNull Cursor cursor) {
        // Reads by position, not by name. Indices 0 to 10 follow the order of getColumns, so the
        // cursor must list its columns in that order, and reordering either side shifts every
        // field.
        localTimeMs = cursor.getLong(0);
        teaEventIndex = cursor.getLong(1);
        sessionId = cursor.getString(2);
        userUniqueId = cursor.getString(3);
        pageName = cursor.getString(4);
        referrerPage = cursor.getString(5);
        lastPage = cursor.getString(6);
        duration = cursor.getLong(7);
        backFlag = cursor.getInt(8);
        abVersion = cursor.getString(9);
        abSdkVersion = cursor.getString(10);
        return this;
    }

    @Override
    protected void fillContentValues(@NonNull ContentValues values) {
        values.put("local_time_ms", localTimeMs);
        values.put("tea_event_index", teaEventIndex);
        values.put("session_id", sessionId);
        values.put("user_unique_id", userUniqueId);
        values.put("page_key", pageName);
        values.put("refer_page_key", referrerPage);
        values.put("last_page_key", lastPage);
        values.put("duration", duration);
        values.put("is_back", backFlag);
        values.put("ab_version", abVersion);
        values.put("ab_sdk_version", abSdkVersion);
    }

    @Override
    protected String[] getColumns() {
        // Alternates column name and SQL type: 22 entries for 11 columns. The order must stay in
        // step with readCursor's indices.
        return new String[]{
                "local_time_ms", "integer",
                "tea_event_index", "integer",
                "session_id", "varchar",
                "user_unique_id", "varchar",
                "page_key", "varchar",
                "refer_page_key", "varchar",
                "last_page_key", "varchar",
                "duration", "integer",
                "is_back", "integer",
                "ab_version", "varchar",
                "ab_sdk_version", "varchar",
        };
    }

    @Override
    protected void writeJson(@NonNull JSONObject json) throws JSONException {
        // Android's JSONObject.put removes the key when the value is null, so null strings are
        // left out here, and readJson's null defaults restore them.
        json.put("local_time_ms", localTimeMs);
        json.put("tea_event_index", teaEventIndex);
        json.put("session_id", sessionId);
        json.put("user_unique_id", userUniqueId);
        json.put("page_key", pageName);
        json.put("refer_page_key", referrerPage);
        json.put("last_page_key", lastPage);
        json.put("duration", duration);
        json.put("is_back", backFlag);
        json.put("ab_version", abVersion);
        json.put("ab_sdk_version", abSdkVersion);
    }

    @Override
    protected JSONObject toDetailJson() throws JSONException {
        JSONObject params = new JSONObject();
        params.put("page_key", pageName);
        params.put("refer_page_key", referrerPage);
        params.put("last_page_key", lastPage);
        params.put("duration", duration);
        params.put("is_back", backFlag);
        JSONObject json = new JSONObject();
        json.put("local_time_ms", localTimeMs);
        json.put("tea_event_index", teaEventIndex);
        json.put("session_id", sessionId);
        // Unlike writeJson, this leaves out empty ids and ab fields entirely rather than writing
        // them as empty strings.
        if (!TextUtils.isEmpty(userUniqueId)) {
            json.put("user_unique_id", userUniqueId);
        }
        json.put("event", "page_view");
        json.put("is_bav", 1);
        // params is stored as its serialized string, not as a nested object.
        json.put("params", params.toString());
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
        // This differs from the "page_view" event name used in the upload JSON.
        return "page";
    }

    @Override
    protected String getDetailString() {
        // For example, a resume of page Main gives "Main, -1", and a pause with duration 1500
        // gives "Main, 1500".
        return pageName + ", " + duration;
    }
}
