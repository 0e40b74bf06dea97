/*
 * Maps network quality to a thread count: qualities declared at or before MODERATE give 1, GOOD
 * lowers the count by one (4 gives 3), and any other quality keeps it.
 */
package com.ss.android.socialbase.downloader.impls;

import com.ss.android.socialbase.downloader.downloader.StatusCodeHandler;
import download.network.NetworkQuality;

public class ThreadCountAdjuster implements StatusCodeHandler {

    @Override
    public int onStatusUpdate(int count, NetworkQuality networkQuality) {
        if (networkQuality.ordinal() <= NetworkQuality.MODERATE.ordinal()) {
            return 1;
        }
        if (networkQuality == NetworkQuality.GOOD) {
            return --count;
        }
        return count;
    }
}
