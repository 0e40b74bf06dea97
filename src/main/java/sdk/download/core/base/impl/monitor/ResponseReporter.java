/*
 * Builds one info log line per handled response, and only when the config's monitor_rw value is 1.
 * Callers pass durations in nanoseconds and they print as whole milliseconds.
 */
package sdk.download.core.base.impl.monitor;

import app.download.config.ConfigProvider;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import download.log.DownloadLogger;
import download.network.ResponseBody;

/**
 * Logs how a response was handled when the task's "monitor_rw" setting is on: bytes, time, and
 * the read, write and flush times in ms.
 */
public class ResponseReporter {
    private static final String TAG = "ResponseReporter";

    public static void report(ConfigProvider config, DownloadInfo info, String url, ResponseBody body, boolean stopped,
                              boolean cancelled, BaseException error, long bytes, long elapsedNanos, boolean detailed,
                              long readNanos, long writeNanos, long flushNanos, Object extra) {
        // A null config, or any value other than 1, reports nothing.
        if (config == null || config.getIntOrZero("monitor_rw") != 1) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // Integer division truncates, so 2,500,000 ns prints as 2ms and anything under 1,000,000
        // ns prints as 0ms.
        sb.append("id=").append(info == null ? 0 : info.getTaskId()).append(" url=").append(url)
                .append(" bytes=").append(bytes).append(" cost=").append(elapsedNanos / 1_000_000).append("ms");
        // Read, write and flush times appear only in detailed mode.
        if (detailed) {
            sb.append(" read=").append(readNanos / 1_000_000).append("ms write=").append(writeNanos / 1_000_000)
                    .append("ms flush=").append(flushNanos / 1_000_000).append("ms");
        }
        if (stopped || cancelled) {
            // When both flags are set, only "cancelled" is printed.
            sb.append(cancelled ? " cancelled" : " stopped");
        }
        if (error != null) {
            sb.append(" error=").append(error.getErrorCode()).append(':').append(error.getErrorMessage());
        }
        DownloadLogger.info(TAG, sb.toString());
    }
}
