package com.bytedance.tea.crash.system;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One background thread for the SDK's deferred work (UploadTask, device id checks).
 */
public final class HandlerProvider {
    private static Handler handler;

    private HandlerProvider() {
    }

    public static synchronized Handler getHandler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("tea_crash_handler");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }
}
