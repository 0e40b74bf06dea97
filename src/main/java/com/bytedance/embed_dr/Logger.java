/*
 * Defines three logging levels, verbose, debug and error, each taking a tag, a message and a
 * throwable. DefaultLogger forwards all three arguments to the android.util.Log call of the same
 * level.
 */
package com.bytedance.embed_dr;

import android.util.Log;

/**
 * Output of EmbedLog. DefaultLogger writes to logcat.
 */
public interface Logger {

    void verbose(String tag, String msg, Throwable tr);

    void debug(String tag, String msg, Throwable tr);

    void error(String tag, String msg, Throwable tr);

    class DefaultLogger implements Logger {

        @Override
        public void verbose(String tag, String msg, Throwable tr) {
            Log.v(tag, msg, tr);
        }

        @Override
        public void debug(String tag, String msg, Throwable tr) {
            Log.d(tag, msg, tr);
        }

        @Override
        public void error(String tag, String msg, Throwable tr) {
            Log.e(tag, msg, tr);
        }
    }
}
