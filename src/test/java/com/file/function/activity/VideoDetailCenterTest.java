/*
 * Drives the detail and play screen against the server run by the RulesServer rule. The tests
 * check which stream the screen's PlayerController plays for videos from search engines, hot
 * recommendations, a rule site and saved history. Before each test the player manager is given an
 * empty source list and the history, favourite and parser tables are emptied; afterwards the
 * static host lists are cleared, so no state carries over between tests. Streams are registered
 * with the shadow MediaPlayer through served, which has to run before the screen sets that URL as
 * a data source. Private screen state is read by reflection, and waits poll through Waits.until.
 */
package com.file.function.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import android.app.Dialog;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.VerticalGridView;

import com.file.function.R;
import com.file.function.content.PlayUrlParser;
import com.file.function.adapter.ReversibleItemListAdapter;
import com.file.function.engine.site.CollectResourceEngine;
import com.file.function.engine.site.SourceEngine;
import com.file.function.search.engine.TestEngines;
import com.file.function.widgets.ChoiceListDialog;
import com.file.function.widgets.ExternalPlayerDialog;
import com.file.function.widgets.GroupSelectDialog;
import com.file.function.widgets.MovieInfoDialog;
import com.file.function.widgets.ParseLineDialog;
import com.file.function.widgets.PlayerSettingsDialog;
import com.file.function.widgets.SkipSettingDialog;
import com.hwangjr.rxbus.RxBus;
import com.owen.player.parse.ParseCallback;
import com.owen.player.parse.ParseController;
import com.owen.player.parse.ParserRegistry;
import com.owen.player.room.data.ParseInfo;
import com.owen.player.rule.bean.OEvent;
import com.owen.player.settings2.CodecSettingsDialog;
import com.owen.player.utils.PrefsUtil;
import com.owen.player.utils.ParseResult;
import com.owen.player.utils.VideoParseManager;
import com.owen.player.network.ServerConfig;
import com.file.function.application.MyApplication;
import com.owen.player.PlayerController;
import com.owen.player.PlayerManager;
import com.owen.player.info.CommonVideoVo;
import com.owen.player.info.VideoVo;
import com.owen.player.room.AppDbManager;
import com.owen.player.room.data.HistoryInfo;
import com.owen.player.room.data.HistoryVo;
import com.owen.player.room.data.ResRuleInfo;
import com.owen.player.utils.KeyUtils;
import com.google.gson.Gson;
import com.owen.player.settings.AppSettings;

import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;


import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import testsupport.BytesServer;
import testsupport.RulesServer;
import testsupport.Waits;

/** The detail and play screen against the stand-in content server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class VideoDetailCenterTest {
    @Rule
    public final RulesServer server = new RulesServer();

    @Before
    public void setUp() throws Exception {
        PlayerManager.init(RuntimeEnvironment.getApplication());
        // dataSourceList is static, and several tests assert its exact contents or its emptiness,
        // so each test starts with a new empty list.
        PlayerManager.dataSourceList = new ArrayList<>();
        TestEngines.keepThisApplications();
        // Rows left in these tables would change what the next test opens with: a history row sets
        // the starting episode and position, and a favourite row would alter the favourite button
        // checks.
        for (String table : new String[]{"t_history", "t_favor", "t_parser"}) {
            AppDbManager.getInstance(RuntimeEnvironment.getApplication()).getOpenHelper().getWritableDatabase()
                    .execSQL("DELETE FROM " + table);
        }
    }

    @After
    public void tearDown() {
        // Both lists are static and set only by some tests, so they are reset to null for the
        // rest.
        ServerConfig.hostList = null;
        ServerConfig.hostBackupList = null;
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // The result of Waits.until is not asserted here. A wait that runs out simply passes on,
        // and the assertions that follow each wait decide the outcome.
        Waits.until(done, 300, 20);
    }

    /**
     * The origin tag names where the video came from. The tests pass 热门推荐, a resource name, or a
     * rule's name.
     */
    static CommonVideoVo movie(String tag, String id, int type, String name) {
        CommonVideoVo vo = new CommonVideoVo();
        vo.setOriginTag(tag);
        vo.setMovId(id);
        vo.setMovTypeId(type);
        vo.setMovName(name);
        return vo;
    }

    static ActivityController<VideoDetailCenter> open(CommonVideoVo movie) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailCenter.class);
        intent.putExtra("com.movie.data", movie);
        // setup() runs create through resume, so the screen starts loading and playing before the
        // test gets the controller.
        return Robolectric.buildActivity(VideoDetailCenter.class, intent).setup();
    }

    static CommonVideoVo shown(VideoDetailCenter activity) {
        // Fields are looked up by name at run time, so renaming movieInfo, an adapter or
        // playerController in the activity breaks these helpers only when the tests run.
        return ReflectionHelpers.getField(activity, "movieInfo");
    }

    static List<Object> items(VideoDetailCenter activity, String adapter) {
        // The items are copied in adapter order, so index 0 is the first card as shown, including
        // after the list is reversed.
        ReversibleItemListAdapter a = ReflectionHelpers.getField(activity, adapter);
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < a.size(); i++) list.add(a.get(i));
        return list;
    }

    /** The screen's player (the shadow MediaPlayer) plays what the stand-in serves, 10 minutes long. */
    static String served(String url) throws Exception {
        // First proves the server really answers 200 for the URL. Then it registers a 600000 ms
        // (10 minute) length under the Uri-based data source key, which has to equal the key the
        // player builds when the screen sets that URL.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url), null),
                new ShadowMediaPlayer.MediaInfo(600000, 0));
        return url;
    }

    static PlayerController player(VideoDetailCenter activity) {
        return ReflectionHelpers.getField(activity, "playerController");
    }

    @Test
    public void collectVideoPlaysAndReopeningResumesWhereItWasLeft() throws Exception {
        ServerConfig.hostList = new ArrayList<>(List.of("http://zy-a.example/api.php/provide/vod/at/xml/"));
        ServerConfig.hostBackupList = new ArrayList<>(List.of("甲资源"));
        List<CommonVideoVo> found = new ArrayList<>();
        // Results arrive through the callback, which is why the test waits until at least one has
        // come in before opening it.
        new CollectResourceEngine().search("长安小吏", found::add);
        await(() -> !found.isEmpty());
        String ep1 = served("http://media.example/media/2002/1.m3u8");
        String ep2 = served("http://media.example/media/2002/2.m3u8");

        ActivityController<VideoDetailCenter> screen = open(found.get(0));
        VideoDetailCenter activity = screen.get();
        await(() -> ep1.equals(player(activity).getCurrentPlayUrl()));
        // 20 seconds of looper time advance the shadow player's clock, so episode 1 has progress
        // before the switch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        HorizontalGridView grid = activity.findViewById(R.id.hgv_jj);
        // While the list is in order, child 1 is the second card, that is episode 2.
        grid.getChildAt(1).performClick();
        await(() -> ep2.equals(player(activity).getCurrentPlayUrl()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // The full pause, stop, destroy sequence lets the screen end normally before the same
        // video is opened again and reads back where it was left.
        screen.pause().stop().destroy();

        // The episode watched last goes on where it was left.
        VideoDetailCenter again = open(found.get(0)).get();
        await(() -> ep2.equals(player(again).getCurrentPlayUrl()));
        assertEquals(ep2, player(again).getCurrentPlayUrl());
        // After the 30 seconds of looper time spent on episode 2, the position is expected to be
        // 30000 ms, allowing up to 1000 ms either way.
        assertEquals(30000, player(again).getCurrentPosition(), 1000);
    }

    @Test
    public void hotRecommendSeriesShowsEachSiteAndResolvesTheEpisodePage() throws Exception {
        VideoDetailCenter activity = open(movie("热门推荐", "2002", 2, "长安小吏")).get();
        // Details and episodes load asynchronously, so the test waits for both the groups and the
        // episode cards before reading them.
        await(() -> shown(activity).getGroupVideos() != null && !items(activity, "episodeAdapter").isEmpty());

        CommonVideoVo shown = shown(activity);
        assertEquals(List.of("a", "b"), shown.getGroupFlag());
        assertEquals(30, shown.getGroupVideos().get(1).size());
        assertEquals("秦川|韩雪|张三", shown.getMovActor());
        assertEquals(30, items(activity, "episodeAdapter").size());
        assertEquals(3, items(activity, "groupAdapter").size());
        // The first episode went to Kan360Parser, which looked up its page on site a.
        VideoVo first = shown.getGroupVideos().get(0).get(0);
        // The play URL is resolved asynchronously, so the test waits for the parse type to change
        // before it reads the URL.
        await(() -> first.getParseType() == 4);
        assertEquals("http://zy-a.example/play/2002-1.html", first.getPlayUrl());

        activity.findViewById(R.id.tv_ser_reversal).performClick();
        // Reversal puts the last of the 30 episodes first, so card 0 reads 第30集.
        assertEquals("第30集", ((VideoVo) items(activity, "episodeAdapter").get(0)).getTitle());
    }

    /** After 倒序 the first card is the last episode: the player takes its index, and the menu keeps the order. */
    @Test
    public void reversedListPlaysTheChosenEpisodeUnderItsOwnIndex() throws Exception {
        String ep1 = served("http://media.example/media/2005/1.m3u8");
        List<CommonVideoVo> found = new ArrayList<>();
        new SourceEngine().search("警探手记", found::add);
        await(() -> !found.isEmpty());
        VideoDetailCenter activity = open(found.get(0)).get();
        await(() -> ep1.equals(player(activity).getCurrentPlayUrl()));
        int count = items(activity, "episodeAdapter").size();
        // The last episode's URL is built from the card count, so 30 cards give .../2005/30.m3u8.
        // It is served before the click so the player knows the URL when it is set.
        String last = served("http://media.example/media/2005/" + count + ".m3u8");

        click(activity, R.id.tv_ser_reversal);
        ((HorizontalGridView) activity.findViewById(R.id.hgv_jj)).getChildAt(0).performClick();
        await(() -> last.equals(player(activity).getCurrentPlayUrl()));
        // With 30 cards the player's index must be 29, the episode's own position, and not 0, the
        // card's position in the reversed list.
        assertEquals(count - 1, (int) ReflectionHelpers.getField(player(activity), "currentIndex"));

        click(activity, R.id.tv_open_all);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PlayerSettingsDialog);
        assertEquals("第" + count + "集", ((VideoVo) items(activity, "episodeAdapter").get(0)).getTitle());
    }

    /** 换源 lists the parse lines; the chosen one resolves the reported page and its stream plays. */
    @Test
    public void sourceButtonPlaysWhatTheChosenParseLineResolves() throws Exception {
        ParseInfo line = new ParseInfo();
        line.setName("线路一");
        line.setParse("http://jx.example/api/?url=");
        line.setMethod(1);
        line.setEnable(true);
        // The line is in the parser table before the screen opens, so the line dialog lists it as
        // its only entry.
        AppDbManager.getInstance(RuntimeEnvironment.getApplication()).parserDao().insert(line);
        String ep1 = served("http://media.example/media/2005/1.m3u8");
        String resolved = served("http://media.example/media/1002/1.m3u8");
        List<CommonVideoVo> found = new ArrayList<>();
        new SourceEngine().search("警探手记", found::add);
        await(() -> !found.isEmpty());
        VideoDetailCenter activity = open(found.get(0)).get();
        await(() -> ep1.equals(player(activity).getCurrentPlayUrl()));
        // A parse round reports the video-site page behind the episode.
        RxBus.get().post("parse_result_oringver", new OEvent("http://v.youku.com/v_show/id_XNTEwMjU2NDYxMg==.html"));
        // Idling delivers the posted event to the screen's subscriber before the line dialog is
        // opened.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog lines = click(activity, R.id.tv_play_update);
        assertTrue(lines instanceof ParseLineDialog);
        ((HorizontalGridView) lines.findViewById(R.id.group_grid)).getChildAt(0).performClick();
        await(() -> resolved.equals(player(activity).getCurrentPlayUrl()));
        assertEquals(resolved, player(activity).getCurrentPlayUrl());
    }

    static Dialog click(VideoDetailCenter activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void sourceEngineVideoPlaysPastTheAdAndEachButtonOpensItsPart() throws Exception {
        String ep1 = served("http://media.example/media/2005/1.m3u8");
        List<CommonVideoVo> found = new ArrayList<>();
        new SourceEngine().search("警探手记", found::add);
        await(() -> !found.isEmpty());
        VideoDetailCenter activity = open(found.get(0)).get();
        await(() -> ep1.equals(player(activity).getCurrentPlayUrl()));
        assertEquals(List.of("超清极速", "甲资源", "乙资源"), shown(activity).getGroupFlag());
        assertTrue(AppSettings.firstLaunch);

        // The first click stores a favourite whose key equals the video id 2005, and the second
        // click on the same button removes it again.
        click(activity, R.id.tv_save_dy);
        assertEquals("2005", AppDbManager.getInstance(activity).favorDao().getAll().get(0).getUrlMd5());
        click(activity, R.id.tv_save_dy);
        assertTrue(AppDbManager.getInstance(activity).favorDao().getAll().isEmpty());

        assertTrue(click(activity, R.id.tv_app_remark) instanceof MovieInfoDialog);
        assertTrue(click(activity, R.id.tv_app_update) instanceof ExternalPlayerDialog);
        assertTrue(click(activity, R.id.tv_run_info) instanceof GroupSelectDialog);
        assertTrue(click(activity, R.id.tv_app_code) instanceof CodecSettingsDialog);
        assertTrue(click(activity, R.id.tv_sk_setting) instanceof SkipSettingDialog);
        // The posted result gives the screen a source, so the source-list button opens a
        // ChoiceListDialog.
        RxBus.get().post("res_parse_result", new ParseResult(ep1, "线路一", null));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(click(activity, R.id.tv_ser_log) instanceof ChoiceListDialog);

        click(activity, R.id.tv_open_all);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PlayerSettingsDialog);
        // The menu's second episode plays, and the third follows it.
        String ep2 = served("http://media.example/media/2005/2.m3u8");
        String ep3 = served("http://media.example/media/2005/3.m3u8");
        HorizontalGridView menuEpisodes = ShadowDialog.getLatestDialog().findViewById(R.id.episodeCarousel);
        menuEpisodes.getChildAt(1).performClick();
        await(() -> ep2.equals(player(activity).getCurrentPlayUrl()));
        // 11 minutes of looper time pass the 10-minute length that served registers, so episode 2
        // completes and the screen moves on to the next episode.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        await(() -> !ep2.equals(player(activity).getCurrentPlayUrl()));
        assertEquals(ep3, player(activity).getCurrentPlayUrl());
    }

    @Test
    public void ruleSiteDetailListsItsEpisodesAndTheRulePlaysTheSecond() throws Exception {
        ResRuleInfo rule = new ResRuleInfo();
        rule.setName("乙资源网页");
        rule.setUrl("http://zy-b.example/");
        rule.setEnable(true);
        // The rule maps CSS-style selectors on the detail page to the actors, the description,
        // each source heading and its episode list, with the link text as the name and the href as
        // the play URL.
        rule.setRuleStr("{\"sourceName\":\"乙资源网页\",\"detailActor\":\"p.actor@text\",\"detailDesc\":\"p.desc@text\","
                + "\"sortNameList\":\"div.src h3\",\"sortName\":\"@text\",\"sortUrlList\":\"div.lists ul\","
                + "\"playList\":\"li a\",\"playName\":\"@text\",\"playUrl\":\"@href\",\"parserUrl\":\"@href\","
                + "\"parserType\":\"2\",\"play\":\"video@src\"}");
        // The rule table is emptied first so the rule inserted next is the only one it holds.
        AppDbManager.getInstance(RuntimeEnvironment.getApplication()).getOpenHelper().getWritableDatabase()
                .execSQL("DELETE FROM t_rule_manage");
        AppDbManager.getInstance(RuntimeEnvironment.getApplication()).resRuleDao().insert(rule);
        String ep1 = served("http://media.example/media/2003/1.mp4");
        String ep2 = served("http://media.example/media/2003/2.mp4");
        CommonVideoVo movie = movie("乙资源网页", "2003", 2, "海港医生");
        // The note URL is the detail page whose markup the rule's selectors read.
        movie.setNoteUrl("http://zy-b.example/detail/2003.html");

        VideoDetailCenter activity = open(movie).get();
        await(() -> ep1.equals(player(activity).getCurrentPlayUrl()));
        // The single source heading on the rule page becomes the only group flag.
        assertEquals(List.of("乙资源"), shown(activity).getGroupFlag());
        assertEquals("林一,秦川,周八", shown(activity).getMovActor());
        assertEquals(30, items(activity, "episodeAdapter").size());
        HorizontalGridView grid = activity.findViewById(R.id.hgv_jj);
        grid.getChildAt(1).performClick();
        await(() -> ep2.equals(player(activity).getCurrentPlayUrl()));
    }

    @Test
    public void hotRecommendVarietyFetchesEachSitesEpisodeList() throws Exception {
        VideoDetailCenter activity = open(movie("热门推荐", "3003", 3, "周末去哪儿")).get();
        await(() -> shown(activity).getGroupFlag() != null && shown(activity).getGroupFlag().size() == 2);

        // The flags are compared as sets because the two sites' lists may arrive in either order.
        assertEquals(new java.util.HashSet<>(List.of("a", "b")), new java.util.HashSet<>(shown(activity).getGroupFlag()));
        VideoVo tenth = shown(activity).getGroupVideos().get(0).get(9);
        assertEquals("第10期", tenth.getTitle());
        // The tenth entry is index 9 and links to the play page for episode 10 of video 3003.
        assertTrue(tenth.getPlayUrl().endsWith("/play/3003-10.html"));
    }

    @Test
    public void historyPastTheEndOfTheListPlaysNothing() throws Exception {
        CommonVideoVo movie = movie("热门推荐", "1002", 1, "北方的灯塔");
        HistoryVo left = new HistoryVo();
        // Index 3 lies past the end of this video's one-episode list. The screen shows the 数据异常
        // toast and plays nothing, as the checks below require.
        left.setCurrIndex(3);
        HistoryInfo row = new HistoryInfo();
        // The history row uses the same key the screen looks up: the encoded cache key built from
        // this video.
        row.setUrlMd5(KeyUtils.encodeString(KeyUtils.buildCacheKey(movie)));
        row.setMovieData(new Gson().toJson(left));
        AppDbManager.getInstance(RuntimeEnvironment.getApplication()).historyDao().insert(row);

        VideoDetailCenter activity = open(movie).get();
        await(() -> "数据异常".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("数据异常", ShadowToast.getTextOfLatestToast());
        assertEquals(1, items(activity, "episodeAdapter").size());
        assertEquals(null, player(activity).getCurrentPlayUrl());
    }

    /** The app's first detail screen: its video-site page goes to no parse line, as the signature check fails. */
    @Test
    public void firstScreenAsksNoParseLineBehindTheSignatureCheck() throws Exception {
        // Clearing the singleton makes the parse manager be built again after the preference below
        // is set.
        ReflectionHelpers.setStaticField(VideoParseManager.class, "sInstance", null);
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "config_find_mode", "2");
        // The line server answers every request with a playable URL. Any request that reached it
        // would add a source and fail the emptiness check.
        HttpServer lineServer = BytesServer.start("/", "{\"code\":200,\"url\":\"http://media.example/media/2002/1.m3u8\"}"
                .getBytes(StandardCharsets.UTF_8));
        ParseInfo line = new ParseInfo();
        line.setName("线路一");
        line.setParse("http://127.0.0.1:" + lineServer.getAddress().getPort() + "/?url=");
        line.setMethod(1);
        line.setEnable(true);
        AppDbManager.getInstance(RuntimeEnvironment.getApplication()).parserDao().insert(line);
        ServerConfig.hostList = new ArrayList<>(List.of("http://zy-a.example/api.php/provide/vod/at/xml/"));
        ServerConfig.hostBackupList = new ArrayList<>(List.of("甲资源"));
        CommonVideoVo movie = movie("甲资源", "2002", 2, "长安小吏");
        // The single episode's URL is a video-site page, so it needs a parse line before it can
        // play.
        movie.setGroupVideos(PlayUrlParser.parsePlayUrls("第1集$http://v.youku.com/v_show/id_XNTEwMjU2NDYxMg==.html", "甲资源"));

        VideoDetailCenter activity = open(movie).get();
        Waits.until(() -> !PlayerManager.dataSourceList.isEmpty(), 150, 20);
        // The line server is stopped before the check, so it serves nothing while the assertions
        // run.
        lineServer.stop(0);
        assertTrue(PlayerManager.dataSourceList.isEmpty());
        assertEquals(null, player(activity).getCurrentPlayUrl());
    }

    @Test
    public void playPageReportedBySniffingResolvesInTheSecondRoundPlaysAndListsItsSource() throws Exception {
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "config_find_mode", "2");
        ParseInfo line = new ParseInfo();
        line.setName("线路一");
        line.setParse("http://jx.example/api/?url=");
        line.setMethod(1);
        line.setEnable(true);
        AppDbManager.getInstance(RuntimeEnvironment.getApplication()).parserDao().insert(line);
        String ep1 = served("http://media.example/media/2005/1.m3u8");
        String found = served("http://media.example/media/1002/1.m3u8");
        List<CommonVideoVo> movies = new ArrayList<>();
        new SourceEngine().search("警探手记", movies::add);
        await(() -> !movies.isEmpty());
        VideoDetailCenter activity = open(movies.get(0)).get();
        await(() -> ep1.equals(player(activity).getCurrentPlayUrl()));

        // Group 甲资源 lists play pages (parse type 4); its first one goes to ParseController.
        ((HorizontalGridView) click(activity, R.id.tv_run_info).findViewById(R.id.group_grid_view)).getChildAt(1).performClick();
        // The URL check (ServerConfig.baseUrl) answers the page itself: the first round's source.
        await(() -> !PlayerManager.dataSourceList.isEmpty());
        // The X5 sniffer that would report the video-site page behind it stops at the signature
        // check; its report goes to the callback the controller gave it.
        for (Object parser : (java.util.Set<?>) ReflectionHelpers.getStaticField(ParserRegistry.class, "parsers")) {
            // Calls the registered ParseController's own result callback with the page address,
            // which starts the second parse round through the inserted line.
            if (parser instanceof ParseController) {
                ((ParseCallback) ReflectionHelpers.getField(parser, "resultCallback"))
                        .onVideoUrl("http://v.youku.com/v_show/id_XNTEwMjU2NDYxMg==.html");
            }
        }
        // Two sources are expected: the page from the first round and the stream that 线路一 resolves
        // in the second.
        await(() -> PlayerManager.dataSourceList.size() == 2);

        // The order follows the rounds: the first round's entry is labelled 甲资源~ and the line's
        // stream follows it.
        assertEquals(List.of(new ParseResult(ep1, "甲资源~", null), new ParseResult(found, "线路一", null)), PlayerManager.dataSourceList);
        // The source button's text shows the size of the source list, here 2.
        assertEquals("播放源（2个）", ((TextView) activity.findViewById(R.id.tv_ser_log)).getText().toString());
        // Chosen among the sources, the second round's stream plays.
        ((VerticalGridView) click(activity, R.id.tv_ser_log).findViewById(R.id.recycler_container)).getChildAt(1).performClick();
        await(() -> found.equals(player(activity).getCurrentPlayUrl()));
    }
}
