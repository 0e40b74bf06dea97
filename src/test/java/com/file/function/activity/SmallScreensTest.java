/*
 * Checks three small screens under Robolectric in a 960x540dp landscape configuration: the about
 * screen's version text, the dialog that hands a stream URL to a player, and the grid of installed
 * apps. Each test builds its activity with Robolectric.buildActivity(...).setup() and then reads
 * views, the latest toast, or the intents that the shadow application or activity recorded. The
 * installed-apps test registers packages through install before building the activity, because the
 * screen reads the package manager when it loads. Started intents are taken one at a time by
 * getNextStartedActivity, so a null result right after a click means that click started nothing.
 */
package com.file.function.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.file.function.R;
import com.file.function.application.MyApplication;
import com.file.function.bean.AppInfo;
import com.file.function.widgets.ExternalPlayerDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The about screen's version line, the installed apps screen and the external player dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, qualifiers = "w960dp-h540dp-land")
public class SmallScreensTest {

    @Test
    public void aboutShowsTheVersionName() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // The whole string is compared, so any change to the label, the separating space or the
        // version name fails this assertion.
        assertEquals("极光影院 1.0", ((TextView) activity.findViewById(R.id.about_ver)).getText().toString());
    }

    @Test
    public void externalPlayerDialogHandsTheStreamToAVideoApp() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        String url = "http://media.example/media/1002/1.m3u8";
        ExternalPlayerDialog dialog = ExternalPlayerDialog.show(activity, url, "北方的灯塔");
        dialog.show();
        // This machine has no X5 core, so the in-app X5 player says so and starts nothing.
        dialog.findViewById(R.id.cancel_btn2).performClick();
        assertEquals("此设备加载x5内核失败，无法使用x5播放器", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity removes and returns the oldest recorded start, so null proves the
        // X5 button started no activity at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        dialog.findViewById(R.id.comfirm_btn2).performClick();
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(url), view.getData());
        assertEquals("video/*", view.getType());

        // With no address the dialog says so and its buttons start nothing.
        ExternalPlayerDialog empty = ExternalPlayerDialog.show(activity, "", "");
        // The toast is checked straight after show and before any click, so it is raised while the
        // dialog is opened with the empty address.
        empty.show();
        assertEquals("地址为空", ShadowToast.getTextOfLatestToast());
        empty.findViewById(R.id.comfirm_btn2).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void externalPlayerWithoutAVideoAppSaysSo() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // With checkActivities(true), startActivity throws ActivityNotFoundException when no
        // installed activity resolves the intent. No video app is registered here, so the confirm
        // click takes that path, and the no-app toast below is expected from it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ExternalPlayerDialog dialog = ExternalPlayerDialog.show(activity, "http://media.example/media/1002/1.m3u8", "北方的灯塔");
        dialog.show();
        dialog.findViewById(R.id.comfirm_btn2).performClick();
        assertEquals("未找到可以播放视频的应用", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Registers a package with version name 2.0 and the given label. Only when launchable is true
     * does it also add a launcher entry for an ACTION_MAIN / CATEGORY_LAUNCHER intent scoped to
     * this package. The installed-apps screen lists a package only if such an entry exists.
     */
    private static void install(String pkg, String label, boolean launchable) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "2.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // loadLabel returns nonLocalizedLabel when it is set, so the tile title reads exactly the
        // label passed in, such as "Radio".
        info.applicationInfo.nonLocalizedLabel = label;
        pm.installPackage(info);
        if (launchable) {
            ResolveInfo launcher = new ResolveInfo();
            launcher.activityInfo = new ActivityInfo();
            launcher.activityInfo.packageName = pkg;
            launcher.activityInfo.name = pkg + ".Main";
            pm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(pkg), launcher);
        }
    }

    @Test
    public void installedAppsListLaunchableOnesAndUninstallOnLongPress() {
        install("org.example.player", "Player", true);
        install("org.example.radio", "Radio", true);
        install("org.example.service", "Service", false);
        AppInstalledActivity activity = Robolectric.buildActivity(AppInstalledActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.grid_view);
        // Runs the main looper's pending tasks so that the app list loaded after setup is bound to
        // view holders before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> listed = new ArrayList<>();
        View radio = null;
        // findViewHolderForAdapterPosition returns null for positions that are not laid out, so
        // this loop depends on every tile fitting in the 960x540dp grid.
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            ItemBridgeAdapter.ViewHolder holder = (ItemBridgeAdapter.ViewHolder) grid.findViewHolderForAdapterPosition(i);
            AppInfo app = (AppInfo) holder.getItem();
            listed.add(app.packageName);
            assertNotNull(((ImageView) holder.itemView.findViewById(R.id.icon)).getDrawable());
            if (app.packageName.equals("org.example.radio")) {
                assertEquals("Radio", ((TextView) holder.itemView.findViewById(R.id.title)).getText().toString());
                radio = holder.itemView;
            }
        }
        // The package without a launcher entry is left out.
        assertTrue(listed.contains("org.example.player"));
        assertTrue(listed.contains("org.example.radio"));
        assertTrue(!listed.contains("org.example.service"));
        // Other installed apps may also appear in the list. Whatever it holds, the counter must
        // show listed.size() as plain digits.
        assertEquals(String.valueOf(listed.size()),
                ((TextView) activity.findViewById(R.id.app_text_count)).getText().toString());

        // A long press on an unfocused tile does nothing; on the focused one it asks to uninstall.
        radio.performLongClick();
        // The uninstall request is started from the activity, so its shadow, not the
        // application's, is the one checked for starts.
        assertNull(shadowOf(activity).getNextStartedActivity());
        radio.requestFocus();
        radio.performLongClick();
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        // The delete intent names the focused tile's package in a package: URI, here
        // org.example.radio.
        assertEquals(Uri.parse("package:org.example.radio"), uninstall.getData());
    }
}
