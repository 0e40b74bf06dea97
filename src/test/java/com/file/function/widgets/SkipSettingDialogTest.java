/*
 * Drives SkipSettingDialog through its number pickers and checks what it saves for each video in
 * the skip-record table. Each field opens a picker dialog; choosing a number closes it and writes
 * the number into the field, and confirm stores the four values under the video's encoded cache
 * key. The test saves one video, saves a second without choices, then reopens the first to check
 * that its values are shown again and that a change updates the same row, with a different toast
 * for a first save and for an update.
 */
package com.file.function.widgets;

import static com.file.function.activity.HistoryActivityTest.layOut;
import static com.file.function.activity.HistoryActivityTest.movie;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.file.function.R;
import com.file.function.application.MyApplication;
import com.owen.player.info.CommonVideoVo;
import com.owen.player.room.AppDbManager;
import com.owen.player.room.data.PlaySkipInfo;
import com.owen.player.utils.KeyUtils;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class SkipSettingDialogTest {
    /**
     * Fresh activity per test, used as the host that every dialog is created in.
     */
    private Activity activity;

    @Before
    public void freshDatabase() {
        // Emptying the skip table first lets stored() expect exactly one row per video and the
        // final count expect exactly two.
        AppDbManager.getInstance(RuntimeEnvironment.getApplication()).getOpenHelper()
                .getWritableDatabase().execSQL("DELETE FROM t_skip_record");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private SkipSettingDialog open(CommonVideoVo movie) {
        // The dialog is shown before it is returned, so callers can find and click its views
        // straight away.
        SkipSettingDialog dialog = SkipSettingDialog.create(activity, movie);
        dialog.show();
        return dialog;
    }

    /** Opens the number picker from field and chooses number in it. */
    private static void pick(Dialog dialog, int field, int number) {
        dialog.findViewById(field).performClick();
        // The picker is the most recently shown dialog, since clicking the field just opened it.
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView grid = picker.findViewById(R.id.recycler_container);
        // Items are read only after layOut(grid), so the loop below sees laid-out item views
        // rather than an empty grid.
        layOut(grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            // The item whose label text equals the number is clicked; the asserts after the loop
            // check that this closed the picker and copied the number into the field.
            if (((TextView) item.findViewById(R.id.tv_name)).getText().toString().equals("" + number)) {
                item.performClick();
            }
        }
        assertFalse(picker.isShowing());
        assertEquals("" + number, ((TextView) dialog.findViewById(field)).getText().toString());
    }

    private static PlaySkipInfo stored(CommonVideoVo movie) {
        // Looks up the row with the same encoded cache key the dialog saves under, and fails
        // unless exactly one row exists.
        List<PlaySkipInfo> rows = AppDbManager.getInstance(RuntimeEnvironment.getApplication()).skipDao()
                .getById(KeyUtils.encodeString(KeyUtils.buildCacheKey(movie)));
        assertEquals(1, rows.size());
        return rows.get(0);
    }

    @Test
    public void skipTimesAreStoredPerVideoAndShownAgain() {
        CommonVideoVo one = movie("m1", "Movie One");
        SkipSettingDialog dialog = open(one);
        // Head 1 min 5 s and tail 3 s are chosen; the tail minute stays untouched until the update
        // below.
        pick(dialog, R.id.skip_head_minute_amount, 1);
        pick(dialog, R.id.skip_head_second_amount, 5);
        pick(dialog, R.id.skip_tail_second_amount, 3);
        dialog.findViewById(R.id.skip_settings_confirm).performClick();
        // Idling the main looper lets the toast be posted before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());

        // The second video keeps its own record; saving untouched fields stores zeros.
        CommonVideoVo two = movie("m2", "Movie Two");
        open(two).findViewById(R.id.skip_settings_confirm).performClick();
        // A zero sum checks that the untouched head minute and second fields were saved as 0.
        assertEquals(0, stored(two).getSkipHeadm() + stored(two).getSkipHeads());

        // Opening the first again shows its times; a change updates the same row.
        dialog = open(one);
        assertEquals("1", ((TextView) dialog.findViewById(R.id.skip_head_minute_amount)).getText().toString());
        assertEquals("5", ((TextView) dialog.findViewById(R.id.skip_head_second_amount)).getText().toString());
        assertEquals("3", ((TextView) dialog.findViewById(R.id.skip_tail_second_amount)).getText().toString());
        // Only the tail minute changes, to 2, so the row must keep 1, 5 and 3 from the first save.
        pick(dialog, R.id.skip_tail_minute_amount, 2);
        dialog.findViewById(R.id.skip_settings_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A different toast from the first save shows the dialog treated this as an update of an
        // existing record.
        assertEquals("设置已更新", ShadowToast.getTextOfLatestToast());
        PlaySkipInfo info = stored(one);
        assertEquals(1, info.getSkipHeadm());
        assertEquals(5, info.getSkipHeads());
        assertEquals(2, info.getSkipEndm());
        assertEquals(3, info.getSkipEnds());
        // Two rows, one per video: saving the first video again updated its row instead of adding
        // one.
        assertEquals(2, AppDbManager.getInstance(activity).skipDao().getAll().size());
    }
}
