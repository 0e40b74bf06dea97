// Stand-in for the Volley-style HTTP client's error log (lib.ads.adnet.network.core), which no
// registry serves; writes to the Android log.
package lib.ads.adnet.network.core;

import android.util.Log;

public class NetErrorReporter {
    private static final String TAG = "AdNet";

    public static void logError(String format, Object... args) {
        Log.e(TAG, String.format(java.util.Locale.US, format, args));
    }

    public static void logThrowable(Throwable t, String message) {
        Log.e(TAG, message, t);
    }
}
