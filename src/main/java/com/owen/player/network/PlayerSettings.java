/*
 * Reads and writes player options in preferences through PrefsUtil with the app context. Small
 * seek and H.265 are stored as booleans, while codec, codec modes and render mode are stored as
 * strings.
 */
package com.owen.player.network;

import com.owen.player.PlayerManager;
import com.owen.player.utils.PrefsUtil;

public class PlayerSettings {
    public static void setSmallSeekEnabled(boolean enabled) {
        PrefsUtil.putBoolean(PlayerManager.getAppContext(), "controller_smallseek_enable", enabled);
    }

    public static int getCodecModes() {
        // The mode number is kept as a decimal string; a stored value that is not an integer makes
        // parseInt throw NumberFormatException.
        return Integer.parseInt(PrefsUtil.getString(PlayerManager.getAppContext(), "config_codec_modes", "109"));
    }
    public static boolean isSmallSeekEnabled() {
        return PrefsUtil.getBoolean(PlayerManager.getAppContext(), "controller_smallseek_enable", true);
    }
    public static boolean isCodecEnabled() {
        return PrefsUtil.getString(PlayerManager.getAppContext(), "config_codec", "1").equals("1");
    }
    public static boolean isH265Enabled() {
        return PrefsUtil.getBoolean(PlayerManager.getAppContext(), "media_code_c_h265", false);
    }
    public static void setCodecModes(int modes) {
        PrefsUtil.putString(PlayerManager.getAppContext(), "config_codec_modes", "" + modes);
    }
    public static boolean isRenderModeSoftware() {
        // True only when the stored string is "0", which setRenderMode(false) writes; the default
        // "1" reads as false.
        return PrefsUtil.getString(PlayerManager.getAppContext(), "config_render_modes", "1").equals("0");
    }
    public static void setCodecEnabled(boolean enabled) {
        String value = "" + enabled;
        // Writes "1" or "0" to match isCodecEnabled, which compares with "1" and defaults to
        // enabled.
        PrefsUtil.putString(PlayerManager.getAppContext(), "config_codec", enabled ? "1" : "0");
    }

    public static void setH265Enabled(boolean enabled) {
        PrefsUtil.putBoolean(PlayerManager.getAppContext(), "media_code_c_h265", enabled);
    }
    public static void setRenderMode(boolean enabled) {
        PrefsUtil.putString(PlayerManager.getAppContext(), "config_render_modes", enabled ? "1" : "0");
    }
}
