package com.ss.android.socialbase.appdownloader;

import android.app.Activity;
import android.content.Context;

/**
 * Helpers of the app download layer's install and UI steps.
 */
public class ApkInstallHelper {

    /**
     * The answer of a permission request.
     */
    public interface ActionCallback {
        void onGranted();

        void onDenied();
    }

    public static void finishActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
