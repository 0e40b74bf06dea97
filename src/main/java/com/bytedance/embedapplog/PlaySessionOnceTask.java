/*
 * Runs PlaySessionTask's upload as a one-shot task: getNextTime reports 0 until a doUpload
 * succeeds, then Long.MAX_VALUE, and a failed run keeps it due.
 */
package com.bytedance.embedapplog;

import android.content.Context;

class PlaySessionOnceTask extends PlaySessionTask {

    private boolean ranOnce;

    PlaySessionOnceTask(Context context, JsonUtils appInfo, EventDatabase eventDatabase) {
        super(context, appInfo, eventDatabase);
    }

    @Override
    long getNextTime() {
        return ranOnce ? Long.MAX_VALUE : 0;
    }

    @Override
    public boolean doUpload() {
        ranOnce = super.doUpload();
        return ranOnce;
    }

}
