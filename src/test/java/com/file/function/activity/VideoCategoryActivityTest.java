package com.file.function.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.file.function.R;
import com.file.function.application.MyApplication;
import com.owen.player.info.CommonVideoVo;
import com.owen.player.settings.AppSettings;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Waits;

/**
 * Category browsing against the stand-in's Douban new_search_subjects: the default 电影 list, the
 * 电视剧 tab, a filter dialog row, load-more and a pick opening the results screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, qualifiers = "w960dp-h540dp-land")
public class VideoCategoryActivityTest {

    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = ContentServer.start(AppSettings.aesKey, AppSettings.aesIv, AppSettings.backupAesKey, AppSettings.backupAesIv);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        assertTrue(Waits.until(done, 500, 10));
    }

    private static Object item(RecyclerView grid, int pos) {
        grid.scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idle();
        return ((ItemBridgeAdapter.ViewHolder) grid.findViewHolderForAdapterPosition(pos)).getItem();
    }

    private static void click(RecyclerView grid, int pos) {
        grid.scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idle();
        View view = grid.findViewHolderForAdapterPosition(pos).itemView;
        view.requestFocus();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String title(RecyclerView grid, int pos) {
        return ((CommonVideoVo) item(grid, pos)).getMovName();
    }

    @Test
    public void browsesTabsFilterAndPages() throws Exception {
        VideoCategoryActivity activity = Robolectric.buildActivity(VideoCategoryActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.main_page_list);
        RecyclerView tabs = activity.findViewById(R.id.main_page_switcher_list);
        assertEquals(8, tabs.getAdapter().getItemCount());

        // The default tags are the 电影 tab's: the most popular of the 24 films first, 20 a page.
        await(() -> grid.getAdapter().getItemCount() == 20);
        assertEquals("逆光飞行", title(grid, 0));

        // Scrolling to the end loads page 2, the last 4 films, after the first 20.
        grid.smoothScrollToPosition(19);
        await(() -> grid.getAdapter().getItemCount() == 24);

        // An unfocused tile is not a pick; a focused one opens the results for its name.
        grid.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        click(grid, 1);
        Intent results = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("远方来信", results.getStringExtra("key.vod.name"));

        // The 电视剧 tab loads the series after its 300 ms pause.
        click(tabs, 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        await(() -> grid.getAdapter().getItemCount() == 8 && "长安小吏".equals(title(grid, 0)));

        // 筛选 opens the dialog; picking 电影 in its first row lists films again.
        click(tabs, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.category_grid), 1);
        await(() -> grid.getAdapter().getItemCount() == 20 && "逆光飞行".equals(title(grid, 0)));
    }
}
