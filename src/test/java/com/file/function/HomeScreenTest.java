package com.file.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewpager.widget.ViewPager;

import com.file.function.activity.AppInstalledActivity;
import com.file.function.activity.HistoryActivity;
import com.file.function.activity.MainActivity;
import com.file.function.activity.ShowResultActivity;
import com.file.function.bean.Content;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.owen.player.info.CommonVideoVo;
import com.owen.player.network.ServerConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import contentserver.ContentServer;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start from the launcher (AppStart.launch: MainActivitySPre opens MainActivity), the title
 * row (MyTitle.json), the content tab (its asset's rows) and a nav row opening its screen; then
 * each kind of home tab shows the rows the stand-in content server computed for the tab's request:
 * pages 1-4 (the content tab's remote codes, 360kan tj.datas tid 1-4), the Douban list tabs on both
 * of DoubanListLoader's paths, whose load-more adds the second page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class HomeScreenTest {

    private static final OkHttpClient HTTP = new OkHttpClient();

    /** The stand-in's own answer to a request, fetched beside the app. */
    private static JsonElement answer(String url) throws Exception {
        return JsonParser.parseString(HTTP.newCall(new Request.Builder().url(url).build()).execute().body().string());
    }

    /** Every "title" in a JSON answer. */
    private static List<String> titles(JsonElement e, List<String> out) {
        if (e.isJsonArray()) e.getAsJsonArray().forEach(x -> titles(x, out));
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                if (m.getKey().equals("title") && m.getValue().isJsonPrimitive()) out.add(m.getValue().getAsString());
                else titles(m.getValue(), out);
            }
        }
        return out;
    }

    /** The names of the items a tab's grid holds: widgets of its rows, or its videos. */
    private static List<String> shown(VerticalGridView grid) throws Exception {
        List<String> names = new ArrayList<>();
        java.lang.reflect.Field adapter = ItemBridgeAdapter.class.getDeclaredField("mAdapter");
        adapter.setAccessible(true);
        ObjectAdapter rows = (ObjectAdapter) adapter.get(grid.getAdapter());
        for (int i = 0; i < rows.size(); i++) {
            Object row = rows.get(i);
            if (row instanceof CommonVideoVo) names.add(((CommonVideoVo) row).getMovName());
            if (row instanceof ListRow) {
                ObjectAdapter items = ((ListRow) row).getAdapter();
                for (int j = 0; j < items.size(); j++) names.add(((Content.DataBean.WidgetsBean) items.get(j)).getName());
            }
        }
        return names;
    }

    private static VerticalGridView page(MainActivity main, int position, int gridId) throws Exception {
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(position, false);
        AppStart.settle(20);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("bundleKeyPosition") == position) return f.getView().findViewById(gridId);
        }
        throw new AssertionError("no page " + position);
    }

    @Test
    public void startAndHomeTabs() throws Exception {
        ContentServer server = ContentServer.start("YOUR_AES_KEY", "YOUR_AES_IV", "YOUR_BACKUP_AES_KEY", "YOUR_BACKUP_AES_IV");
        try {
            ServerConfig.ruleUrl = "http://127.0.0.1" + ContentServer.RULES_PATH;
            MainActivity main = Robolectric.buildActivity(MainActivity.class, AppStart.launch()).setup().get();
            AppStart.settle(20);

            List<String> titles = new ArrayList<>();
            for (JsonElement tab : AppStart.asset("MyTitle.json").getAsJsonObject().getAsJsonArray("data")) {
                titles.add(tab.getAsJsonObject().get("name").getAsString());
            }
            assertEquals(titles, AppStart.texts(main.findViewById(R.id.vg_title)));

            // Page 0, the content tab: its asset's row titles and widget names (then the footer).
            List<String> rows0 = new ArrayList<>();
            for (JsonElement row : AppStart.asset("My.json").getAsJsonObject().getAsJsonArray("data")) {
                rows0.add(row.getAsJsonObject().get("title").getAsString());
                for (JsonElement w : row.getAsJsonObject().getAsJsonArray("widgets")) {
                    rows0.add(w.getAsJsonObject().get("name").getAsString());
                }
            }
            View contentTab = ((View) page(main, 0, R.id.tab_content_grid).getParent());
            assertEquals(rows0, AppStart.texts(contentTab).subList(0, rows0.size()));
            View history = AppStart.find(contentTab, "观看历史");
            while (!history.isClickable()) history = (View) history.getParent();
            history.performClick();
            assertEquals(HistoryActivity.class.getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            // 更多 opens the installed apps.
            main.findViewById(R.id.nav_extra).performClick();
            assertEquals(AppInstalledActivity.class.getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());

            // Pages 1-4: 电影, 电视剧, 综艺, 动漫 = tj.datas tid 1, 2, 3, 4.
            List<String> before = null;
            for (int tid = 1; tid <= 4; tid++) {
                VerticalGridView grid = page(main, tid, R.id.tab_content_grid);
                List<String> rows = shown(grid);
                List<String> computed = titles(answer("http://android.api.360kan.com/tj/?method=tj.datas&tid=" + tid
                        + "&ss=4&token=YOUR_TOKEN&m3=YOUR_TOKEN&protect=0&ver=202&ch=ys6182&newUser=0&sysver=29"), new ArrayList<>());
                assertFalse("tid " + tid, rows.isEmpty());
                assertTrue("tid " + tid + ": " + rows + " not in " + computed, computed.containsAll(rows));
                assertFalse(rows.equals(before));
                before = rows;
                // A tile (the first of the top row) opens the search results for its title.
                View tile = AppStart.find(grid, rows.get(0));
                while (!tile.isClickable()) tile = (View) tile.getParent();
                tile.performClick();
                Intent results = shadowOf(main).getNextStartedActivity();
                assertEquals(ShowResultActivity.class.getName(), results.getComponent().getClassName());
                assertEquals(rows.get(0), results.getStringExtra("key.vod.name"));
            }

            // Page 5 热门电影: j/search_subjects type movie, tag 热门; page 7 电影库: j/new_search_subjects tags 电影.
            String[][] lists = {
                    {"5", "https://movie.douban.com/j/search_subjects?type=movie&tag=%E7%83%AD%E9%97%A8&sort=recommend&page_limit=20&page_start="},
                    {"7", "https://movie.douban.com/j/new_search_subjects?sort=U&range=0,10&tags=%E7%94%B5%E5%BD%B1&start="}};
            for (String[] list : lists) {
                VerticalGridView grid = page(main, Integer.parseInt(list[0]), R.id.tab_video_grid);
                List<String> rows = titles(answer(list[1] + 0), new ArrayList<>());
                assertEquals(list[0], rows, shown(grid));
                // Load-more: the selection moves smoothly to the last item (as the grid's DOWN key
                // does); the scroll asks for page 2 (start 20), which is added below page 1.
                grid.requestFocus();
                grid.setSelectedPositionSmooth(rows.size() - 1);
                AppStart.settle(20);
                List<String> second = titles(answer(list[1] + 20), new ArrayList<>());
                assertFalse(second.isEmpty());
                rows.addAll(second);
                assertEquals(list[0], rows, shown(grid));
            }
        } finally {
            server.stop();
        }
    }
}
