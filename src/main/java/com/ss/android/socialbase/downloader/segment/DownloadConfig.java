/*
 * Reads download tuning values from a JSON object, using a default when a key is missing and
 * clamping several values to usable ranges. The thread count is the only stored value: it stays 0
 * until setThreadCount computes it from a segment count.
 */
package com.ss.android.socialbase.downloader.segment;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class DownloadConfig {
    private final JSONObject json;
    private int threadCount;

    private DownloadConfig(JSONObject json) {
        this.json = json;
    }

    @NonNull
    public static DownloadConfig fromJson(@NonNull JSONObject json) {
        return new DownloadConfig(json);
    }

    /**
     * Example: thread_count 20 is capped to 16; with url_balance 1 and 5 segments the result is
     * min(16, 5) = 5, while the default url_balance 2 keeps 16.
     */
    private int computeThreadCount(int segmentCount) {
        int threadCount = json.optInt("thread_count", 4);
        if (threadCount > 16) {
            threadCount = 16;
        }
        if (threadCount <= 0) {
            // A zero or negative thread_count gives one thread per segment when URL balancing is
            // on, and one thread otherwise.
            return getUrlBalance() > 0 ? segmentCount : 1;
        }
        if (getUrlBalance() == 1) {
            return Math.min(threadCount, segmentCount);
        }
        return threadCount;
    }

    private int getUrlBalance() {
        return json.optInt("url_balance", 2);
    }

    public boolean isSegmentDisabled() {
        return json.optInt("segment_mode", 1) == 0;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public void setThreadCount(int segmentCount) {
        this.threadCount = computeThreadCount(segmentCount);
    }

    public boolean isSingleUrl() {
        return getUrlBalance() == 1;
    }

    public boolean isUrlBalanceEnabled() {
        return getUrlBalance() > 0;
    }

    public int getBufferCount() {
        return json.optInt("buffer_count", 512);
    }

    public int getBufferSize() {
        return json.optInt("buffer_size", 8 * 1024);
    }

    public long getSegmentMinBytes() {
        long segN = json.optInt("segment_min_kb", 512) * 1024L;
        // Values under 64 KB are raised to it, so segment_min_kb 32 still gives 65536 bytes.
        return segN < 64 * 1024 ? 64 * 1024 : segN;
    }

    public long getSegmentMaxBytes() {
        // Scaled by 1024 twice; the default 0 is below the minimum and becomes -1, while 2 gives
        // 2097152 and is kept.
        long max = json.optInt("segment_max_kb", 0) * 1024L * 1024L;
        return max < getSegmentMinBytes() ? -1 : max;
    }

    public long getConnectTimeout() {
        long timeout = json.optInt("connect_timeout", -1);
        // Values below 2000 here, or below 4000 for reads, come back as -1.
        return timeout >= 2000 ? timeout : -1;
    }

    public int getIpStrategy() {
        return json.optInt("ip_strategy", 0);
    }

    public long getReadTimeout() {
        long timeout = json.optInt("read_timeout", -1);
        return timeout >= 4000 ? timeout : -1;
    }

    public float getMainRatio() {
        return (float) json.optDouble("main_ratio", 0);
    }

    public boolean isRatioSegment() {
        return json.optInt("ratio_segment", 0) == 1;
    }

    public float getPoorSpeedRatio() {
        return Math.min(Math.max(0, (float) json.optDouble("poor_speed_ratio", 0)), 1f);
    }
}
