/*
 * Reads the device id from the given TelephonyManager, which must not be null, logging the call
 * when debug is on.
 */
package com.bytedance.embedapplog;

import android.telephony.TelephonyManager;

public class DeviceIdUtils {

    public static String getDeviceId(TelephonyManager tm) {

        if (LogConfig.debugEnabled) {
            LogConfig.logDebug("SensitiveUtils gDI c", null);
        }
        String deviceId = tm.getDeviceId();

        return deviceId;
    }

}
