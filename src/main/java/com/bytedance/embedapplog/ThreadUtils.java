/*
 * Starts tasks on new named threads that log, rather than pass on, any Exception they throw, and
 * checks whether a package is installed.
 */
package com.bytedance.embedapplog;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

final class ThreadUtils {

    static void runOnNewThread(@Nullable String name, Runnable runnable) {
        // A null task starts nothing; an empty name falls back to the default thread name.
        if (runnable == null) {
            return;
        }
        if (TextUtils.isEmpty(name)) {
            name = "TrackerDr";
        }
        Thread thread = new Thread(new NamedRunnable(runnable, name), name);
        thread.start();
    }


    static class NamedRunnable implements Runnable {

        private final String name;

        private final Runnable r;
        private final String logtag;

        NamedRunnable(Runnable r, String name) {
            this.r = r;
            this.name = name;
            // The stack trace is captured when the task is wrapped, on the calling thread, so a
            // failure log shows where the task was started.
            this.logtag = Log.getStackTraceString(new RuntimeException("origin stacktrace"));
        }

        @Override
        public void run() {
            try {
                this.r.run();
            } catch (Exception e) {
                e.printStackTrace();
                EmbedLog.debug("TrackerDr", "Thread:" + this.name + " exception\n" + logtag, e);
            }
        }
    }

    static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean installed;
        try {
            // Any failure, including a package that is not found, counts as not installed.
            installed = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA) != null;
        } catch (Throwable E) {
            installed = false;
        }
        return installed;
    }
}
