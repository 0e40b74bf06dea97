/*
 * Stores one custom event on top of the shared record fields: category, tag, label, two numeric
 * values and a params string. It maps the event to and from JSON, a database row and
 * ContentValues. The same twelve names are used by readJson, writeJson, fillContentValues and
 * getColumns. readCursor reads by index 0 to 11 in getColumns order, so it expects a cursor whose
 * columns come in that order, and these lists must change together. toDetailJson builds the output
 * by merging the record fields into the parsed params object.
 */
package com.bytedance.embedapplog;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一条活动数据
 */
@SuppressWarnings("WeakerAccess")
public class EventRecord extends BaseRecord {

    private String category;
    private String tag;
    private String label;
    private long value;
    private long extValue;
    private String params;

    /**
     * Leaves every field at its default so that a later readJson or readCursor can fill it.
     */
    EventRecord() {
    }

    public EventRecord(String category, String tag, String label, long value, long extValue, String params) {
        this.category = category;
        this.tag = tag;
        this.label = label;
        this.value = value;
        this.extValue = extValue;
        this.params = params;
    }

    @Override
    protected BaseRecord readJson(@NonNull JSONObject json) {
        // Missing keys fall back to 0 or null; a missing local_time_ms gives 0, not the creation
        // time.
        localTimeMs = json.optLong("local_time_ms", 0);
        teaEventIndex = json.optLong("tea_event_index", 0);
        sessionId = json.optString("session_id", null);
        userUniqueId = json.optString("user_unique_id", null);

        category = json.optString("category", null);
        tag = json.optString("tag", null);
        value = json.optLong("value", 0);
        extValue = json.optLong("ext_value", 0);
        params = json.optString("params", null);
        label = json.optString("label", null);
        abVersion = json.optString("ab_version", null);
        abSdkVersion = json.optString("ab_sdk_version", null);
        return this;
    }

    @NonNull
    @Override
    public BaseRecord readCursor(@NonNull Cursor cursor) {
        // Reads by position, not by name, so a change to the getColumns order shifts every field
        // read here.
        localTimeMs = cursor.getLong(0);
        teaEventIndex = cursor.getLong(1);
        sessionId = cursor.getString(2);
        userUniqueId = cursor.getString(3);

        category = cursor.getString(4);
        tag = cursor.getString(5);
        value = cursor.getLong(6);
        extValue = cursor.getLong(7);
        params = cursor.getString(8);
        label = cursor.getString(9);
        abVersion = cursor.getString(10);
        abSdkVersion = cursor.getString(11);
        return this;
    }

    @Override
    protected void fillContentValues(@NonNull ContentValues values) {
        values.put("local_time_ms", localTimeMs);
        values.put("tea_event_index", teaEventIndex);
        values.put("session_id", sessionId);
        values.put("user_unique_id", userUniqueId);

        values.put("category", category);
        values.put("tag", tag);
        values.put("value", value);
        values.put("ext_value", extValue);
        values.put("params", params);
        values.put("label", label);
        values.put("ab_version", abVersion);
        values.put("ab_sdk_version", abSdkVersion);
    }

    @Override
    protected String[] getColumns() {
        // Name/type pairs that createTableSql reads two at a time; this gives "create table if not
        // exists event(local_time_ms integer, …, ab_sdk_version varchar)".
        return new String[] {
            "local_time_ms", "integer",
            "tea_event_index", "integer",
            "session_id", "varchar",
            "user_unique_id", "varchar",

            "category", "varchar",
            "tag", "varchar",
            "value", "integer",
            "ext_value", "integer",
            "params", "varchar",
            "label", "varchar",
            "ab_version", "varchar",
            "ab_sdk_version", "varchar",
        };
    }

    @Override
    protected void writeJson(@NonNull JSONObject json) throws JSONException {
        // With org.json, putting a null value removes the key, so null strings are left out and
        // readJson restores them as null through its fallbacks.
        json.put("local_time_ms", localTimeMs);
        json.put("tea_event_index", teaEventIndex);

        json.put("session_id", sessionId);
        json.put("user_unique_id", userUniqueId);
        json.put("category", category);
        json.put("tag", tag);
        json.put("value", value);
        json.put("ext_value", extValue);
        json.put("params", params);
        json.put("label", label);
        json.put("ab_version", abVersion);
        json.put("ab_sdk_version", abSdkVersion);
    }

    @Override
    protected JSONObject toDetailJson() throws JSONException {
        // params is parsed as the base object so that its own keys come out at the top level. For
        // example, params {"k":1,"tag":"x"} with tag "click" gives k = 1 and tag = "click",
        // because record fields are put afterwards and overwrite matching keys. Params that are
        // not a JSON object throw a JSONException, which toFullJson logs.
        JSONObject paramJson = null;
        if (!TextUtils.isEmpty(params)) {
            paramJson = new JSONObject(params);
        }
        if (paramJson == null) {
            paramJson = new JSONObject();
        }

        paramJson.put("local_time_ms", localTimeMs);
        paramJson.put("tea_event_index", teaEventIndex);
        paramJson.put("session_id", sessionId);
        // user_unique_id and the two A/B versions are added only when non-empty, so an empty
        // string is left out too, not just null.
        if (!TextUtils.isEmpty(userUniqueId)) {
            paramJson.put("user_unique_id", userUniqueId);
        }

        paramJson.put("category", category);
        paramJson.put("tag", tag);
        paramJson.put("value", value);
        paramJson.put("ext_value", extValue);
        paramJson.put("label", label);
        // Set by toFullJson just before this method runs.
        paramJson.put("datetime", datetime);
        if (!TextUtils.isEmpty(abVersion)) {
            paramJson.put("ab_version", abVersion);
        }
        if (!TextUtils.isEmpty(abSdkVersion)) {
            paramJson.put("ab_sdk_version", abSdkVersion);
        }

        return paramJson;
    }

    @NonNull
    @Override
    String getEventName() {
        // Used as the table name in createTableSql, the "k_cls" value in toJson and the type name
        // in toString.
        return "event";
    }

    public String getTag() {
        return tag;
    }

    @Override
    protected String getDetailString() {
        // Shows tag and label instead of the base class's session text, for example "click, home".
        return tag + ", " + label;
    }

    public String getLabel() {
        return label;
    }
}
