/*
 * A download cache that can also be filled in one call from SparseArrays of info records and chunk
 * lists, with a CacheReadyListener passed along.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.util.SparseArray;

import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import app.download.db.aidl.CacheReadyListener;

import java.util.List;

public interface RestorableDownloadCache extends DownloadCache {

    void restoreCache(
            SparseArray<DownloadInfo> infoMap,
            SparseArray<List<DownloadChunk>> segmentMap,
            CacheReadyListener listener
    );
}
