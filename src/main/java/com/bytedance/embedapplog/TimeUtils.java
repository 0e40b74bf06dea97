/*
 * Gives the current day as whole UTC days since the epoch, so 172,800,000 ms gives 2.
 */
package com.bytedance.embedapplog;

import java.util.concurrent.TimeUnit;

public class TimeUtils {


    public static void setDebug(boolean v) {
    }

    public static long currentDay() {
        long timeMillis = System.currentTimeMillis();
        return timeMillis / TimeUnit.DAYS.toMillis(1);
    }
}
