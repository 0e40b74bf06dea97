/*
 * Answers every byte-count check with 1, whatever the size, including zero or negative.
 */
package com.ss.android.socialbase.downloader.impls;

import com.ss.android.socialbase.downloader.downloader.ByteCountChecker;

public class SizeThreadPolicy implements ByteCountChecker {
    @Override
    public int check(long size) {
        return 1;
    }
}
