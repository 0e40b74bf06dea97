/*
 * Tests search across its screens: VideoSearchActivity's keyword lists and input, the HTTP input
 * server on port 8686 that fills and submits the keyword, ShowResultActivity's per-source results
 * and refusals, and the leanback search screen. Every activity built through open is recorded and
 * destroyed in tearDown, which also resets the static ServerConfig host lists and the proxy
 * properties that tests change. Results come in after the calls that start them return, so tests
 * poll with await or settle, idling the main looper between checks.
 */
package com.file.function.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.app.SearchSupportFragment;
import androidx.test.platform.app.InstrumentationRegistry;


import com.file.function.R;
import com.file.function.application.MyApplication;
import com.file.function.http.RuleLoader;
import com.file.function.search.engine.TestEngines;
import com.file.function.util.SearchHistoryManager;
import com.owen.player.PlayerManager;
import com.owen.player.network.ServerConfig;
import com.owen.player.room.AppDbManager;
import com.owen.player.utils.PrefsUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;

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
import org.robolectric.shadows.ShadowToast;

import testsupport.RulesServer;
import testsupport.Waits;

/**
 * Search through its screens against the stand-in content server: the search screen's keyword
 * lists, the phone input on port 8686, and the results of every engine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, qualifiers = "w1280dp-h720dp")
public class SearchTest {

    /**
     * As a JUnit rule, the server runs around each test.
     */
    @Rule
    public final RulesServer server = new RulesServer();
    /**
     * Each controller built by open, destroyed in tearDown so no screen outlives its test.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() {
        PlayerManager.init(RuntimeEnvironment.getApplication());
        TestEngines.keepThisApplications();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : started) controller.pause().stop().destroy();
        // The host lists are static and set by loadRules, and the proxy properties are set by the
        // refusal test, so both are reset after every test.
        ServerConfig.hostList = null;
        ServerConfig.hostBackupList = null;
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /**
     * Starts cls with keyword as the key.vod.name extra, null included, runs it through setup and
     * records its controller.
     */
    private <T extends Activity> T open(Class<T> cls, String keyword) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("key.vod.name", keyword);
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /**
     * Returns Waits.until's result so tests can assert that the condition was met.
     */
    private static boolean await(BooleanSupplier condition) throws InterruptedException {
        return Waits.until(condition, 500, 10);
    }

    /**
     * Collects every TextView's text under view depth first, a parent before its children.
     */
    private static List<String> texts(View view) {
        List<String> list = new ArrayList<>();
        if (view instanceof TextView) list.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) list.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return list;
    }

    /** The keyword list shown under the given title on the search screen. */
    private static List<String> wordList(Activity activity, String title) {
        // Scans the children of word_lists for the one whose title matches and returns the texts
        // of its tag_list_grid; null when no list has that title.
        ViewGroup lists = activity.findViewById(R.id.word_lists);
        for (int i = 0; i < lists.getChildCount(); i++) {
            View list = lists.getChildAt(i);
            if (title.equals(((TextView) list.findViewById(R.id.title)).getText().toString())) {
                return texts(list.findViewById(R.id.tag_list_grid));
            }
        }
        return null;
    }

    /**
     * A blocking GET whose response is closed by try-with-resources; the body text is returned.
     */
    private static String get(String url) throws Exception {
        try (okhttp3.Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().string();
        }
    }

    @Test
    public void searchScreenShowsHistoryHotWordsAndSuggestions() throws Exception {
        // The history starts with only 海港, so the 搜索历史 list is exactly that word.
        SearchHistoryManager.clearAll();
        SearchHistoryManager.addKeyword("海港");
        VideoSearchActivity activity = open(VideoSearchActivity.class, "");
        assertTrue(await(() -> !wordList(activity, "热门搜索").isEmpty()));
        assertEquals(List.of("逆光飞行", "远方来信"), wordList(activity, "热门搜索").subList(0, 2));
        assertEquals(List.of("海港"), wordList(activity, "搜索历史"));

        TextView input = activity.findViewById(R.id.search_input);
        // Typing turns the 热门搜索 list into suggestions: 星 gives three words that each contain it, 海
        // includes 海底王国, and 无此片 gives none.
        input.setText("星");
        assertTrue(await(() -> wordList(activity, "热门搜索").size() == 3));
        for (String word : wordList(activity, "热门搜索")) assertTrue(word, word.contains("星"));
        input.setText("海");
        assertTrue(await(() -> wordList(activity, "热门搜索").contains("海底王国")));
        input.setText("无此片");
        assertTrue(await(() -> wordList(activity, "热门搜索").isEmpty()));

        // A chosen word is saved in the history and opens its results.
        input.setText("星");
        assertTrue(await(() -> wordList(activity, "热门搜索").size() == 3));
        ViewGroup hot = (ViewGroup) activity.findViewById(R.id.word_lists);
        // The first word of child 1 of word_lists is clicked, and the chosen word is read from the
        // 热门搜索 list after the click.
        View word = ((ViewGroup) hot.getChildAt(1).findViewById(R.id.tag_list_grid)).getChildAt(0);
        word.requestFocus();
        word.performClick();
        String chosen = wordList(activity, "热门搜索").get(0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(chosen, next.getStringExtra("key.vod.name"));
        // The chosen word goes to the front of the history, ahead of 海港.
        assertTrue(await(() -> wordList(activity, "搜索历史").equals(List.of(chosen, "海港"))));

        // search_code holds a generated bitmap, ip_tip shows an http address on port 8686, and
        // clicking the image opens a dialog.
        ImageView code = activity.findViewById(R.id.search_code);
        assertNotNull(((BitmapDrawable) code.getDrawable()).getBitmap());
        assertTrue(((TextView) activity.findViewById(R.id.ip_tip)).getText().toString().matches("http://[\\d.]+:8686/"));
        code.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void enterOnTheFieldOpensOneResultsScreen() {
        // Leaving touch mode lets the field keep focus, so the Enter key events reach it.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        VideoSearchActivity activity = open(VideoSearchActivity.class, "");
        TextView input = activity.findViewById(R.id.search_input);
        input.requestFocus();
        input.setText("星海");
        View window = activity.getWindow().getDecorView();
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // Exactly one results screen starts: a second getNextStartedActivity is null, so the down
        // and up events together open it once.
        assertEquals("星海", shadowOf(activity).getNextStartedActivity().getStringExtra("key.vod.name"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void phoneInputFillsTheKeywordAndSearches() throws Exception {
        VideoSearchActivity activity = open(VideoSearchActivity.class, "");
        TextView input = activity.findViewById(R.id.search_input);
        // "go" with nothing typed opens nothing.
        get("http://127.0.0.1:8686/go?wd=");
        // Idling lets the main-thread work of the request run; an empty field starts nothing.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());

        get("http://127.0.0.1:8686/input?wd=" + URLEncoder.encode("星海", "UTF-8"));
        // Each input request replaces the field's text, so 海港医生 replaces 星海 rather than adding to
        // it.
        assertTrue(await(() -> input.getText().toString().equals("星海")));
        get("http://127.0.0.1:8686/input?wd=" + URLEncoder.encode("海港医生", "UTF-8"));
        assertTrue(await(() -> input.getText().toString().equals("海港医生")));
        get("http://127.0.0.1:8686/go?wd=");
        shadowOf(Looper.getMainLooper()).idle();
        // go with an empty wd submits the text already in the field, opens its results and adds it
        // to the search history.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("海港医生", next.getStringExtra("key.vod.name"));
        assertTrue(SearchHistoryManager.containsKeyword("海港医生"));
    }

    @Test
    public void aSecondSearchScreenOpensWhileTheFirstHoldsThePhonePort() {
        // The first screen holds port 8686, and the second must still build its views.
        open(VideoSearchActivity.class, "");
        VideoSearchActivity second = open(VideoSearchActivity.class, "");
        assertNotNull(second.findViewById(R.id.search_input));
    }

    private void loadRules() throws InterruptedException {
        // Loads the rules and waits until the host list, the stored parser info and the rule table
        // are all filled, so the engines have rules to search with.
        Context context = RuntimeEnvironment.getApplication();
        new RuleLoader(context).loadRules(false);
        assertTrue(await(() -> ServerConfig.hostList != null && !ServerConfig.hostList.isEmpty()
                && !PrefsUtil.getString(context, "res_parser_info", "").isEmpty()
                && !AppDbManager.getInstance(context).resRuleDao().getAll().isEmpty()));
    }

    /** The count text once no more results arrive. */
    private static String settle(ShowResultActivity activity) throws InterruptedException {
        // Repeats rounds of 100 steps, each a 10 ms sleep followed by idling the main looper,
        // until the count text is unchanged across a whole round, and returns that stable text,
        // which is empty when nothing was found.
        TextView count = activity.findViewById(R.id.search_num);
        String last;
        do {
            last = count.getText().toString();
            for (int i = 0; i < 100; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } while (!last.equals(count.getText().toString()));
        return last;
    }

    private static List<String> sources(Activity activity) {
        // Texts of the source tabs, one per source that returned results.
        return texts(activity.findViewById(R.id.tag_grid));
    }

    @Test
    public void searchShowsResultsOfEveryEngineBySource() throws Exception {
        // Each of the three engines contributes a source tab for 星.
        loadRules();
        List<String> engines = List.of("甲资源", "乙资源", "滴哒影视");
        ShowResultActivity star = open(ShowResultActivity.class, "星");
        assertTrue(settle(star).matches("找到 \\d+ 个相似结果"));
        assertTrue(sources(star).toString(), sources(star).containsAll(engines));
        ViewGroup tags = star.findViewById(R.id.tag_grid);
        // Clicking 乙资源's tab limits video_grid to that source, so a title from another source and
        // the tab names are absent from the cards.
        View second = tags.getChildAt(sources(star).indexOf("乙资源"));
        second.requestFocus();
        second.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = texts(star.findViewById(R.id.video_grid));
        assertTrue(shown.toString(), shown.containsAll(List.of("舞台新星", "星海边缘")));
        assertFalse(shown.toString(), shown.contains("星际小队") || shown.contains("甲资源"));
        // A long press on a result card is consumed.
        View card = ((ViewGroup) star.findViewById(R.id.video_grid)).getChildAt(0);
        card.requestFocus();
        // performLongClick returns true only when a listener consumed the press.
        assertTrue(card.performLongClick());

        // One hit from each source.
        ShowResultActivity doctor = open(ShowResultActivity.class, "海港医生");
        // Each source returns one hit for 海港医生, so the count equals the number of source tabs.
        String count = settle(doctor);
        assertEquals("找到 " + sources(doctor).size() + " 个相似结果", count);
        assertTrue(sources(doctor).containsAll(engines));

        ShowResultActivity none = open(ShowResultActivity.class, "无此片");
        // With no hits the count text stays empty and no tabs appear.
        assertEquals("", settle(none));
        assertTrue(sources(none).isEmpty());
    }

    @Test
    public void searchRefusesWithAProxyAndWithoutAKeyword() throws Exception {
        ShowResultActivity empty = open(ShowResultActivity.class, "");
        // An empty keyword starts no search, so the list has no children.
        assertEquals(0, ((ViewGroup) empty.findViewById(R.id.vg_vod_list)).getChildCount());

        // With an HTTP proxy set in the system properties, the search is refused with the toast
        // 请求异常 2002 and the count stays empty; tearDown clears the properties.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "8888");
        ShowResultActivity proxied = open(ShowResultActivity.class, "星");
        assertEquals("请求异常 2002", ShadowToast.getTextOfLatestToast());
        assertEquals("", settle(proxied));
    }

    @Test
    public void leanbackSearchScreenOpens() {
        // Opened with a null keyword; the leanback fragment must be attached and have a view.
        NewSearchActivity activity = open(NewSearchActivity.class, null);
        SearchSupportFragment fragment = (SearchSupportFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.content_frag);
        assertTrue(fragment.isAdded());
        assertNotNull(fragment.getView());
    }
}
