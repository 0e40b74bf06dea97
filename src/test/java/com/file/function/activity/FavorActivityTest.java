/*
 * Drives the favourites flow end to end: the detail screen's favourite button writes rows to the
 * t_favor table, then the favourites screen lists, deletes and clears them, and each step is
 * checked both on screen and through favorDao. The helpers movie, layOut and confirmLatestDialog
 * come from HistoryActivityTest, and the @Before step empties the table so the expected counts
 * start from zero.
 */
package com.file.function.activity;

import static com.file.function.activity.HistoryActivityTest.confirmLatestDialog;
import static com.file.function.activity.HistoryActivityTest.layOut;
import static com.file.function.activity.HistoryActivityTest.movie;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.file.function.R;
import com.owen.player.PlayerManager;
import com.owen.player.info.CommonVideoVo;
import com.owen.player.room.AppDbManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FavorActivityTest {

    /**
     * Runs before each test: emptying t_favor keeps the counts of 2, 1 and 0 below independent of
     * earlier tests, and PlayerManager is initialised with the application before any screen is
     * built.
     */
    @Before
    public void freshDatabase() {
        AppDbManager.getInstance(RuntimeEnvironment.getApplication()).getOpenHelper()
                .getWritableDatabase().execSQL("DELETE FROM t_favor");
        PlayerManager.init(RuntimeEnvironment.getApplication());
    }

    /** Opens the detail screen of movie and presses its favourite button. */
    private static boolean toggleOnDetail(CommonVideoVo movie) {
        // The movie reaches VideoDetailCenter as the com.movie.data extra; the button's selected
        // state read right after the click is the result, true when the press added the movie and
        // false when it took it out.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailCenter.class)
                .putExtra("com.movie.data", movie);
        ActivityController<VideoDetailCenter> detail = Robolectric.buildActivity(VideoDetailCenter.class, intent).setup();
        View favor = detail.get().findViewById(R.id.tv_save_dy);
        favor.performClick();
        boolean selected = favor.isSelected();
        // The detail screen is torn down before returning, so each call works on its own instance
        // and none outlives the helper.
        detail.pause().stop().destroy();
        return selected;
    }

    @Test
    public void favouritesToggleListDeleteOneThenClear() {
        // Three distinct ids give three favourites, and the fourth call repeats m3 and removes it,
        // so only m1 and m2 remain, which is why the list below holds 2.
        assertTrue(toggleOnDetail(movie("m1", "Movie One")));
        assertTrue(toggleOnDetail(movie("m2", "Movie Two")));
        assertTrue(toggleOnDetail(movie("m3", "Movie Three")));
        // A second press on the same movie takes it out again.
        assertFalse(toggleOnDetail(movie("m3", "Movie Three")));

        ActivityController<FavorActivity> controller = Robolectric.buildActivity(FavorActivity.class).setup();
        FavorActivity activity = controller.get();
        RecyclerView grid = activity.findViewById(R.id.vg_vod_list);
        // layOut forces a measure and layout so the RecyclerView creates its child views before
        // getChildAt is used.
        assertEquals(2, layOut(grid).getItemCount());

        View first = grid.getChildAt(0);
        String firstName = ((TextView) first.findViewById(R.id.title)).getText().toString();
        // The long press asks for confirmation; once confirmed, one card and one row go, and the
        // remaining row's stored movie data must not contain the removed card's title.
        first.performLongClick();
        confirmLatestDialog();
        assertEquals(1, layOut(grid).getItemCount());
        assertEquals(1, AppDbManager.getInstance(activity).favorDao().getAll().size());
        String left = AppDbManager.getInstance(activity).favorDao().getAll().get(0).getMovieData();
        assertFalse(left, left.contains(firstName));

        // Clear also asks for confirmation, then empties both the grid and the table.
        activity.findViewById(R.id.clear).performClick();
        confirmLatestDialog();
        assertEquals(0, layOut(grid).getItemCount());
        assertTrue(AppDbManager.getInstance(activity).favorDao().getAll().isEmpty());

        // Clearing an empty list is harmless, and the screen shows its empty state on return.
        activity.findViewById(R.id.clear).performClick();
        confirmLatestDialog();
        // Pausing and resuming makes the screen show its list again, and with no favourites left
        // the grid is hidden.
        controller.pause().resume();
        assertEquals(View.GONE, grid.getVisibility());
    }
}
