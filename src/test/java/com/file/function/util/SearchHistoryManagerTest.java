/*
 * Checks SearchHistoryManager's static keyword store against a table emptied before each test: it
 * clears an empty history, adds twelve keywords, then checks the size cap, newest-first order,
 * containsKeyword and a final clearAll.
 */
package com.file.function.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.file.function.application.MyApplication;
import com.owen.player.room.AppDbManager;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class SearchHistoryManagerTest {

    @Before
    public void freshDatabase() {
        // Rows would otherwise remain from earlier tests, and the exact count of 11 below depends
        // on starting empty.
        AppDbManager.getInstance(RuntimeEnvironment.getApplication()).getOpenHelper()
                .getWritableDatabase().execSQL("DELETE FROM t_search_history");
    }

    @Test
    public void keepsTheNewestKeywords() {
        // Clearing an empty history is harmless.
        SearchHistoryManager.clearAll();
        assertTrue(SearchHistoryManager.getAllKeywords().isEmpty());

        for (int i = 1; i <= 12; i++) {
            SearchHistoryManager.addKeyword("word" + i);
        }
        // Trace: word1..word12 are added, 11 remain, with word12 at index 0 and word2 at index 10,
        // so only word1 was dropped.
        ArrayList<String> words = SearchHistoryManager.getAllKeywords();
        // The oldest goes once more than ten are stored; the list reads newest first.
        assertEquals(11, words.size());
        assertEquals("word12", words.get(0));
        assertEquals("word2", words.get(10));
        assertFalse(SearchHistoryManager.containsKeyword("word1"));
        assertTrue(SearchHistoryManager.containsKeyword("word2"));

        SearchHistoryManager.clearAll();
        assertTrue(SearchHistoryManager.getAllKeywords().isEmpty());
    }
}
