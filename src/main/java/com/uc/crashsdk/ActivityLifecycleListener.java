/*
 * Mirrors each activity's lifecycle into the shared CrashStateManager.activityStates map: resume
 * stores 1, pause and stop store 2, and destroy removes the entry. After each change, update
 * rescans the whole map under its lock, so the app counts as foreground while any activity holds
 * 1. The foreground change is then reported outside the lock.
 */
package com.uc.crashsdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps CrashStateManager.activityStates as the activity scan does (1 resumed, 2 paused or
 * stopped) and reports each change between foreground (some activity resumed) and background.
 */
final class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    /**
     * Null until the first update, so the first lifecycle event always reports a state; after
     * that, only a flip between true and false is reported.
     */
    private Boolean foreground;

    private void update(Activity activity, Integer state) {
        boolean anyResumed = false;
        synchronized (CrashStateManager.activityStates) {
            if (state == null) {
                CrashStateManager.activityStates.remove(activity);
            } else {
                CrashStateManager.activityStates.put(activity, state);
            }
            for (Integer value : CrashStateManager.activityStates.values()) {
                if (value != null && value == 1) {
                    anyResumed = true;
                }
            }
        }
        if (foreground == null || foreground != anyResumed) {
            foreground = anyResumed;
            CrashStateManager.onForegroundChanged(anyResumed);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        update(activity, 1);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        update(activity, 2);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        update(activity, 2);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        update(activity, null);
    }
}
