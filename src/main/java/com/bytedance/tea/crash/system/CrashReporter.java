package com.bytedance.tea.crash.system;

import android.content.Context;

import com.bytedance.tea.crash.PayloadBuilder;
import com.bytedance.tea.crash.upload.UploadManager;

import java.io.File;

/**
 * Sends the stored reports and deletes them once the server has taken them.
 */
public final class CrashReporter {
    private final Context context;

    public CrashReporter(Context context) {
        this.context = context;
    }

    /**
     * A null payload (nothing to send yet) does nothing and gives false.
     */
    public boolean report(PayloadBuilder.Payload payload) {
        if (payload == null || !UploadManager.getInstance().send(payload.toJson())) {
            return false;
        }
        for (File file : payload.getFiles()) {
            file.delete();
        }
        return true;
    }
}
