/*
 * Sends download outcomes to the log and to a task's JSON monitor. reportError logs each failure
 * and, when a monitor is given, sends it an event. notifyStatus sends errors through reportError
 * and sends plain status changes as progress events. report only forwards to reportError.
 */
package download.monitor;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTaskBuilder;

import download.callback.JsonCallback;
import download.log.DownloadLogger;

import org.json.JSONObject;

/**
 * The engine's monitor facade: a failed download is logged and, when the task has a monitor,
 * handed to it as a JSON event (status, error code and message, task id, url, name).
 */
public class DownloadErrorReporter {
    private static final String TAG = "DownloadErrorReporter";

    public static void reportError(JsonCallback monitor, DownloadInfo info, BaseException e, int status) {
        // A null exception gives code 0 and an empty message, so a call with only a status still
        // logs.
        int code = e == null ? 0 : e.getErrorCode();
        String message = e == null ? "" : e.getErrorMessage();
        DownloadLogger.error(TAG, "status=" + status + " code=" + code + " msg=" + message
                + (info == null ? "" : " id=" + info.getTaskId()));
        if (monitor == null) {
            return;
        }
        // A failure while building the JSON or inside the monitor is caught and printed, so
        // reporting never throws back into the caller.
        try {
            JSONObject event = new JSONObject();
            event.put("status", status);
            event.put("error_code", code);
            event.put("error_msg", message);
            if (info != null) {
                event.put("download_id", info.getTaskId());
                event.put("url", info.getUrl());
                event.put("name", info.getName());
            }
            monitor.onMonitorEvent(event);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * A task's status change goes to its monitor only; failures are also logged.
     */
    public static void notifyStatus(DownloadTaskBuilder task, BaseException e, int status) {
        if (task == null) {
            return;
        }
        // With an error, the event goes through reportError and is logged as well. Without one,
        // nothing is logged.
        if (e != null) {
            reportError(task.getFileHandler(), task.getDownloadInfo(), e, status);
            return;
        }
        JsonCallback monitor = task.getFileHandler();
        DownloadInfo info = task.getDownloadInfo();
        // When there is no monitor or no DownloadInfo, no event is sent.
        if (monitor == null || info == null) {
            return;
        }
        try {
            JSONObject event = new JSONObject();
            event.put("status", status);
            event.put("download_id", info.getTaskId());
            // For example, status 4 with 500 of 1000 bytes sends status 4, cur_bytes 500 and
            // total_bytes 1000.
            event.put("cur_bytes", info.getCurBytes());
            event.put("total_bytes", info.getTotalBytes());
            monitor.onMonitorEvent(event);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void report(JsonCallback monitor, DownloadInfo info, BaseException e, int status) {
        reportError(monitor, info, e, status);
    }
}
