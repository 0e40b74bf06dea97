package com.bytedance.embedapplog.collector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bytedance.embedapplog.TrackerManager;

/**
 * Receives the records that other processes broadcast and hands them to the main process's
 * tracker.
 */
public class Collector extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String[] data = intent.getStringArrayExtra("EMBED_K_DATA");
        if (data != null) {
            TrackerManager.postEventData(data);
        }
    }
}
