package com.owen.player.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.owen.player.room.data.ParseInfo;
import com.owen.player.room.data.PlaySkipInfo;
import com.owen.player.room.data.ResRuleInfo;
import com.owen.player.room.data.SearchHistoryInfo;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppDbManagerTest {
    private AppDbManager db;

    @Before
    public void emptyTables() {
        // One database serves every test of the run (the parsers keep their DAOs); start empty.
        db = AppDbManager.getInstance(RuntimeEnvironment.getApplication());
        for (String table : new String[]{"t_rule_manage", "t_search_history", "t_skip_record", "t_parser"}) {
            db.getOpenHelper().getWritableDatabase().execSQL("DELETE FROM " + table);
        }
    }

    @Test
    public void rulesAreFoundByNameAndSwitch() {
        ResRuleDao dao = db.resRuleDao();
        dao.insert(rule("site A", true));
        dao.insert(rule("site B", false));

        ResRuleInfo a = dao.getName("site A").get(0);
        assertEquals("http://a.example/", a.getUrl());
        assertEquals("{\"sourceName\":\"site A\"}", a.getRuleStr());
        assertEquals(1, dao.getEnable(true).size());

        a.setEnable(false);
        dao.update(a);
        assertTrue(dao.getEnable(true).isEmpty());
        assertFalse(dao.getName("site A").get(0).isEnable());

        dao.delete(a);
        assertEquals(1, dao.getAll().size());
    }

    @Test
    public void searchHistoryGivesOldestFirstForTrimming() {
        SearchHistoryDao dao = db.searchHistoryDao();
        for (String word : new String[]{"one", "two", "three"}) {
            SearchHistoryInfo info = new SearchHistoryInfo();
            info.setSearchName(word);
            dao.insert(info);
        }
        assertEquals("one", dao.getFisrtData().get(0).getSearchName());
        assertEquals(1, dao.getByStr("two").size());
        dao.delete(dao.getFisrtData().get(0));
        assertEquals("two", dao.getFisrtData().get(0).getSearchName());
        assertEquals(2, dao.getAll().size());
    }

    @Test
    public void skipRecordAndParserRoundTrip() {
        SkipDao skipDao = db.skipDao();
        PlaySkipInfo skip = new PlaySkipInfo();
        skip.setVodId("vod");
        skip.setSkipHeadm(1);
        skip.setSkipHeads(30);
        skipDao.insert(skip);
        PlaySkipInfo stored = skipDao.getById("vod").get(0);
        stored.setSkipEnds(45);
        skipDao.update(stored);
        PlaySkipInfo reread = skipDao.getById("vod").get(0);
        assertEquals(30, reread.getSkipHeads());
        assertEquals(45, reread.getSkipEnds());

        ParserDao parserDao = db.parserDao();
        ParseInfo parse = new ParseInfo();
        parse.setParse("https://jx.example/?url=");
        parse.setMethod(1);
        parse.setEnable(true);
        parse.setKwd("url");
        parserDao.insert(parse);
        List<ParseInfo> found = parserDao.getById("https://jx.example/?url=");
        assertEquals(1, found.get(0).getMethod());
        assertTrue(found.get(0).isEnable());
        assertEquals("url", parserDao.getAll().get(0).getKwd());
    }

    private static ResRuleInfo rule(String name, boolean enable) {
        ResRuleInfo info = new ResRuleInfo();
        info.setName(name);
        info.setUrl("http://" + (name.endsWith("A") ? "a" : "b") + ".example/");
        info.setRuleStr("{\"sourceName\":\"" + name + "\"}");
        info.setRuleId("id-" + name);
        info.setEnable(enable);
        info.setOpen(true);
        return info;
    }
}
