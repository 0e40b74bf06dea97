/*
 * Bundles one upload batch: a header plus optional launch, terminate, page, event and log lists.
 * setFields sets the parts, and toDetailJson turns them into one JSON object. On save, the full
 * JSON text goes through AppLog.toEncryptByte into a blob. On load from a cursor, only the time,
 * the blob and the fail count are read. Reading and writing JSON only log an error.
 */
package com.bytedance.embedapplog;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackEvent extends BaseRecord {

    /**
     * Bytes of the batch as read from the _data column.
     */
    public byte[] data;

    int fail;

    public int full;

    private JSONObject header;

    private LaunchInfo launch;

    private TerminateEvent terminate;

    private JSONArray pageEvents;

    private JSONArray events;

    private JSONArray eventsV3;

    private JSONArray logData;

    @Override
    protected BaseRecord readJson(@NonNull JSONObject json) {
        LogConfig.printError(null);
        return null;
    }

    @Override
    @NonNull
    public BaseRecord readCursor(@NonNull Cursor c) {
        this.localTimeMs = c.getLong(0);
        this.data = c.getBlob(1);
        this.fail = c.getInt(2);
        // Parts are cleared so a record loaded from the database carries only the blob.
        this.header = null;
        this.launch = null;
        this.terminate = null;
        this.pageEvents = null;
        this.events = null;
        this.eventsV3 = null;
        this.logData = null;
        return this;
    }

    @Override
    protected void fillContentValues(@NonNull ContentValues cv) {
        // The row time is the save time, not localTimeMs, and only the time and the blob are
        // written.
        cv.put("local_time_ms", System.currentTimeMillis());
        cv.put("_data", AppLog.toEncryptByte(toFullJson().toString()));
    }

    @Override
    @NonNull
    String getEventName() {
        return "pack";
    }

    @Override
    protected String[] getColumns() {
        return new String[]{
                "local_time_ms", "integer",
                "_data", "blob",
                "_fail", "integer",
                "_full", "integer",
        };
    }

    @Override
    protected void writeJson(@NonNull JSONObject json) {
        LogConfig.printError(null);
    }

    @Override
    protected JSONObject toDetailJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("magic_tag", "ss_app_log");
        json.put("header", header);
        json.put("time_sync", AppLogHelper.timeSync);
        if (launch != null) {
            JSONArray jsonArray = new JSONArray();
            JSONObject launchJson = launch.toFullJson();
            jsonArray.put(launchJson);
            json.put("launch", jsonArray);
        }
        int we = 0;
        if (terminate != null) {
            JSONObject terminateJson = terminate.toFullJson();

            int len2 = pageEvents != null ? pageEvents.length() : 0;
            JSONArray activites = new JSONArray();
            for (int i = 0; i < len2; i++) {
                JSONArray activiteJA = new JSONArray();
                // Each page event is a JSON string whose params value is itself a JSON string, so
                // it is parsed twice; a missing params makes the parse throw and the whole call
                // fail.
                JSONObject obj = new JSONObject(new JSONObject(pageEvents.optString(i)).optString("params"));

                activiteJA.put(0, obj.optString("page_key", ""));
                // Duration in whole seconds, rounded up: 1500 ms gives 2, 1000 ms gives 1, 0 gives
                // 0.
                activiteJA.put(1, (obj.optInt("duration", 0) + 999) / 1000);

                activites.put(activiteJA);
            }
            if (len2 > 0) {
                terminateJson.put("activites", activites);
            }

            JSONArray jsonArray = new JSONArray();
            jsonArray.put(terminateJson);
            json.put("terminate", jsonArray);

        }
        int len = events != null ? events.length() : 0;
        if (len > 0) {
            json.put("event", events);
        }
        int pageLen = pageEvents != null ? pageEvents.length() : 0;

        // Page events are also sent in event_v3. Without an eventsV3 array the page array is used
        // as it is. Otherwise they are appended into the eventsV3 array itself, so the array
        // passed to setFields grows.
        if (eventsV3 == null) {
            eventsV3 = pageEvents;
        } else if (pageLen > 0) {
            for (int i = 0; i < pageLen; i++) {
                eventsV3.put(pageEvents.get(i));
            }
        }
        we = eventsV3 != null ? eventsV3.length() : 0;
        if (we > 0) {
            json.put("event_v3", eventsV3);
        }
        int me = 0;
        if (logData != null) {
            me = logData.length();
        }
        if (me > 0) {
            json.put("log_data", logData);
        }
        // Logs the count of each part, printing la or te when launch or terminate is absent.
        LogConfig.logVerbose("wP {" + (launch == null ? "la" : launch) + ", " + (terminate == null ? "te" : terminate) + ", p: " + pageLen + ", v1: " + len + ", v3: " + we + "}" + ", m: " + me + "}", null);
        return json;
    }

    /**
     * Sets every part at once; any list may be null, and empty lists are left out of the JSON.
     */
    void setFields(long localTimeMs, JSONObject header, LaunchInfo launch,
                   TerminateEvent te, JSONArray pageEvents, JSONArray events, JSONArray eventsV3, JSONArray logData) {
        this.localTimeMs = localTimeMs;
        this.header = header;
        this.launch = launch;
        this.terminate = te;
        this.pageEvents = pageEvents;
        this.events = events;
        this.eventsV3 = eventsV3;
        this.logData = logData;
    }
}
