/*
 * Holds one monitoring record: an event name, a status, a count, a sampling rate and the day it
 * was made, on top of the shared record fields. The same ten fields move between JSON, a database
 * cursor and ContentValues under matching keys. The columns list fixes their order, and readCursor
 * relies on that order when it reads by index.
 */
package com.bytedance.embedapplog;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class MonitorEvent extends BaseRecord {

    /**
     * Every monitor record reports this one name from getEventName, whatever its eventName field
     * holds.
     */
    static String successEventName = "succEvent";

    private String eventName;

    public int monitorRate;

    private int isMonitor;

    private int monitorNum;

    private String monitorStatus;

    private long date;

    /**
     * Empty constructor for records that are filled afterwards by readJson or readCursor.
     */
    MonitorEvent() {
    }

    public MonitorEvent(String eventName, String monitorStatus, int monitorNum) {
        // Records built here always have isMonitor 1 and take the app-wide rate at the moment of
        // creation.
        this.isMonitor = 1;
        this.monitorRate = AppLog.getSuccRate();
        this.eventName = eventName;
        this.monitorStatus = monitorStatus;
        this.monitorNum = monitorNum;
        // Day number since the epoch, so every record made in the same UTC day shares one value.
        this.date = TimeUtils.currentDay();
    }

    @Override
    protected BaseRecord readJson(@NonNull JSONObject json) {
        // Missing keys fall back to 0 for numbers and null for strings.
        localTimeMs = json.optLong("local_time_ms", 0);
        teaEventIndex = json.optLong("tea_event_index", 0);
        sessionId = json.optString("session_id", null);
        userUniqueId = json.optString("user_unique_id", null);
        this.eventName = json.optString("event_name", null);
        this.isMonitor = json.optInt("is_monitor", 0);
        this.monitorRate = json.optInt("bav_monitor_rate", 0);
        this.monitorStatus = json.optString("monitor_status", null);
        this.monitorNum = json.optInt("monitor_num", 0);
        this.date = json.optLong("date", 0);

        return this;
    }

    @Override
    @NonNull
    public BaseRecord readCursor(@NonNull Cursor cursor) {
        // Indexes 0 to 9 follow the name order in getColumns; inserting a column there shifts
        // every index after it.
        localTimeMs = cursor.getLong(0);
        teaEventIndex = cursor.getLong(1);
        sessionId = cursor.getString(2);
        userUniqueId = cursor.getString(3);
        this.eventName = cursor.getString(4);
        this.isMonitor = cursor.getInt(5);
        this.monitorRate = cursor.getInt(6);
        this.monitorStatus = cursor.getString(7);
        this.monitorNum = cursor.getInt(8);
        this.date = cursor.getLong(9);
        return this;
    }

    @Override
    protected void fillContentValues(@NonNull ContentValues cv) {
        cv.put("local_time_ms", localTimeMs);
        cv.put("tea_event_index", teaEventIndex);
        cv.put("session_id", sessionId);
        cv.put("user_unique_id", userUniqueId);
        cv.put("event_name", eventName);
        cv.put("is_monitor", isMonitor);
        cv.put("bav_monitor_rate", monitorRate);
        cv.put("monitor_status", monitorStatus);
        cv.put("monitor_num", monitorNum);
        cv.put("date", date);
    }

    @Override
    @NonNull
    String getEventName() {
        return successEventName;
    }

    @Override
    protected String[] getColumns() {
        // Pairs of column name and SQL type, listed in the order readCursor reads them.
        return new String[]{
                "local_time_ms", "integer",
                "tea_event_index", "integer",
                "session_id", "varchar",
                "user_unique_id", "varchar",
                "event_name", "varchar",
                "is_monitor", "integer",
                "bav_monitor_rate", "integer",
                "monitor_status", "varchar",
                "monitor_num", "integer",
                "date", "integer",
        };
    }

    @Override
    protected void writeJson(@NonNull JSONObject json) throws JSONException {
        json.put("local_time_ms", localTimeMs);
        json.put("tea_event_index", teaEventIndex);
        json.put("session_id", sessionId);
        json.put("user_unique_id", userUniqueId);
        json.put("event_name", eventName);
        json.put("is_monitor", isMonitor);
        json.put("bav_monitor_rate", monitorRate);
        json.put("monitor_status", monitorStatus);
        json.put("monitor_num", monitorNum);
        json.put("date", date);
    }

    @Override
    protected JSONObject toDetailJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("event_name", eventName);
        json.put("is_monitor", isMonitor);
        json.put("bav_monitor_rate", monitorRate);
        json.put("monitor_status", monitorStatus);
        json.put("monitor_num", monitorNum);
        return json;
    }
}
