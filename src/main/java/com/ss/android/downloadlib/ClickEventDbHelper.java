package com.ss.android.downloadlib;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of ClickEventStore: table click_event (ad_id, req_id, time).
 */
public class ClickEventDbHelper extends SQLiteOpenHelper {
    public static final String[] COLUMNS = {"_id", "ad_id", "req_id", "time"};

    public ClickEventDbHelper(Context context) {
        super(context, "click_event.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS click_event (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " ad_id INTEGER, req_id TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
