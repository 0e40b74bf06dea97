/*
 * Exercises RuleLoader under Robolectric: each test empties the rule and parse-line tables, starts
 * loadRules or loadParseConfig, then polls the Room DAOs until the expected rows appear before
 * asserting. The RulesServer JUnit rule answers the loader's requests, so the names, hosts and
 * version checked here are the values it serves. Results land after the load call returns, which
 * is why every check waits first. Besides the tables, a rules load is judged by the static
 * ServerConfig host lists and by values it writes through PrefsUtil.
 */
package com.file.function.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.file.function.application.MyApplication;
import com.owen.player.PlayerManager;
import com.owen.player.network.ServerConfig;
import com.owen.player.room.AppDbManager;
import com.owen.player.room.ResRuleDao;
import com.owen.player.room.data.ParseInfo;
import com.owen.player.room.data.ResRuleInfo;
import com.owen.player.utils.PrefsUtil;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;


import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testsupport.RulesServer;
import testsupport.Waits;

/** RuleLoader against the stand-in's rules answer and parse-line file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class RuleLoaderTest {
    @Rule
    public final RulesServer server = new RulesServer();
    /**
     * Rule DAO taken from the database after setUp has emptied its table, so row counts below
     * cover only what each test inserts or loads.
     */
    private ResRuleDao ruleDao;

    @Before
    public void setUp() throws Exception {
        // PlayerManager is initialised before the database is fetched, as the loader and DAOs run
        // inside the player module.
        PlayerManager.init(RuntimeEnvironment.getApplication());
        AppDbManager db = AppDbManager.getInstance(RuntimeEnvironment.getApplication());
        // Both tables are emptied before every test, so one test's loaded rows never count towards
        // the next test's expected sizes.
        db.getOpenHelper().getWritableDatabase().execSQL("DELETE FROM t_rule_manage");
        db.getOpenHelper().getWritableDatabase().execSQL("DELETE FROM t_parser");
        ruleDao = db.resRuleDao();
    }

    /**
     * Polls done through Waits.until instead of asserting right after the load call, because the
     * loaded rows only show up some time later.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        Waits.until(done, 300, 10);
    }

    @Test
    public void loadRulesStoresDecryptedRulesHostsAndFilters() throws Exception {
        // With no RuleVersion stored, PrefsUtil's default of 0 is older than any served version,
        // so even a non-forced load stores the rules.
        new RuleLoader(RuntimeEnvironment.getApplication()).loadRules(false);
        // Two rows are expected here, and the forced load in the next test adds the same two
        // beside the user's own rule.
        await(() -> ruleDao.getAll().size() == 2);

        List<ResRuleInfo> rules = ruleDao.getAll();
        assertEquals("丙站", rules.get(0).getName());
        assertEquals("http://vod-json.example", rules.get(1).getUrl());
        // The stored rule string is checked as readable JSON, holding the searchList path.
        assertTrue(rules.get(1).getRuleStr().contains("\"searchList\":\"$.list\""));
        assertEquals(Arrays.asList("甲资源", "乙资源"), ServerConfig.hostBackupList);
        assertEquals("http://zy-b.example/api.php/provide/vod/at/xml/", ServerConfig.hostList.get(1));
        // The parse-line settings are stored as a preference string, and the test only checks that
        // one known line name is in it.
        assertTrue(PrefsUtil.getString(RuntimeEnvironment.getApplication(), "res_parser_info", "").contains("预告"));
        // The load records the served version (3), which is the value the next test presets to
        // block a plain reload.
        assertEquals(3, PrefsUtil.getInt(RuntimeEnvironment.getApplication(), "RuleVersion", 0));
    }

    /** Server rules are replaced only by a newer version or a forced load; the user's own rules stay. */
    @Test
    public void onlyNewerOrForcedLoadReplacesServerRules() throws Exception {
        // Presetting RuleVersion to 3, the version a load records, makes the following non-forced
        // load see nothing newer.
        PrefsUtil.putInt(RuntimeEnvironment.getApplication(), "RuleVersion", 3);
        ResRuleInfo stale = new ResRuleInfo();
        stale.setName("旧站");
        stale.setUrl("http://old.example");
        // The "server":true flag in the rule JSON marks this row as a server rule, the kind a
        // forced load replaces.
        stale.setRuleStr("{\"sourceName\":\"旧站\",\"sourceUrl\":\"http://old.example\",\"server\":true}");
        ruleDao.insert(stale);
        ResRuleInfo own = new ResRuleInfo();
        own.setName("自建");
        own.setUrl("http://own.example");
        // No server flag here, so this row counts as the user's own and must survive both loads.
        own.setRuleStr("{\"sourceName\":\"自建\",\"sourceUrl\":\"http://own.example\"}");
        ruleDao.insert(own);

        new RuleLoader(RuntimeEnvironment.getApplication()).loadRules(false);
        // Waiting on the backup host list shows the load has run; the short sleep then gives any
        // wrongful replacement time to happen before the unchanged count is checked.
        await(() -> ServerConfig.hostBackupList != null && !ServerConfig.hostBackupList.isEmpty());
        Thread.sleep(200);
        assertEquals(2, ruleDao.getAll().size());
        assertEquals(1, ruleDao.getName("旧站").size());

        new RuleLoader(RuntimeEnvironment.getApplication()).loadRules(true);
        await(() -> ruleDao.getName("旧站").isEmpty());
        // 3 rows = the user's 自建 plus the two rules the load stores, with 旧站 gone.
        await(() -> ruleDao.getAll().size() == 3);
        assertEquals(1, ruleDao.getName("自建").size());
        assertEquals(1, ruleDao.getName("丁站").size());
    }

    @Test
    public void loadParseConfigReplacesServerLinesAndKeepsOwn() throws Exception {
        ParseInfo own = new ParseInfo();
        own.setName("自建线路");
        own.setParse("http://own.example/?url=");
        // froms "user" marks a line the loader keeps; the line below with froms "server" is one it
        // replaces.
        own.setFroms("user");
        own.setEnable(true);
        ParseInfo old = new ParseInfo();
        old.setName("旧线路");
        old.setParse("http://old.example/?url=");
        old.setFroms("server");
        List<ParseInfo> lines = null;
        AppDbManager.getInstance(RuntimeEnvironment.getApplication()).parserDao().insert(own);
        AppDbManager.getInstance(RuntimeEnvironment.getApplication()).parserDao().insert(old);

        new RuleLoader(RuntimeEnvironment.getApplication()).loadParseConfig();
        // 3 = the kept user line plus the two loaded lines, since the old server line is deleted.
        await(() -> AppDbManager.getInstance(RuntimeEnvironment.getApplication()).parserDao().getAll().size() == 3);

        lines = AppDbManager.getInstance(RuntimeEnvironment.getApplication()).parserDao().getAll();
        // The user's line stays first in getAll order, ahead of the loaded lines.
        assertEquals("自建线路", lines.get(0).getName());
        assertEquals("线路一", lines.get(1).getName());
        assertEquals("http://jx.example/api/", lines.get(2).getParse());
        assertEquals(3, lines.get(2).getMethod());
        assertFalse(lines.stream().anyMatch(p -> p.getName().equals("旧线路")));
    }
}
