/*
 * Checks the rule and parse-line management screens: pressing update fetches the lists from the
 * RulesServer rule, rows appear as name=checked cells, and clicking a cell flips its enable flag
 * in the Room tables and, for rules, in PrefsUtil. A freshly built screen then shows the stored
 * states, and a home start must not switch a disabled parse line back on. Results arrive after the
 * update click returns, so the tests poll with Waits.until and idle the main looper after each
 * click.
 */
package com.file.function.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.file.function.R;
import com.file.function.application.MyApplication;
import com.file.function.widgets.ParseLineDialog;
import com.owen.player.PlayerManager;
import com.owen.player.info.CommonVideoVo;
import com.owen.player.info.VideoVo;
import com.owen.player.network.ServerConfig;
import com.owen.player.room.AppDbManager;
import com.owen.player.utils.PrefsUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;


import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testsupport.RulesServer;
import testsupport.Waits;

/** The rule and parse-line management screens, updated from the stand-in content server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class RuleManageActivityTest {
    /**
     * As a JUnit rule, the server runs around each test.
     */
    @Rule
    public final RulesServer server = new RulesServer();
    /**
     * Database handle, set in setUp.
     */
    private AppDbManager db;

    @Before
    public void setUp() throws Exception {
        PlayerManager.init(RuntimeEnvironment.getApplication());
        // The backup host list is cleared and both tables emptied, so every test starts with no
        // rules and no parse lines.
        ServerConfig.hostBackupList = null;
        db = AppDbManager.getInstance(RuntimeEnvironment.getApplication());
        db.getOpenHelper().getWritableDatabase().execSQL("DELETE FROM t_rule_manage");
        db.getOpenHelper().getWritableDatabase().execSQL("DELETE FROM t_parser");
    }

    /**
     * Waits for done with the fixed arguments 300 and 10 to Waits.until; the returned result is
     * ignored here, so callers assert afterwards.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        Waits.until(done, 300, 10);
    }

    /**
     * Reads each laid-out cell as name=checked, for example 甲资源=true, in grid order.
     */
    private static List<String> cells(Activity activity) {
        RecyclerView grid = activity.findViewById(R.id.rule_grid);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            names.add(((TextView) cell.findViewById(R.id.text)).getText() + "="
                    + ((Switch) cell.findViewById(R.id.toggle)).isChecked());
        }
        return names;
    }

    /**
     * The cell gets focus before the click, and the looper is idled so the toggle's write and
     * redraw finish before the assertions.
     */
    private static void click(Activity activity, int position) {
        View cell = ((RecyclerView) activity.findViewById(R.id.rule_grid)).getChildAt(position);
        cell.requestFocus();
        cell.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void updateLoadsRulesAndTogglesPersist() throws Exception {
        RuleManageActivity activity = Robolectric.buildActivity(RuleManageActivity.class).setup().get();
        assertEquals(0, cells(activity).size());

        activity.findViewById(R.id.update).performClick();
        // Four rules arrive, all enabled.
        await(() -> cells(activity).size() == 4);
        assertEquals(Arrays.asList("甲资源=true", "乙资源=true", "丙站=true", "丁站=true"), cells(activity));

        // Disabling 丁站 is stored in resRuleDao, and disabling 甲资源 is also kept under its name in
        // PrefsUtil.
        click(activity, 3);
        click(activity, 0);
        assertFalse(db.resRuleDao().getName("丁站").get(0).isEnable());
        assertEquals(1, db.resRuleDao().getEnable(true).size());
        assertFalse(PrefsUtil.getBoolean(activity, "甲资源", true));

        // A second screen built from scratch shows the stored states, with 甲资源 and 丁站 off.
        RuleManageActivity again = Robolectric.buildActivity(RuleManageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("甲资源=false", "乙资源=true", "丙站=true", "丁站=false"), cells(again));
    }

    /** A line switched off stays off through the next home start (its parse-line check). */
    @Test
    public void parseLineChoiceOutlivesTheHomeStart() throws Exception {
        ParseManageActivity activity = Robolectric.buildActivity(ParseManageActivity.class).setup().get();
        activity.findViewById(R.id.update).performClick();
        await(() -> cells(activity).size() == 2);
        // Switches 线路二 off.
        click(activity, 1);

        // MainActivity is started with these permissions granted; the wait only gives its start
        // time to run, and its result is ignored, so the assertion below is what checks that 线路二
        // stayed off.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> cells(activity).contains("线路二=true"));
        assertEquals(Arrays.asList("线路一=true", "线路二=false"), cells(activity));
    }

    @Test
    public void parseLinesUpdateToggleAndListInTheDialog() throws Exception {
        ParseManageActivity activity = Robolectric.buildActivity(ParseManageActivity.class).setup().get();
        activity.findViewById(R.id.update).performClick();
        await(() -> cells(activity).size() == 2);
        assertEquals(Arrays.asList("线路一=true", "线路二=true"), cells(activity));

        // The line clicked is disabled in parserDao, while the other parser stays enabled.
        click(activity, 1);
        assertFalse(db.parserDao().getById("http://jx.example/api/").get(0).isEnable());
        assertTrue(db.parserDao().getById("http://jx.example/api/?url=").get(0).isEnable());

        // A video with one group flag and one episode is enough for show2 to build the dialog; its
        // line grid holds both parse lines, the disabled one included.
        CommonVideoVo video = new CommonVideoVo();
        video.setGroupFlag(new ArrayList<>(Arrays.asList("线路")));
        ArrayList<ArrayList<VideoVo>> groups = new ArrayList<>();
        groups.add(new ArrayList<>(Arrays.asList(new VideoVo())));
        video.setGroupVideos(groups);
        ParseLineDialog dialog = ParseLineDialog.show2(activity, video, (id, line) -> { });
        RecyclerView lines = dialog.findViewById(R.id.group_grid);
        assertEquals(2, lines.getAdapter().getItemCount());
    }
}
