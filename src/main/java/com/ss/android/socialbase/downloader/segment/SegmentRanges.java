/*
 * Computes byte totals over a list of download segments: how far the data reaches without a gap
 * from offset 0, and how many bytes are downloaded once overlapping ranges are merged.
 */
package com.ss.android.socialbase.downloader.segment;

import androidx.annotation.NonNull;

import java.util.Iterator;
import java.util.List;

public class SegmentRanges {

    // End of the range covered without gaps from offset 0, for segments sorted by start offset.
    public static long getContiguousEnd(@NonNull List<Segment> sortedSegments) {
        long contiguousEnd = 0;
        for (int i = 0, count = sortedSegments.size(); i < count; i++) {
            Segment segment = sortedSegments.get(i);
            // A segment that starts past the current end leaves a gap, so later segments cannot
            // extend the prefix; with reads 0-100 and 100-250 and a next segment at 300, the
            // result is 250.
            if (segment.getStartOffset() > contiguousEnd) {
                break;
            }
            if (segment.getReadOffset() > contiguousEnd) {
                contiguousEnd = segment.getReadOffset();
            }
        }
        return contiguousEnd;
    }

    // Sums the downloaded ranges, merging segments that overlap.
    public static long getDownloadedBytes(@NonNull List<Segment> partialSegments) {
        long total = 0;
        long blockStart = -1;
        long blockEnd = -1;
        Iterator<Segment> iterator = partialSegments.iterator();
        while (iterator.hasNext()) {
            Segment segment = iterator.next();
            // A segment with no downloaded bytes does not open a block.
            if (blockStart == -1) {
                if (segment.getDownloadedBytes() > 0) {
                    blockStart = segment.getStartOffset();
                    blockEnd = segment.getCurrentOffset();
                }
            } else {
                // Each segment is compared only with the open block, so overlaps are found only
                // when the list is in start order; 0-100 and 50-150 merge into 150 bytes, and a
                // later 200-250 adds 50 for a total of 200.
                if (segment.getStartOffset() <= blockEnd) {
                    if (segment.getCurrentOffset() > blockEnd) {
                        blockEnd = segment.getCurrentOffset();
                    }
                } else {
                    total += blockEnd - blockStart;
                    if (segment.getDownloadedBytes() > 0) {
                        blockStart = segment.getStartOffset();
                        blockEnd = segment.getCurrentOffset();
                    } else {
                        blockStart = -1;
                        blockEnd = -1;
                    }
                }
            }
        }
        // The last open block is counted only here, after the loop.
        if (blockStart >= 0 && blockEnd > blockStart) {
            total += blockEnd - blockStart;
        }
        return total;
    }
}
