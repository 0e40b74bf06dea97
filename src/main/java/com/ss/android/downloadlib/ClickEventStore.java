/*
 * Records clicks per ad and request in a local SQLite table "click_event" and answers whether a
 * matching click falls within a 14-day window. A single lazily built instance holds one writable
 * database, which its constructor opens. Each database method first checks that the database
 * exists and is open, that adId is positive and that extra is non-empty, and then reads "req_id"
 * from extra parsed as JSON. saveClickEvent inserts a row and then prunes old rows for the same
 * pair, while hasClickEvent counts the recent ones.
 */
package com.ss.android.downloadlib;

import app.download.config.ConfigProvider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.ss.android.downloadlib.utils.AppUtils;
import com.ss.android.downloadlib.cleanspace.DownloadGlobals;

import org.json.JSONObject;

public class ClickEventStore {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile ClickEventStore instance;
    private SQLiteDatabase database;

    private ClickEventStore(){
        SQLiteOpenHelper databaseHelper = new ClickEventDbHelper(DownloadGlobals.getContext());
        try {
            // If opening fails, database stays null and every database method becomes a no-op or
            // returns false.
            database = databaseHelper.getWritableDatabase();
        } catch (Throwable throwable) {
            AppUtils.reportThrowable(throwable);
        }
    }


    public static ClickEventStore getInstance() {
        if (instance == null) {
            synchronized (ClickEventStore.class) {
                if (instance == null) {
                    instance = new ClickEventStore();
                }
            }
        }
        return instance;
    }

    // removes records of this ad and request that are older than 14 days
    private void deleteClickEvent(long adId,String extra){
        if(database == null || !database.isOpen() || adId <= 0 || TextUtils.isEmpty(extra))
            return;
        try {
            JSONObject jsonObject = new JSONObject(extra);
            String reqId = jsonObject.optString("req_id");
            if (TextUtils.isEmpty(reqId)) {
                return;
            }
            // The cutoff is now minus 1,209,600,000 ms (14 × 24 × 3600 × 1000); only rows strictly
            // older than it that match both ad_id and req_id are removed.
            database.delete("click_event", "time < ? AND ad_id = ? AND req_id = ?", new String[]{String.valueOf(System.currentTimeMillis() - 1209600000), String.valueOf(adId),reqId});

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the current time with the ad id and the req_id taken from extra; an extra with no
     * req_id, such as "{}", stores nothing.
     */
    public void saveClickEvent(long adId, String extra){
        if(database == null || !database.isOpen() || adId <= 0 || TextUtils.isEmpty(extra))
            return;
        try {
            JSONObject jsonObject = new JSONObject(extra);
            String reqId = jsonObject.optString("req_id");
            if (TextUtils.isEmpty(reqId))
                return;
            ContentValues contentValues = new ContentValues();
            contentValues.put("ad_id", adId);
            contentValues.put("req_id", reqId);
            contentValues.put("time", System.currentTimeMillis());
            database.insert("click_event", null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This call sits outside the try, so stale rows for this pair are still pruned even if the
        // insert threw; it parses extra a second time.
        deleteClickEvent(adId,extra);
    }

    public boolean isClickEventEnabled(){
        ConfigProvider rawSetting = ConfigProvider.getEmpty();
        // Only the value 1 means on and only 2 means off, so with the default 0 both this method
        // and isClickEventDisabled return false.
        return rawSetting.getInt("click_event_switch", 0) == 1;
    }

    // true if a click for this ad and request was recorded within the last 14 days
    public boolean hasClickEvent(long adId,String extra) {
        if(database == null || !database.isOpen() || adId <= 0 || TextUtils.isEmpty(extra))
            return false;
        Cursor query = null;
        try {
            JSONObject jsonObject = new JSONObject(extra);
            String reqId = jsonObject.optString("req_id");
            if (TextUtils.isEmpty(reqId)) {
                return false;
            }
            query = database.query("click_event", ClickEventDbHelper.COLUMNS, "time > ? AND ad_id = ? AND req_id = ?", new String[]{String.valueOf(System.currentTimeMillis() - 1209600000), String.valueOf(adId),reqId}, null, null, null, null);
            // Any matching row counts, so duplicate rows from repeated saves still give true.
            return query.getCount() > 0;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // The finally block closes the cursor on every path, including the exception path; the
            // cursor is still null when the method returns before the query.
            if(query != null)
                query.close();
        }
    }

    public boolean isClickEventDisabled() {
        ConfigProvider rawSetting = ConfigProvider.getEmpty();
        return rawSetting.getInt("click_event_switch", 0) == 2;
    }
}
