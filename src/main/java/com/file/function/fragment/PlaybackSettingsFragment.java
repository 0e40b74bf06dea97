/*
 * A playback settings screen that reacts to preference edits only while it is started: onStart
 * registers it as a change listener on the screen's SharedPreferences, and onStop removes it. Each
 * change is routed by its key. The small-seek flag is copied through PrefsUtil, and a codec-mode
 * change sets the player's default plan id and posts a restart event on RxBus.
 */
package com.file.function.fragment;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.preference.Preference;

import com.file.function.application.MyApplication;
import com.file.function.event.StartEvent;
import com.owen.player.utils.PrefsUtil;

import kotlinx.coroutines.ExperimentalCoroutinesApi;
import kotlinx.coroutines.ObsoleteCoroutinesApi;

import org.jetbrains.annotations.NotNull;

@ExperimentalCoroutinesApi
@ObsoleteCoroutinesApi
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public final class PlaybackSettingsFragment extends BasePreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {


    @Override
    public void onSharedPreferenceChanged(@NotNull SharedPreferences sharedPreferences, @NotNull String key) {
        // Branches on the key's hash code, and each case rechecks with equals, since different
        // strings can share a hash.
        switch (key.hashCode()) {
            case -2077190138:
                if (key.equals("controller_smallseek_enable")) {
                    // A missing value counts as true, and the same boolean is then written under
                    // the same key through PrefsUtil.
                    if (sharedPreferences.getBoolean(key, true)) {
                        PrefsUtil.putBoolean(MyApplication.getAppContext(), "controller_smallseek_enable", true);
                    } else {
                        PrefsUtil.putBoolean(MyApplication.getAppContext(), "controller_smallseek_enable", false);
                    }
                }
                break;
            case -1308912566:
                if (key.equals("config_codec_modes")) {
                    // An unset value falls back to "109", which becomes plan id 109. A value that
                    // is not integer text makes parseInt throw NumberFormatException.
                    String optString = sharedPreferences.getString(key, "109").toString();

                    com.kk.taurus.playerbase.config.PlayerConfig.setDefaultPlanId(Integer.parseInt(optString));
                    StartEvent startEvent1 = new StartEvent();
                    // The tag carries the changed key, so subscribers to "restart_player_event"
                    // can tell which setting asked for the restart.
                    startEvent1.tag = key;
                    com.hwangjr.rxbus.RxBus.get().post("restart_player_event", startEvent1);
                }
                break;
            case -882353884:
                key.equals("config_render_modes");
                break;
            case 96786972:
                if (key.equals("media_code_c_h265")) {
                    sharedPreferences.getBoolean(key,false);
                }
                break;
            case 527432921:
                if (key.equals("config_codec")) {
                    sharedPreferences.getString(key, "1");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Preference preferenceScreen = getPreferenceScreen();
        preferenceScreen.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onStop() {
        Preference preferenceScreen = getPreferenceScreen();
        // Unregistering before super.onStop stops change callbacks from reaching a stopped
        // fragment.
        preferenceScreen.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onStop();
    }


    @Override
    protected int getPreferenceResId() {
        // The preference XML resource that the base class inflates.
        return 2132148231;
    }
}
