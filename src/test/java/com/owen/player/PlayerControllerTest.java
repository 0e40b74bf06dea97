/*
 * Runs PlayerController against Robolectric's ShadowMediaPlayer, which can only play sources
 * registered with media info. Setup empties the skip table, registers the main URL, builds a movie
 * and its encoded cache key, and attaches a controller with two episodes before each test. One
 * test stores a skip record for that key and checks that playback starts past the intro; the other
 * schedules a playback error and checks that no history row is written.
 */
package com.owen.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.widget.FrameLayout;

import com.owen.player.info.CommonVideoVo;
import com.owen.player.info.VideoVo;
import com.owen.player.room.AppDbManager;
import com.owen.player.room.data.PlaySkipInfo;
import com.owen.player.utils.KeyUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayerControllerTest {
    /**
     * Registered in setUp with the shadow player, as a 600000 ms (10 min) clip with no preparation
     * delay.
     */
    private static final String URL = "https://cdn.example/ep1.m3u8";
    private Activity activity;
    private CommonVideoVo movie;
    private String key;
    /**
     * Gets every string the controller passes to its callback, through reported::add.
     */
    private final List<String> reported = new ArrayList<>();
    private PlayerController controller;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlayerManager.init(activity);
        AppDbManager db = AppDbManager.getInstance(activity);
        db.getOpenHelper().getWritableDatabase().execSQL("DELETE FROM t_skip_record");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(URL), null),
                new ShadowMediaPlayer.MediaInfo(600000, 0));
        movie = new CommonVideoVo();
        movie.setOriginTag("站A");
        movie.setMovId("m1");
        movie.setNoteUrl("http://a.example/vod/1.html");
        movie.setMovName("电影一");
        // The same encoded key is used to attach the controller, to store the skip record and to
        // look up history, so all three refer to this movie.
        key = KeyUtils.encodeString(KeyUtils.buildCacheKey(movie));
        ArrayList<VideoVo> episodes = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            VideoVo vo = new VideoVo();
            vo.setTitle("第" + i + "集");
            vo.setPlayUrl("http://a.example/play/1-" + i + "/");
            episodes.add(vo);
        }
        // The controller is attached to two fresh FrameLayouts and given both episodes, starting
        // at index 0, before any test plays.
        controller = new PlayerController(reported::add);
        controller.attach(key, new FrameLayout(activity), new FrameLayout(activity), movie, activity);
        controller.setVideoList(episodes, 0);
    }

    @Test
    public void storedIntroIsSkipped() {
        PlaySkipInfo skip = new PlaySkipInfo();
        skip.setVodId(key);
        skip.setSkipHeadm(1);
        skip.setSkipHeads(30);
        AppDbManager.getInstance(activity).skipDao().insert(skip);
        // The skip record is inserted before loadSkipInfo reads it, so the stored intro times
        // apply to the next playUrl.
        controller.loadSkipInfo(key);

        controller.playUrl(0, 0, URL, "电影一 第1集", null);
        shadowOf(Looper.getMainLooper()).idle();

        // Trace: 1 min 30 s of intro = 60000 + 30000 = 90000 ms, where playback is expected to
        // begin.
        assertEquals(90000, controller.getCurrentPosition());
    }

    @Test
    public void aPlaybackErrorDoesNotMoveOnToTheNextEpisode() {
        String broken = "https://cdn.example/broken.m3u8";
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(600000, 0);
        // The shadow player raises its error 5000 ms into playback of this source.
        info.scheduleErrorAtOffset(5000, 1, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(broken), null), info);

        controller.playUrl(0, 0, broken, "电影一 第1集", null);
        // Advancing the looper 6 s takes playback past the 5 s error offset.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        // No history row for the key after the error shows the controller did not go on to record
        // the next episode.
        assertTrue(AppDbManager.getInstance(activity).historyDao().getById(key).isEmpty());
    }
}
