package com.owen.player.network;

import android.app.Activity;
import android.content.Context;

/**
 * Tells whether a context can still host views: a missing context, or an activity that is
 * finishing or destroyed, cannot.
 */
public class ActivityUtils {
    public static boolean isUnavailable(Context context) {
        if (context == null) {
            return true;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }

    public static boolean shouldAbort(Context context) {
        return isUnavailable(context);
    }
}
