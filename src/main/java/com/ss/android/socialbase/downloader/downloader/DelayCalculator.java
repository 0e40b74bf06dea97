package com.ss.android.socialbase.downloader.downloader;

/** Gives the delay before a retry from the retry's 1-based index and the total number of retries. */
public interface DelayCalculator {
    long getDelay(int retryIndex, int totalRetries);
}
