/*
 * Polls the crash manager for a device id on the handler thread and stores the first usable one.
 * Until then it reposts itself every period, so polling stops only once an id is saved.
 */
package com.bytedance.tea.crash.scheduler;

import android.os.Handler;
import android.text.TextUtils;

import com.bytedance.tea.crash.CrashManager;
import com.bytedance.tea.crash.LogUtils;

public class DeviceIdTask extends DelayedTask{
    DeviceIdTask(Handler handler, long initialDelay, long period) {
        super(handler, initialDelay, period);
    }

    @Override
    public void run() {
        String deviceId = CrashManager.getInstance().getDeviceId();
        // A null or empty id, or the text "0", all count as missing.
        if (TextUtils.isEmpty(deviceId) || "0".equals(deviceId)) {
            // no device id yet, check again after the period
            scheduleAfter(getPeriod());
            LogUtils.log("[DeviceIdTask] did is null, continue check.");
            return;
        }
        // No repost follows here, so the task ends after one save.
        CrashManager.getDeviceIdStore().saveDeviceId(deviceId);
        LogUtils.log("[DeviceIdTask] did is " + deviceId);
    }
}
