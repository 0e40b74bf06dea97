/*
 * Checks that ClickEventStore keeps clicks by ad id and by the req_id read from a JSON string, and
 * ignores rows older than fourteen days. A 15-day-old row is written straight into click_event
 * through ClickEventDbHelper, and row counts are read from the same database after the saves.
 */
package com.ss.android.downloadlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.ss.android.downloadlib.cleanspace.DownloadGlobals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClickEventStoreTest {

    @Test
    public void clicksAreStoredByAdAndRequestForFourteenDays() {
        DownloadGlobals.init(RuntimeEnvironment.getApplication());
        ClickEventStore store = ClickEventStore.getInstance();
        String req1 = "{\"req_id\":\"r1\"}";

        // A click of ad 7 from 15 days ago, as the table holds it.
        SQLiteDatabase db = new ClickEventDbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues old = new ContentValues();
        old.put("ad_id", 7L);
        old.put("req_id", "r1");
        // 15 days in milliseconds is 15 × 24 × 3600 × 1000 = 1,296,000,000. The 15L keeps the
        // product in long arithmetic.
        old.put("time", System.currentTimeMillis() - 15L * 24 * 3600 * 1000);
        db.insert("click_event", null, old);
        // The stored row matches both ad and request, but it is too old to count.
        assertFalse(store.hasClickEvent(7, req1));

        store.saveClickEvent(7, req1);
        // Ad id 0, and JSON with no req_id, are both expected to add no row.
        store.saveClickEvent(0, req1);
        store.saveClickEvent(8, "{}");
        assertTrue(store.hasClickEvent(7, req1));
        assertFalse(store.hasClickEvent(7, "{\"req_id\":\"r2\"}"));
        // The same request under another ad id does not count as a click.
        assertFalse(store.hasClickEvent(9, req1));
        // Saving pruned the expired row; the ignored saves added none.
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "click_event"));
        db.close();
    }
}
