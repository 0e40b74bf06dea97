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

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The about screen's version line and the installed apps screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, qualifiers = "w960dp-h540dp-land")
public class SmallScreensTest {

    @Test
    public void aboutShowsTheVersionName() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("极光影院 1.0", ((TextView) activity.findViewById(R.id.about_ver)).getText().toString());
    }

    private static void install(String pkg, String label, boolean launchable) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "2.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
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
        shadowOf(Looper.getMainLooper()).idle();

        List<String> listed = new ArrayList<>();
        View radio = null;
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
        assertEquals(String.valueOf(listed.size()),
                ((TextView) activity.findViewById(R.id.app_text_count)).getText().toString());

        // A long press on an unfocused tile does nothing; on the focused one it asks to uninstall.
        radio.performLongClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        radio.requestFocus();
        radio.performLongClick();
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals(Uri.parse("package:org.example.radio"), uninstall.getData());
    }
}
