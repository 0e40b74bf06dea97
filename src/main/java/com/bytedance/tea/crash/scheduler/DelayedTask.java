/*
 * Base class for runnables posted to an Android Handler. schedule posts the task after its initial
 * delay, or at once when that delay is zero or negative. scheduleAfter applies the same rule to
 * any delay, so a task repeats only if its subclass calls it again.
 */
package com.bytedance.tea.crash.scheduler;

import android.os.Handler;

public abstract class DelayedTask implements Runnable {
    private Handler handler;
    private final long initialDelay;
    private final long period;

    DelayedTask(Handler handler, long initialDelay, long period) {
        this.handler = handler;
        this.initialDelay = initialDelay;
        this.period = period;
    }

    void schedule() {
        if (getInitialDelay() > 0) {
            handler.postDelayed(this, getInitialDelay());
        } else {
            handler.post(this);
        }
    }

    void scheduleAfter(long delay) {
        if (delay > 0) {
            handler.postDelayed(this, delay);
        } else {
            handler.post(this);
        }
    }

    long getInitialDelay() {
        return initialDelay;
    }

    long getPeriod() {
        return period;
    }
}
