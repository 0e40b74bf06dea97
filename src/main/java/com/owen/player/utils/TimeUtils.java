/*
 * Formats millisecond durations and the current time as text.
 */
package com.owen.player.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    public static String formatDuration(long duration) {
        // Whole days are discarded: day holds hours within the day, hour holds minutes and minute
        // holds seconds. Example: 3,725,000 ms gives 1, 2 and 5, printed as "1 小时 2 分钟 5 秒 ".
        // Under an hour the first part is left out.
        long day = (duration % (24 * 3600 * 1000)) / (3600 * 1000);
        long hour = (duration % (3600 * 1000)) / (60 * 1000);
        long minute = (duration % (60 * 1000)) / 1000;
        if (day <= 0) {
            return hour + " 分钟 " + minute + " 秒 ";
        }
        return day + " 小时 " + hour + " 分钟 " + minute + " 秒 ";
    }

    @SuppressLint("SimpleDateFormat")
    public static String currentDateTime() {
        // A new formatter is made on each call, using the device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date currentDate = new Date(System.currentTimeMillis());
        return simpleDateFormat.format(currentDate);
    }
}
