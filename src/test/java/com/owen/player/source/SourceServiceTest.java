/*
 * Runs SourceService against the rules RuleLoader fetches into t_rule_manage: an HTML rule and a
 * JSON rule. setUp empties the table, starts the load and waits for two rules to be stored.
 * service builds a SourceService from a stored rule's JSON. await subscribes to an Observable and
 * blocks until a value or an error arrives, turning an error into an AssertionError, so every step
 * of a test runs in order.
 */
package com.owen.player.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.file.function.application.MyApplication;
import com.file.function.engine.site.Rule2Engine;
import com.file.function.http.RuleLoader;
import com.google.gson.Gson;
import com.owen.player.PlayerManager;
import com.owen.player.info.CommonVideoVo;
import com.owen.player.info.VideoVo;
import com.owen.player.room.AppDbManager;
import com.owen.player.room.ResRuleDao;
import com.owen.player.room.data.ResRuleInfo;
import com.owen.player.rule.bean.RuleSourceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testsupport.RulesServer;
import testsupport.Waits;

/** Scraping the stand-in's HTML and JSON sites with the rules RuleLoader stored, through SourceService. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class SourceServiceTest {
    @Rule
    public final RulesServer server = new RulesServer();
    private ResRuleDao ruleDao;

    @Before
    public void setUp() throws Exception {
        PlayerManager.init(RuntimeEnvironment.getApplication());
        ruleDao = AppDbManager.getInstance(RuntimeEnvironment.getApplication()).resRuleDao();
        // Emptying the table first makes the wait below count only the rules this load stores.
        AppDbManager.getInstance(RuntimeEnvironment.getApplication()).getOpenHelper().getWritableDatabase()
                .execSQL("DELETE FROM t_rule_manage");
        new RuleLoader(RuntimeEnvironment.getApplication()).loadRules(true);
        // Waits at most 300 × 10 ms = 3 s. It stops as soon as two rules are stored, the number
        // this class's tests look up.
        for (int i = 0; i < 300 && ruleDao.getAll().size() < 2; i++) {
            Thread.sleep(10);
        }
    }

    private SourceService service(String name) {
        ResRuleInfo info = ruleDao.getName(name).get(0);
        // The stored rule string is parsed back into a RuleSourceBean on each call, and
        // getInstance is given that bean.
        return SourceService.getInstance(new Gson().fromJson(info.getRuleStr(), RuleSourceBean.class));
    }

    private static <T> T await(Observable<T> source) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        // Values and errors go into the same reference. The first non-null object ends the wait,
        // and a Throwable is rethrown below.
        source.subscribe(result::set, result::set);
        Waits.until(() -> result.get() != null, 300, 10);
        if (result.get() instanceof Throwable) throw new AssertionError((Throwable) result.get());
        @SuppressWarnings("unchecked") T t = (T) result.get();
        return t;
    }

    @Test
    public void htmlRuleSearchesBrowsesDetailsAndPlays() throws Exception {
        String url = ruleDao.getName("丙站").get(0).getUrl();
        List<CommonVideoVo> found = await(service("丙站").category("长安", 1, url));
        assertEquals(1, found.size());
        assertEquals("http://vod-html.example/vod/2002.html", found.get(0).getNoteUrl());
        assertEquals("丙站", found.get(0).getOriginTag());

        // The path template carries a {{page}} placeholder, and every result is tagged with the
        // find tag passed in.
        List<CommonVideoVo> series = await(service("丙站").search("/type/2-{{page}}.html", "电视剧", 1, url));
        assertEquals(8, series.size());
        assertEquals("电视剧", series.get(0).getFindTag());

        CommonVideoVo detail = await(service("丙站").detail(found.get(0), url));
        assertEquals("丙站", detail.getGroupFlag().get(0));
        assertEquals(30, detail.getGroupVideos().get(0).size());
        VideoVo second = detail.getGroupVideos().get(0).get(1);
        assertEquals("第2集", second.getTitle());
        // Parse type 2 means the episode page still needs resolving, which the play call below
        // does.
        assertEquals(2, second.getParseType());

        VideoVo played = await(service("丙站").play(second, url));
        assertEquals("http://media.example/media/2002/2.m3u8", played.getPlayUrl());
    }

    @Test
    public void jsonRuleSearchesAndASiteWithNoMatchGivesAnEmptyList() throws Exception {
        String url = ruleDao.getName("丁站").get(0).getUrl();
        List<CommonVideoVo> found = await(service("丁站").category("海港", 1, url));
        assertEquals("/api/detail?id=2003", found.get(0).getNoteUrl());

        // An empty list rather than an error is expected, since await would rethrow an error as an
        // AssertionError.
        assertTrue(await(service("丁站").category("无此片", 1, url)).isEmpty());
        assertTrue(await(service("丙站").category("无此片", 1, ruleDao.getName("丙站").get(0).getUrl())).isEmpty());
    }

    /** Rule2Engine searches the enabled rules only. */
    @Test
    public void disabledRuleIsLeftOutOfTheSearch() throws Exception {
        ResRuleInfo json = ruleDao.getName("丁站").get(0);
        json.setEnable(false);
        ruleDao.update(json);
        List<CommonVideoVo> videos = new ArrayList<>();
        // search reports each video through the callback with no completion signal. The loop gives
        // it about 50 × 10 ms while draining the main looper before the results are counted.
        new Rule2Engine().search("海", videos::add);
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Four results, all tagged with the HTML rule's name, show that the disabled JSON rule
        // added nothing.
        assertEquals(4, videos.size());
        for (CommonVideoVo video : videos) assertEquals("丙站", video.getOriginTag());
    }
}
