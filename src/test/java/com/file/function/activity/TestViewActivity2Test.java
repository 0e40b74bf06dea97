/*
 * Plays the test screen's fixed address from start to finish. The content server answers the
 * address, and Robolectric's MediaPlayer shadow learns the media length by fetching that address
 * over HTTP. A create listener collects every MediaPlayer the screen makes. A media-info provider
 * answers only for the fixed address, so the first player created must be the one given it. The
 * server runs only while the activity is set up and the looper idled; the checks after that read
 * state the shadow has already recorded.
 */
package com.file.function.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import com.file.function.application.MyApplication;
import com.owen.player.settings.AppSettings;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The test screen plays its fixed address, which the stand-in on the parser host's port 6603
 * sends on to a playlist; the decoder here is Robolectric's, fed what the address answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class TestViewActivity2Test {

    /**
     * The provider compares data sources against this exact string, so it must match the address
     * the screen sets on its player.
     */
    private static final String ADDRESS = "http://video-parser.example:6603/jsonc/293oooem.php"
            + "?url=http://v.youku.com/v_show/id_XNTEwMjU2NDYxMg==.html";

    /** Follows the address as a player would and reads the playlist's length, else knows no media. */
    private static ShadowMediaPlayer.MediaInfo fetch(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                // Only a 200 reply whose body starts with the HLS header counts as media. Any
                // other reply, and any failed connection or read caught below, returns null and
                // gives the player no media info.
                if (connection.getResponseCode() != 200 || !body.startsWith("#EXTM3U")) return null;
                // Each segment marker adds 10 seconds. Three markers with text after the last one
                // split into 4 pieces, and 4 * 10000 - 10000 gives 30000 ms.
                return new ShadowMediaPlayer.MediaInfo(body.split("#EXTINF:10.0").length * 10000 - 10000, 0);
            }
        } catch (IOException e) {
            return null;
        }
    }

    @Test
    public void playsTheFixedStreamFromTheStandIn() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        // Collects players in creation order, so players.get(0) is the first one the screen makes.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ShadowMediaPlayer.setMediaInfoProvider(source -> source.equals(DataSource.toDataSource(ADDRESS)) ? fetch(ADDRESS) : null);
        ContentServer server = ContentServer.start(AppSettings.aesKey, AppSettings.aesIv, AppSettings.backupAesKey, AppSettings.backupAesIv);
        ActivityController<TestViewActivity2> screen;
        try {
            screen = Robolectric.buildActivity(TestViewActivity2.class).setup();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            server.stop();
        }
        ShadowMediaPlayer player = shadowOf(players.get(0));
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        // 30000 is what fetch derives for a playlist with three 10-second segments.
        assertEquals(30000, players.get(0).getDuration());

        // Leaving the screen releases the player.
        screen.pause().stop().destroy();
        // END is the shadow's state once release() has run, so reaching it shows the destroy path
        // released the player.
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }
}
