/*
 * Declares callbacks that take the Connection2 involved as their first argument. They prepare a
 * segment, supply its consumer, and report progress, errors, flush, completion, reset, start and
 * finish.
 */
package com.ss.android.socialbase.downloader.segment;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.DownloadException;
import com.ss.android.socialbase.downloader.model.ResponseHeaderInfo;

/**
 * Responsible for "notifying" events that change relative to block creation, progress, errors, etc.
 */
interface SegmentWriteListener
{
    void onPrepare(
        Connection2 chain, Segment segment, UrlRecord info, ResponseHeaderInfo content)
        throws BaseException, DownloadException;

    /**
     * Returns the consumer that receives the blocks read for the segment, or throws BaseException.
     */
    BufferConsumer createWriter(Connection2 task, Segment record)
        throws BaseException;

    Segment createSegment(Connection2 task, UrlRecord info);

    void onProgress(
        Connection2 task, UrlRecord info,
        Segment block, BaseException ex, int progress, int total);

    void onError(Connection2 task, UrlRecord info, Segment block, BaseException ex);

    /**
     * Unlike the other segment events, a flush may throw BaseException back to the caller.
     */
    void onSegmentFlush(Connection2 task, Segment block)
        throws BaseException;

    void onSegmentComplete(Connection2 task, Segment block);

    void onSegmentReset(Connection2 task, Segment block);

    void onDownloadStart(Connection2 task);

    void onFinish(Connection2 task);
}
