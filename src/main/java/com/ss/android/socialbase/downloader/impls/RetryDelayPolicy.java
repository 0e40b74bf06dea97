/*
 * Parses a comma-separated list of millisecond delays once, at construction, and answers delay
 * lookups by retry number. Retry n uses element n-1, clamped into the array's bounds. When parsing
 * left no array, the delay is 0.
 */
package com.ss.android.socialbase.downloader.impls;

import android.text.TextUtils;

import com.ss.android.socialbase.downloader.downloader.DelayCalculator;

/**
 * 重試任務策略器
 * 持有一个重试延时时间的集合，第一次重试使用数组第一个，第二次是第二个，依此类推。总数超过数组长度的话，一直使用最后一个元素
 */
public class RetryDelayPolicy implements DelayCalculator {

    /**  重试延迟时间数组（毫秒），为空或解析失败时为 null */
    private final long[] retryDelays;

    /**
     * 获取延时时长
     * @param retryIndex 重试次数
     * @param totalRetries 总次数
     * @return 下一次延迟的时长
     */
    @Override
    public long getDelay(int retryIndex, int totalRetries) {
        if (retryDelays == null || retryDelays.length <= 0) {
            return 0;
        }

        //比如总共能有4次重试[1,2,3,4], 第1次（下标是0）就用数组第一个1
        int index = retryIndex - 1;
        if (index < 0) {
            index = 0;
        }

        if (index > retryDelays.length - 1) {
            index = retryDelays.length - 1;
        }

        return retryDelays[index];
    }

    /**
     * 重试任务策略器
     * @param delays 重试延迟时间（用逗号分隔）
     */
    public RetryDelayPolicy(String delays) {
        retryDelays = parseDelays(delays);
    }

    /**
     * 解析重试延迟时间字符串
     * @param delaysStr 用逗号分隔的延迟时间字符串，如 "5,10,20"
     * @return 延迟时间数组，为空或解析失败时返回 null
     */
    private long[] parseDelays(String delaysStr) {
        if (TextUtils.isEmpty(delaysStr)) {
            return null;
        }

        try {
            final String[] split = delaysStr.split(",");
            // Input such as ",," splits into an empty array, because split drops trailing empty
            // strings.
            if (split.length == 0) {
                return null;
            }

            long[] delays = new long[split.length];
            for (int i = 0; i < split.length; i++) {
                // An entry that does not parse, such as " 10" with a space or an empty entry in
                // "5,,10", throws. The whole list then becomes null, and every delay is 0.
                delays[i] = Long.parseLong(split[i]);
            }

            return delays;
        }
        catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }
}
