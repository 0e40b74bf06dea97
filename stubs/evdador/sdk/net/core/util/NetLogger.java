// Stand-in for the Volley-style HTTP client's debug log (evdador.sdk.net.core.util), which no
// registry serves: writes to the Android log once the level is DEBUG, silent before.
package evdador.sdk.net.core.util;

import android.util.Log;

public class NetLogger {
    public enum Level { OFF, DEBUG }

    private static volatile Level level = Level.OFF;

    public static void setLevel(Level newLevel) {
        level = newLevel;
    }

    public static void log(String tag, String message) {
        if (level == Level.DEBUG) {
            Log.d(tag, message);
        }
    }
}
