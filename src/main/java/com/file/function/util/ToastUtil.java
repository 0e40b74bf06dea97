/*
 * Shows a short toast with the given message, using the application context from MyApplication.
 */
package com.file.function.util;

import android.widget.Toast;

import com.file.function.application.MyApplication;

public class ToastUtil {
    public static void showToast(String msg) {
        Toast toast = Toast.makeText(MyApplication.getAppContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
