/*
 * Writes one info log line per monitored request, giving the response code or error together with
 * the request details.
 */
package vendor.download.sdk.base.core.monitor;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

import download.log.DownloadLogger;
import download.network.ResponseHeaders;

import java.io.IOException;

/** Logs the outcome of a monitored request: method, library, status or error, and time taken. */
public class StatReporter {
    private static final String TAG = "StatReporter";

    public static void report(ResponseHeaders response, String url, String hostIp, long costMs, String method, int netLib, IOException error, DownloadInfo info) {
        // The code stays -1 when there is no response.
        int code = -1;
        if (response != null) {
            try {
                code = response.getResponseCode();
            } catch (IOException e) {
                // If reading the code throws, that exception replaces the passed error in the log
                // line, and the code stays -1.
                error = e;
            }
        }
        DownloadLogger.info(TAG, method + " " + url + (hostIp == null ? "" : " ip=" + hostIp) + " lib=" + netLib
                + " code=" + code + " cost=" + costMs + "ms" + (error == null ? "" : " error=" + error)
                + (info == null ? "" : " id=" + info.getTaskId()));
    }
}
