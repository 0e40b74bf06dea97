/*
 * Launches the app the way the device would and records what it shows. launch grants permissions,
 * runs the splash activity and returns the intent it started. start builds MainActivity from that
 * intent, with a content server running and the server URLs pointed at 127.0.0.1. After settle
 * lets the looper and clock run, the window is laid out at 960 by 540 and drawn into a bitmap
 * saved as a PNG, and its on-screen texts are printed. texts, find and asset are static helpers
 * for walking views and reading JSON assets.
 */
package com.file.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.file.function.activity.MainActivity;
import com.file.function.activity.MainActivitySPre;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.owen.player.network.ServerConfig;

import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README "Start"): launches the app from its launcher with the stand-in
 * content server running, prints the texts on screen and writes the window to target/start.png.
 * Not a test of its own (surefire runs it only when named); HomeScreenTest checks the start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class AppStart {

    /** Lets the main looper and the clock run, so network answers and delayed messages arrive. */
    static void settle(int steps) throws InterruptedException {
        // Each step sleeps 20 ms of real time, for network threads, then runs 100 ms of the looper
        // clock; settle(60) gives 6 s of app time.
        for (int i = 0; i < steps; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Launcher activity, as the device starts it; the user grants the asked permissions. */
    static Intent launch() {
        // Granted before the splash activity is built, so its permission checks find them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(MainActivitySPre.class, launcher).setup().get();
        assertEquals(MainActivitySPre.class.getName(), launcher.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Robolectric records the started intent without running it, and the caller builds
        // MainActivity from it.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The texts of the visible TextViews under v, in layout order; with onScreen, those inside the window. */
    static List<String> texts(View v, List<String> out, boolean onScreen) {
        // An INVISIBLE or GONE view is skipped along with everything under it.
        if (v.getVisibility() != View.VISIBLE) return out;
        int[] at = new int[2];
        v.getLocationInWindow(at);
        if (v instanceof TextView && ((TextView) v).getText().length() > 0
                && (!onScreen || at[0] >= 0 && at[0] < v.getRootView().getWidth() && at[1] < v.getRootView().getHeight())) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            // Depth first, parent before children, which gives the layout order.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out, onScreen);
        }
        return out;
    }

    static List<String> texts(View v) {
        return texts(v, new ArrayList<>(), false);
    }

    static View find(View v, String text) {
        // contentEquals compares against any CharSequence, styled text included. The first
        // depth-first match is returned, visible or not, and null if there is none.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static JsonElement asset(String name) throws Exception {
        return JsonParser.parseReader(new InputStreamReader(
                RuntimeEnvironment.getApplication().getAssets().open(name), StandardCharsets.UTF_8));
    }

    @Test
    public void start() throws Exception {
        // Stopped in finally, so a failing launch does not leave it running.
        ContentServer server = ContentServer.start("YOUR_AES_KEY", "YOUR_AES_IV", "YOUR_BACKUP_AES_KEY", "YOUR_BACKUP_AES_IV");
        try {
            // Set before MainActivity is built, so its first requests reach the local server.
            ServerConfig.ruleUrl = "http://127.0.0.1" + ContentServer.RULES_PATH;
            ServerConfig.baseUrl = "http://127.0.0.1/";
            MainActivity main = Robolectric.buildActivity(MainActivity.class, launch()).setup().get();
            settle(60);
            View decor = main.getWindow().getDecorView();
            // Measured and laid out by hand at exactly the bitmap's size before drawing.
            decor.measure(View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 960, 540);
            Bitmap bitmap = Bitmap.createBitmap(960, 540, Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and target must already exist.
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Only texts inside the window, in layout order.
            System.out.println("On screen (target/start.png):\n" + String.join("\n", texts(decor, new ArrayList<>(), true)));
        } finally {
            server.stop();
        }
    }
}
