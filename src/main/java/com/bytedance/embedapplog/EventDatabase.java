/*
 * Records enter through saveEvents and go into the table named by their event name. packEvents and
 * packLaunch group rows by session_id. Each session's rows become one row in the pack table, and
 * the grouped rows are deleted in the same transaction. Packs are read back with queryPacks, which
 * records each pack's rowid in packRows. Those same objects must be handed back to updatePacks,
 * because rowids are looked up by object identity. The pack table is not in RECORD_TABLES, so
 * packs are never scanned for sessions or repacked.
 */
package com.bytedance.embedapplog;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SQLite store of the records, one table per record type, and of the packs made from them. A
 * session's records are packed together and then deleted; a pack stays until an upload of it
 * gets HTTP 200.
 */
class EventDatabase {

    /**
     * One prototype per record type, keyed by its table name (the k_cls of its JSON).
     */
    static final HashMap<String, BaseRecord> RECORD_TEMPLATES = new HashMap<>();

    /**
     * These are the tables that are scanned for session ids, read into packs and emptied after
     * packing, in this order. Each name must be a key of RECORD_TEMPLATES, since pack fetches the
     * template by table name.
     */
    private static final String[] RECORD_TABLES = {"launch", "page", "event", "eventv3", "event_misc", MonitorEvent.successEventName};

    static {
        // Each template's getEventName is its key, so a second template with the same name would
        // replace the first. onCreate asks each template for its table SQL, and pack copies a
        // template for every row it reads.
        BaseRecord[] templates = {new LaunchInfo(), new ActivityEvent(), new EventRecord(), new EventV3(null, false, null),
                new MiscEvent("", new JSONObject()), new MonitorEvent(), new TerminateEvent(), new PackEvent()};
        for (BaseRecord template : templates) {
            RECORD_TEMPLATES.put(template.getEventName(), template);
        }
    }

    private final SQLiteOpenHelper helper;
    private final AppConfig config;
    /**
     * Holds the rowid of each pack from the latest queryPacks, keyed by object identity rather
     * than equals. A pack absent from the map yields the string "null", which matches no rowid.
     */
    private final IdentityHashMap<PackEvent, Long> packRows = new IdentityHashMap<>();

    EventDatabase(Application application, JsonUtils appInfo, AppConfig config) {
        this.config = config;
        // The database is at version 1 and onUpgrade is empty, so the schema is made only when the
        // file is first created.
        this.helper = new SQLiteOpenHelper(application, "embed_applog.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // A template whose createTableSql is null gets no table.
                for (BaseRecord template : RECORD_TEMPLATES.values()) {
                    String sql = template.createTableSql();
                    if (sql != null) {
                        db.execSQL(sql);
                    }
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Inserts the whole batch in one transaction. If anything throws, the error is logged and
     * endTransaction rolls back every insert of this batch, because setTransactionSuccessful was
     * never reached.
     */
    void saveEvents(ArrayList<BaseRecord> records) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = null;
            for (BaseRecord record : records) {
                if (record.getColumns() != null) {
                    // One ContentValues object is handed from record to record, and each record
                    // goes to the table named by its event name.
                    values = record.toContentValues(values);
                    db.insert(record.getEventName(), null, values);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogConfig.printError(e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Packs every stored session other than the current one; those sessions are over, so each pack
     * ends with a terminate record.
     */
    boolean packEvents(JSONObject header) {
        SessionManager sm = TrackerManager.getSessionManager();
        // With no session manager, current is null and no session is excluded, because the query
        // below returns no null ids.
        String current = sm != null ? sm.sessionId : null;
        SQLiteDatabase db = helper.getWritableDatabase();
        // A session found in several tables is merged into one entry, and first-seen order is
        // kept, so sessions are packed in table order.
        LinkedHashSet<String> sessions = new LinkedHashSet<>();
        for (String table : RECORD_TABLES) {
            Cursor c = db.query(true, table, new String[]{"session_id"}, "session_id is not null", null, null, null, null, null);
            while (c.moveToNext()) {
                sessions.add(c.getString(0));
            }
            c.close();
        }
        // The running session is left alone; its rows are packed by packLaunch, or here once
        // another session is current.
        sessions.remove(current);
        for (String session : sessions) {
            pack(db, session, header, true);
        }
        // Returns true whatever happened, since pack logs its own failures.
        return true;
    }

    /**
     * Packs what the running session of this launch has stored so far, but its pages: they stay
     * for the pack that ends the session, whose terminate adds up their time.
     */
    void packLaunch(JSONObject header, LaunchInfo launch, boolean hadUi) {
        // Passing false means page rows are neither read nor deleted, and no terminate record is
        // added.
        pack(helper.getWritableDatabase(), launch.sessionId, header, false);
    }

    /**
     * Reads and deletes in one transaction, so an exception leaves both the session rows and the
     * pack table as they were.
     */
    private void pack(SQLiteDatabase db, String session, JSONObject header, boolean ended) {
        db.beginTransaction();
        try {
            LaunchInfo launch = null;
            JSONArray pages = new JSONArray();
            JSONArray events = new JSONArray();
            JSONArray eventsV3 = new JSONArray();
            JSONArray logData = new JSONArray();
            TerminateEvent terminate = null;
            int rows = 0;
            for (String table : RECORD_TABLES) {
                BaseRecord template = RECORD_TEMPLATES.get(table);
                if (!ended && "page".equals(table)) {
                    continue;
                }
                // Rows come in local_time_ms order, so the terminate's localTimeMs ends as the
                // time of the latest closed page.
                Cursor c = db.query(table, columnNames(template), "session_id=?", new String[]{session}, null, null, "local_time_ms");
                while (c.moveToNext()) {
                    // A fresh copy is made for each row, so the template itself is never filled.
                    BaseRecord record = template.copy().readCursor(c);
                    rows++;
                    // The first matching branch wins. If a session has several launch rows, the
                    // last one read is kept.
                    if (record instanceof LaunchInfo) {
                        launch = (LaunchInfo) record;
                    } else if (record instanceof ActivityEvent) {
                        ActivityEvent page = (ActivityEvent) record;
                        // A page is reported once, by the record that closed it.
                        if (page.duration >= 0) {
                            pages.put(page.toFullJson());
                            if (terminate == null) {
                                terminate = new TerminateEvent();
                                terminate.sessionId = session;
                            }
                            // Durations add up: closed pages of 3000 and 5000 give a terminate
                            // duration of 8000.
                            terminate.duration += page.duration;
                            terminate.localTimeMs = page.localTimeMs;
                        }
                    } else if (record instanceof EventV3) {
                        eventsV3.put(record.toFullJson());
                    } else if (record instanceof EventRecord) {
                        events.put(record.toFullJson());
                    } else {
                        logData.put(record.toFullJson());
                    }
                }
                c.close();
            }
            // An empty session makes no pack and deletes nothing.
            if (rows > 0) {
                if (ended && terminate != null) {
                    // Milliseconds are truncated to seconds, so 90500 gives 90.
                    terminate.stopTimestamp = terminate.localTimeMs / 1000;
                    terminate.teaEventIndex = SessionManager.nextSeq(config);
                } else {
                    // A session that is still running, or one without a closed page, gets no
                    // terminate record.
                    terminate = null;
                }
                PackEvent pack = new PackEvent();
                pack.setFields(System.currentTimeMillis(), header, launch, terminate, pages, events, eventsV3, logData);
                // The pack is inserted before the rows are deleted, and both commit together.
                db.insert(pack.getEventName(), null, pack.toContentValues(null));
                for (String table : RECORD_TABLES) {
                    if (ended || !"page".equals(table)) {
                        db.delete(table, "session_id=?", new String[]{session});
                    }
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogConfig.printError(e);
        } finally {
            db.endTransaction();
        }
    }

    private static String[] columnNames(BaseRecord template) {
        String[] columns = template.getColumns();
        // getColumns is read as a flat array of pairs with the name first, so {"a","x","b","y"}
        // gives {"a","b"}.
        String[] names = new String[columns.length / 2];
        for (int i = 0; i < names.length; i++) {
            names[i] = columns[i * 2];
        }
        return names;
    }

    ArrayList<PackEvent> queryPacks() {
        ArrayList<PackEvent> packs = new ArrayList<>();
        // Ordering by rowid returns packs in the order they were written; the fourth column
        // supplies the key stored below.
        Cursor c = helper.getWritableDatabase().query("pack", new String[]{"local_time_ms", "_data", "_fail", "rowid"},
                null, null, null, null, "rowid");
        synchronized (packRows) {
            // The map is rebuilt on each call, so only packs from this latest query can later be
            // deleted or updated.
            packRows.clear();
            while (c.moveToNext()) {
                PackEvent pack = (PackEvent) new PackEvent().readCursor(c);
                packRows.put(pack, c.getLong(3));
                packs.add(pack);
            }
        }
        c.close();
        return packs;
    }

    /**
     * Deletes the packs that went out and keeps the others, counting the failure and keeping the
     * HTTP status.
     */
    void updatePacks(ArrayList<PackEvent> pass, ArrayList<PackEvent> fail) {
        SQLiteDatabase db = helper.getWritableDatabase();
        synchronized (packRows) {
            for (PackEvent pack : pass) {
                db.delete("pack", "rowid=?", new String[]{String.valueOf(packRows.get(pack))});
            }
            ContentValues values = new ContentValues();
            for (PackEvent pack : fail) {
                // The stored count is the pack's own fail plus one, so a pack read with fail 2 is
                // written back with 3. The reused ContentValues gets both keys overwritten on each
                // pass.
                values.put("_fail", pack.fail + 1);
                values.put("_full", pack.full);
                db.update("pack", values, "rowid=?", new String[]{String.valueOf(packRows.get(pack))});
            }
        }
    }
}
