package com.ss.android.socialbase.downloader.segment;

/** The connection reading a segment; it tells how far it has read. */
public interface Connection2 {
    long getLastOffset();
}
