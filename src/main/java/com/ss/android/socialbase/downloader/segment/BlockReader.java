package com.ss.android.socialbase.downloader.segment;

import androidx.annotation.NonNull;

/**
 * The reading side of a block queue: the next filled block, waiting for one if needed. A reader
 * that is stopped may end the wait with SegmentStopException.
 */
interface BlockReader {
    @NonNull
    ByteBlock read() throws BlockPoolClosedException, InterruptedException, SegmentStopException;
}
