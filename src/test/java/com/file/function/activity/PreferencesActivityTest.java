/*
 * Changes preferences through the settings screen's own Preference objects and reads the results
 * back through PlayerSettings and PlayerConfig, the accessors the player reads. The test registers
 * itself on RxBus to record restart_player_event tags, showing which change asks for a player
 * restart; the main looper must be idled before that event and the new codec plan are seen.
 */
package com.file.function.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragment;
import androidx.preference.SwitchPreference;

import com.file.function.application.MyApplication;
import com.file.function.event.StartEvent;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.kk.taurus.playerbase.config.PlayerConfig;
import com.owen.player.PlayerManager;
import com.owen.player.network.PlayerSettings;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The settings screen's preferences, changed on the screen and read where the player reads them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class PreferencesActivityTest {

    /**
     * Tags of the restart events received, in arrival order.
     */
    public final List<String> restarts = new ArrayList<>();

    /**
     * Delivered on the main thread, so events arrive only when the main looper is idled.
     */
    @Subscribe(tags = {@Tag("restart_player_event")}, thread = EventThread.MAIN_THREAD)
    public void onRestart(StartEvent event) {
        restarts.add(event.tag);
    }

    @Test
    public void preferencesReachThePlayer() {
        PlayerManager.init(RuntimeEnvironment.getApplication());
        RxBus.get().register(this);
        PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        // The settings fragment is an androidx PreferenceFragment placed in android.R.id.content
        // through the activity's own fragment manager, not the support one.
        PreferenceFragment screen = (PreferenceFragment) activity.getFragmentManager()
                .findFragmentById(android.R.id.content);

        // Small seek starts enabled; unchecking the switch is read back at once, with no idling.
        assertTrue(PlayerSettings.isSmallSeekEnabled());
        ((SwitchPreference) screen.findPreference("controller_smallseek_enable")).setChecked(false);
        assertFalse(PlayerSettings.isSmallSeekEnabled());

        ((ListPreference) screen.findPreference("config_codec_modes")).setValue("200");
        // After idling, plan 200 is in force and exactly one restart event, tagged
        // config_codec_modes, has arrived.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(200, PlayerConfig.getDefaultPlanId());
        assertEquals(200, PlayerSettings.getCodecModes());
        assertEquals(List.of("config_codec_modes"), restarts);

        ((ListPreference) screen.findPreference("config_render_modes")).setValue("0");
        ((ListPreference) screen.findPreference("config_codec")).setValue("0");
        ((SwitchPreference) screen.findPreference("media_code_c_h265")).setChecked(true);
        // Value 0 for the render mode and for the codec reads back as software rendering and codec
        // off, and the H.265 switch as enabled.
        assertTrue(PlayerSettings.isRenderModeSoftware());
        assertFalse(PlayerSettings.isCodecEnabled());
        assertTrue(PlayerSettings.isH265Enabled());

        // A cleared player choice falls back to plan 109.
        screen.getPreferenceScreen().getSharedPreferences().edit().remove("config_codec_modes").commit();
        assertEquals(109, PlayerConfig.getDefaultPlanId());
        // Unregistering stops this test instance from receiving later bus events.
        RxBus.get().unregister(this);
    }
}
