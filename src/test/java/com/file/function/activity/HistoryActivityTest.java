/*
 * Exercises the watch history: watch() drives a real PlayerController through attach,
 * setVideoList, playUrl and saveAndRelease, so history rows are written the way playback writes
 * them, and the tests then check how the history screen groups, orders, deletes and clears them.
 * The static helpers movie, confirmLatestDialog and layOut are shared with the favourites test.
 * The shadow MediaPlayer reports ten minutes for every source, so a progress of up to 65000 ms
 * lies inside each video.
 */
package com.file.function.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.file.function.R;
import com.owen.player.PlayerController;
import com.owen.player.PlayerManager;
import com.owen.player.info.CommonVideoVo;
import com.owen.player.info.VideoVo;
import com.owen.player.room.AppDbManager;
import com.owen.player.utils.KeyUtils;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    /**
     * Runs before each test: emptying t_history means each test sees only the rows it writes.
     */
    @Before
    public void freshDatabase() {
        AppDbManager.getInstance(RuntimeEnvironment.getApplication()).getOpenHelper()
                .getWritableDatabase().execSQL("DELETE FROM t_history");
        PlayerManager.init(RuntimeEnvironment.getApplication());
        // Every stream is a ten-minute video to the shadow MediaPlayer.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
    }

    /** Plays episode index of movie up to progress ms and leaves, as the detail screen does. */
    public static void watch(android.app.Activity activity, CommonVideoVo movie, int index, long progress) {
        // Builds four episodes titled 第1集 to 第4集 with URLs made from the movie id; index must lie
        // in 0..3, or episodes.get throws.
        ArrayList<VideoVo> episodes = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            VideoVo vo = new VideoVo();
            vo.setTitle("第" + (i + 1) + "集");
            vo.setPlayUrl("http://127.0.0.1:1/" + movie.getMovId() + "/" + i + ".m3u8");
            episodes.add(vo);
        }
        // The URL callback does nothing, and the two FrameLayouts are throwaway containers on the
        // given activity.
        PlayerController controller = new PlayerController(url -> { });
        controller.attach(KeyUtils.encodeString(KeyUtils.buildCacheKey(movie)),
                new FrameLayout(activity), new FrameLayout(activity), movie, activity);
        controller.setVideoList(episodes, 0);
        controller.playUrl(index, progress, episodes.get(index).getPlayUrl(), movie.getMovName(), null);
        // Idling the main looper lets the queued player callbacks run before saveAndRelease stores
        // the position.
        shadowOf(Looper.getMainLooper()).idle();
        controller.saveAndRelease();
    }

    public static CommonVideoVo movie(String id, String name) {
        CommonVideoVo vo = new CommonVideoVo();
        vo.setMovId(id);
        vo.setMovName(name);
        vo.setOriginTag("site");
        vo.setNoteUrl("http://site.example/" + id);
        return vo;
    }

    /**
     * Precondition: a dialog has been shown, since getLatestDialog is read directly. The confirm
     * button is clicked and the main looper idled, so the deletion's UI updates land before the
     * next assertion.
     */
    public static void confirmLatestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.comfirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Measures and lays out the grid at 1920 by 1080 without a window, so its children exist for
     * getChildAt; the adapter is returned for item counts.
     */
    public static RecyclerView.Adapter<?> layOut(RecyclerView grid) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1920, 1080);
        return grid.getAdapter();
    }

    @Test
    public void watchedEpisodesListDeleteOneThenClear() {
        ActivityController<HistoryActivity> controller = Robolectric.buildActivity(HistoryActivity.class).setup();
        HistoryActivity activity = controller.get();
        View statusview = activity.findViewById(R.id.statusview);
        RecyclerView grid = activity.findViewById(R.id.vg_vod_list);
        // Before anything is watched, the grid is hidden.
        assertEquals(View.GONE, grid.getVisibility());

        // Clearing an empty history is harmless.
        activity.findViewById(R.id.clear).performClick();
        confirmLatestDialog();
        assertEquals(0, layOut(grid).getItemCount());

        // Watching the same episode again updates its row.
        watch(activity, movie("m1", "Movie One"), 2, 1000);
        watch(activity, movie("m1", "Movie One"), 2, 65000);
        watch(activity, movie("m2", "Movie Two"), 1, 5000);
        // Pause then resume makes the screen show the rows just written.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(2, layOut(grid).getItemCount());
        ArrayList<String> lines = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View card = grid.getChildAt(i);
            lines.add(((TextView) card.findViewById(R.id.title)).getText() + " "
                    + ((TextView) card.findViewById(R.id.progress)).getText());
        }
        assertTrue(lines.toString(), lines.contains("Movie One 观看至第3集 1 分钟 5 秒 "));
        assertTrue(lines.toString(), lines.contains("Movie Two 观看至第2集 0 分钟 5 秒 "));

        // Deleting one card leaves exactly one title in getAllIngoreRepeat; clear then leaves
        // none.
        grid.getChildAt(0).performLongClick();
        confirmLatestDialog();
        assertEquals(1, layOut(grid).getItemCount());
        assertEquals(1, AppDbManager.getInstance(activity).historyDao().getAllIngoreRepeat().size());

        activity.findViewById(R.id.clear).performClick();
        confirmLatestDialog();
        assertEquals(0, layOut(grid).getItemCount());
        assertTrue(AppDbManager.getInstance(activity).historyDao().getAllIngoreRepeat().isEmpty());
    }

    /** A title's card shows the episode watched last, newest title first; deleted, it does not come back. */
    @Test
    public void cardShowsTheLastWatchedEpisodeNewestFirstAndStaysDeleted() throws Exception {
        ActivityController<HistoryActivity> controller = Robolectric.buildActivity(HistoryActivity.class).setup();
        HistoryActivity activity = controller.get();
        RecyclerView grid = activity.findViewById(R.id.vg_vod_list);
        // m1 is watched first and again after one second, so its newer addTime puts it ahead of m2
        // and its card shows the later 第3集 rather than 第1集.
        watch(activity, movie("m1", "Movie One"), 0, 1000);
        watch(activity, movie("m2", "Movie Two"), 1, 5000);
        Thread.sleep(1000); // the rows' addTime counts seconds
        watch(activity, movie("m1", "Movie One"), 2, 65000);
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, layOut(grid).getItemCount());
        View first = grid.getChildAt(0);
        assertEquals("Movie One 观看至第3集 1 分钟 5 秒 ", ((TextView) first.findViewById(R.id.title)).getText() + " "
                + ((TextView) first.findViewById(R.id.progress)).getText());
        // After the delete and a reload only one card is left, so m1's older 第1集 row does not take
        // its place.
        first.performLongClick();
        confirmLatestDialog();
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, layOut(grid).getItemCount());
    }
}

