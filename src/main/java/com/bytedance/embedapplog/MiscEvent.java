/*
 * Stores a generic event as a log type plus its JSON parameters, kept as text. The same six fields
 * move to and from a database row, whose column order getColumns defines, and to and from a JSON
 * object. toDetailJson builds a flat JSON form in which each parameter becomes a top-level key
 * beside the base fields.
 */
package com.bytedance.embedapplog;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MiscEvent extends BaseRecord {
    @NonNull
    private String params;
    @NonNull
    private String logType;

    public MiscEvent(@NonNull String type, @NonNull JSONObject object) {
        this.logType = type;
        // The parameters are turned into text once, here, so later changes to the passed object
        // are not seen.
        this.params = object.toString();
    }


    @NonNull
    String getEventName() {
        return "event_misc";
    }

    @NonNull
    @Override
    public BaseRecord readCursor(@NonNull Cursor cursor) {
        // Cursor indexes 0 to 5 follow the column order in getColumns, so changing either means
        // changing the other.
        this.localTimeMs = cursor.getLong(0);
        this.teaEventIndex = cursor.getLong(1);
        this.sessionId = cursor.getString(2);
        this.userUniqueId = cursor.getString(3);
        this.params = cursor.getString(4);
        this.logType = cursor.getString(5);
        return this;
    }

    @Override
    protected void fillContentValues(@NonNull ContentValues values) {
        values.put("local_time_ms", this.localTimeMs);
        values.put("tea_event_index", this.teaEventIndex);
        values.put("session_id", this.sessionId);
        values.put("user_unique_id", this.userUniqueId);
        values.put("params", this.params);
        values.put("log_type", this.logType);
    }

    @NonNull
    @Override
    protected String[] getColumns() {
        // The array alternates column name and SQL type, giving six columns.
        return new String[]{"local_time_ms", "integer", "tea_event_index", "integer", "session_id", "varchar", "user_unique_id", "varchar", "params", "varchar", "log_type", "varchar"};
    }

    @Override
    protected void writeJson(@NonNull JSONObject object) throws JSONException {
        object.put("local_time_ms", this.localTimeMs);
        object.put("tea_event_index", this.teaEventIndex);
        object.put("session_id", this.sessionId);
        object.put("user_unique_id", this.userUniqueId);
        object.put("params", this.params);
        object.put("log_type", this.logType);
    }

    @Override
    protected BaseRecord readJson(@NonNull JSONObject object) {
        // Missing keys give 0 for the two numbers and null for the four strings.
        this.localTimeMs = object.optLong("local_time_ms", 0L);
        this.teaEventIndex = object.optLong("tea_event_index", 0L);
        this.sessionId = object.optString("session_id", (String) null);
        this.userUniqueId = object.optString("user_unique_id", (String) null);
        this.params = object.optString("params", (String) null);
        this.logType = object.optString("log_type", (String) null);
        return this;
    }

    protected JSONObject toDetailJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("local_time_ms", this.localTimeMs);
        json.put("tea_event_index", this.teaEventIndex);
        json.put("session_id", this.sessionId);
        // user_unique_id is left out when it is null or empty.
        if (!TextUtils.isEmpty(this.userUniqueId)) {
            json.put("user_unique_id", this.userUniqueId);
        }

        json.put("log_type", this.logType);

        try {
            JSONObject misc = new JSONObject(this.params);
            Iterator keys = misc.keys();

            while (keys.hasNext()) {
                String key = (String) keys.next();
                Object value = misc.get(key);
                // A parameter whose key matches a base field is logged and then overwrites it,
                // e.g. params {"session_id":"x"} replaces the session id.
                if (json.opt(key) != null) {
                    LogConfig.logInfo("misc事件存在重复的key", (Throwable) null);
                }

                json.put(key, value);
            }
        } catch (Exception e) {
            LogConfig.logWarning("解析 event misc 失败", e);
        }

        return json;
    }

    protected String getDetailString() {
        // For example params {"a":1} with type t gives param:{"a":1} logType:t.
        return "param:" + this.params + " logType:" + this.logType;
    }
}
