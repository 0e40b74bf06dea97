package sdk.download.core.base.lib.constants;

/**
 * Questions about a download status. Positive values are the running states (1 pending, 2
 * prepared, 3 connected, 4 downloading, 5 and 7 retrying, 6 start, 8 waiting, 11 async
 * handling); negative values the stopped ones (-1 failed, -2 paused, -3 succeeded, -4 canceled,
 * -7 waiting for a delayed retry).
 */
public class DownloadStatus {

    public static boolean isDownloadOver(int status) {
        return status == -3 || status == -1 || status == -4;
    }

    /** A status that ends a run after which the task may be started again. */
    public static boolean isRetryable(int status) {
        return status < 0 || status == 5 || status == 7;
    }

    public static boolean isDelayRetry(int status) {
        return status == -7;
    }

    public static boolean isActiveStatus(int status) {
        return status > 0;
    }

    public static boolean isValidStatus(int status) {
        return isActiveStatus(status) || status == -7;
    }
}
