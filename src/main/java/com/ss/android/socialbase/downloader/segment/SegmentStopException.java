package com.ss.android.socialbase.downloader.segment;

import com.ss.android.socialbase.downloader.exception.BaseException;

/** Ends a segment connection because the segment download was paused, canceled or failed elsewhere. */
public class SegmentStopException extends BaseException {
    public SegmentStopException(String message) {
        super(1068, message);
    }
}
