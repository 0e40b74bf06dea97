/*
 * Shows short toasts, either on a given Activity or on the application context from PlayerManager.
 */
package com.owen.player.utils;

import android.app.Activity;
import android.widget.Toast;

import com.owen.player.PlayerManager;

public class ToastUtils {
    public static void showToast(Activity activity, String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast( String msg) {
        Toast.makeText(PlayerManager.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
