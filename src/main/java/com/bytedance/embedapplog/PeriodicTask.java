/*
 * Base class for a repeating job. Each getDelay call runs at most one attempt and returns how many
 * milliseconds to wait before calling again. Subclasses supply whether the job is enabled, its
 * next due time, the retry intervals and the upload itself.
 */
package com.bytedance.embedapplog;

import android.content.Context;

import org.json.JSONException;

abstract class PeriodicTask {
    final Context context;
    /**
     * Position in the retry-interval cycle, reset to 0 after any successful upload.
     */
    private int retryIndex = 0;
    private boolean succeeded;

    PeriodicTask(Context context) {
        this.context = context;
    }

    abstract boolean isEnabled();

    abstract long getNextTime();

    abstract long[] getIntervals();

    abstract boolean doUpload() throws JSONException;

    void markSucceeded() {
        this.succeeded = true;
    }

    abstract String getTag();

    boolean isSucceeded() {
        return this.succeeded;
    }

    final long getDelay() {
        long delay;
        boolean enableSetting = this.isEnabled();
        boolean enableForeground = enableSetting && !ProcessChecker.check(this.context) ? false : true;
        // An enabled task whose check fails waits one minute
        if (!enableForeground) {
            delay = 60000L;
        } else {
            long shouldWork = this.getNextTime();
            long currTime = System.currentTimeMillis();
            // A due time more than one second ahead is simply waited out, e.g. due 5000 ms from
            // now gives a delay of 5000.
            if (shouldWork > currTime + 1000L) {
                delay = shouldWork - currTime;
            } else {
                boolean foreground = false;

                try {
                    foreground = this.doUpload();
                } catch (Exception e) {
                    // An exception from doUpload counts as a failed attempt.
                    LogConfig.printError(e);
                }

                if (foreground) {
                    this.retryIndex = 0;
                    // The next due time is read after the upload, which may have moved it.
                    delay = this.getNextTime() - System.currentTimeMillis();
                } else {
                    // Failed runs step through the retry intervals in turn
                    long[] intervals = this.getIntervals();
                    // The modulo wraps the index, e.g. with 3 intervals and retryIndex 4, interval
                    // 1 is used.
                    delay = intervals[this.retryIndex++ % intervals.length];
                }

                LogConfig.logVerbose(this.getTag() + " worked:" + foreground + " " + delay, (Throwable) null);
            }
        }

        return delay;
    }
}
