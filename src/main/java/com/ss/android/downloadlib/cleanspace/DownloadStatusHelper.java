package com.ss.android.downloadlib.cleanspace;

/**
 * Statuses of an existing ad download whose click must wait for its record first.
 */
class DownloadStatusHelper {
    /**
     * A finished download (-3): its install is handled once the record is resolved.
     */
    static boolean isAdStatus(int status) {
        return status == -3;
    }
}
