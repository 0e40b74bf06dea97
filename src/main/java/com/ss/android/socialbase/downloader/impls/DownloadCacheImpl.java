/*
 * Wraps a BufferedDownloadCache and a SQLite cache. Writes go to memory first and then to SQLite,
 * and the find-and-update methods return memory's info and drop SQLite's result. Reads such as
 * findById, the queries, isEmpty and hasSegments come from memory only. The chunk and segment
 * reads fall back to SQLite when memory has nothing for the id. Construction starts a restore
 * whose callback merges the restored records into memory under the memory cache's monitor and then
 * sets ready; bindListener runs the same restore again.
 */
package com.ss.android.socialbase.downloader.impls;

import android.util.SparseArray;

import app.download.db.aidl.CacheReadyListener;
import app.download.db.aidl.DownloadSqliteCache;

import com.ss.android.socialbase.downloader.downloader.DownloadCache;
import com.ss.android.socialbase.downloader.downloader.RestorableDownloadCache;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.segment.Segment;

import java.util.List;
import java.util.Map;

/**
 * The engine's default download cache: every call goes to the in-memory cache and on to the
 * SQLite cache, and reads come from memory. On creation the SQLite records are restored into
 * memory; isReady tells when that has finished.
 */
public class DownloadCacheImpl implements DownloadCache {
    private final BufferedDownloadCache memoryCache = new BufferedDownloadCache();
    private final RestorableDownloadCache sqlCache;
    /**
     * Written by the restore callback and read by isReady without locking; volatile so the write
     * is seen by other threads.
     */
    private volatile boolean ready;

    public DownloadCacheImpl() {
        sqlCache = new DownloadSqliteCache();
        // Started from the constructor; isReady stays false until the restore callback has merged
        // the records.
        restore();
    }

    public BufferedDownloadCache getBufferPool() {
        return memoryCache;
    }

    public RestorableDownloadCache getFileSaver() {
        return sqlCache;
    }

    /**
     * Reads the SQLite records into memory again, as when a process callback is set after
     * creation.
     */
    public void bindListener() {
        restore();
    }

    /**
     * The records are read into arrays of their own and merged into memory once the restore is
     * done, so tasks started meanwhile keep their entries.
     */
    private void restore() {
        // Cleared first, so isReady reports false again while a repeated restore from bindListener
        // runs.
        ready = false;
        final SparseArray<DownloadInfo> restoredInfos = new SparseArray<>();
        final SparseArray<List<DownloadChunk>> restoredChunks = new SparseArray<>();
        sqlCache.restoreCache(restoredInfos, restoredChunks, new CacheReadyListener() {
            @Override
            public void onCacheReady() {
                SparseArray<DownloadInfo> infos = memoryCache.getInfos();
                SparseArray<List<DownloadChunk>> chunks = memoryCache.getChunks();
                // Takes the same monitor as the memory cache's synchronized methods, so the merge
                // never interleaves with a write.
                synchronized (memoryCache) {
                    for (int i = 0; i < restoredInfos.size(); i++) {
                        // Memory wins: if task 7 was saved in memory while the restore ran, its
                        // info stays and the restored record for 7 is discarded; only ids absent
                        // from memory are added.
                        if (infos.get(restoredInfos.keyAt(i)) == null) {
                            infos.put(restoredInfos.keyAt(i), restoredInfos.valueAt(i));
                        }
                    }
                    for (int i = 0; i < restoredChunks.size(); i++) {
                        if (chunks.get(restoredChunks.keyAt(i)) == null) {
                            chunks.put(restoredChunks.keyAt(i), restoredChunks.valueAt(i));
                        }
                    }
                }
                // Set only after the merge, so once isReady is true the restored records are
                // visible in memory.
                ready = true;
            }
        });
    }

    @Override
    public void updateChunk(int downloadId, int chunkIndex, int hostChunkIndex, long offset) {
        memoryCache.updateChunk(downloadId, chunkIndex, hostChunkIndex, offset);
        sqlCache.updateChunk(downloadId, chunkIndex, hostChunkIndex, offset);
    }

    @Override
    public void saveDownloadInfo(DownloadInfo info) {
        memoryCache.saveDownloadInfo(info);
        // The SQLite cache leaves this call to memory; the row is written in full instead.
        sqlCache.updateDownloadInfo(info);
    }

    @Override
    public DownloadInfo findById(int id) {
        return memoryCache.findById(id);
    }

    @Override
    public DownloadInfo findLatest(int id) {
        // Memory's info is returned; the SQLite call's result is ignored.
        DownloadInfo info = memoryCache.findLatest(id);
        sqlCache.findLatest(id);
        return info;
    }

    @Override
    public DownloadInfo findByGroup(int id) {
        DownloadInfo info = memoryCache.findByGroup(id);
        sqlCache.findByGroup(id);
        return info;
    }

    @Override
    public void saveSegments(int downloadId, List<DownloadChunk> segments) {
        // Both caches get the same list; the memory cache keeps its own copy of it.
        memoryCache.saveSegments(downloadId, segments);
        sqlCache.saveSegments(downloadId, segments);
    }

    @Override
    public DownloadInfo findBackup(int id) {
        DownloadInfo info = memoryCache.findBackup(id);
        sqlCache.findBackup(id);
        return info;
    }

    @Override
    public List<DownloadInfo> queryByUrl(String name) {
        // Answered from memory only, so records that are not yet restored are not found.
        return memoryCache.queryByUrl(name);
    }

    @Override
    public void updateStatus(int id, int chunkIndex, long offset) {
        memoryCache.updateStatus(id, chunkIndex, offset);
        sqlCache.updateStatus(id, chunkIndex, offset);
    }

    @Override
    public void updateSegmentStatus(int downloadId, int chunkIndex, int hostChunkIndex, int newChunkIndex) {
        memoryCache.updateSegmentStatus(downloadId, chunkIndex, hostChunkIndex, newChunkIndex);
        sqlCache.updateSegmentStatus(downloadId, chunkIndex, hostChunkIndex, newChunkIndex);
    }

    @Override
    public DownloadInfo findCompleted(int id) {
        DownloadInfo info = memoryCache.findCompleted(id);
        sqlCache.findCompleted(id);
        return info;
    }

    @Override
    public void replaceSegments(int downloadId, List<DownloadChunk> segments) {
        memoryCache.replaceSegments(downloadId, segments);
        sqlCache.replaceSegments(downloadId, segments);
    }

    @Override
    public void saveSegment(DownloadChunk segment) {
        memoryCache.saveSegment(segment);
        sqlCache.saveSegment(segment);
    }

    @Override
    public boolean hasSegments(int downloadId) {
        return memoryCache.hasSegments(downloadId);
    }

    @Override
    public Map<Long, Segment> getSegmentMap(int downloadId) {
        Map<Long, Segment> map = memoryCache.getSegmentMap(downloadId);
        // Falls back to SQLite only when memory has no map for the id; the restore brings infos
        // and chunks into memory but not segment maps.
        return map != null ? map : sqlCache.getSegmentMap(downloadId);
    }

    @Override
    public void deleteSegments(int id) {
        memoryCache.deleteSegments(id);
        sqlCache.deleteSegments(id);
    }

    @Override
    public List<Segment> getSegmentList(int downloadId) {
        List<Segment> list = memoryCache.getSegmentList(downloadId);
        return list != null ? list : sqlCache.getSegmentList(downloadId);
    }

    @Override
    public DownloadInfo findByIdAndTime(int id, long totalBytes) {
        DownloadInfo info = memoryCache.findByIdAndTime(id, totalBytes);
        sqlCache.findByIdAndTime(id, totalBytes);
        return info;
    }

    @Override
    public DownloadInfo findByIdAndOffset(int id, long curBytes) {
        DownloadInfo info = memoryCache.findByIdAndOffset(id, curBytes);
        sqlCache.findByIdAndOffset(id, curBytes);
        return info;
    }

    @Override
    public DownloadInfo findByKey(int id, long totalBytes, String eTag, String name) {
        DownloadInfo info = memoryCache.findByKey(id, totalBytes, eTag, name);
        sqlCache.findByKey(id, totalBytes, eTag, name);
        return info;
    }

    @Override
    public void replaceSegment(DownloadChunk segment) {
        memoryCache.replaceSegment(segment);
        sqlCache.replaceSegment(segment);
    }

    @Override
    public DownloadInfo findByIdAndSize(int id, long curBytes) {
        DownloadInfo info = memoryCache.findByIdAndSize(id, curBytes);
        sqlCache.findByIdAndSize(id, curBytes);
        return info;
    }

    @Override
    public boolean saveSegmentMap(int downloadId, Map<Long, Segment> segmentMap) {
        memoryCache.saveSegmentMap(downloadId, segmentMap);
        // Returns SQLite's result, since the memory cache reports true in every case.
        return sqlCache.saveSegmentMap(downloadId, segmentMap);
    }

    @Override
    public boolean updateDownloadInfo(DownloadInfo info) {
        // Returns memory's result, false only for a null info; SQLite's outcome is ignored.
        boolean updated = memoryCache.updateDownloadInfo(info);
        sqlCache.updateDownloadInfo(info);
        return updated;
    }

    @Override
    public List<DownloadInfo> queryByName(String url) {
        return memoryCache.queryByName(url);
    }

    @Override
    public DownloadInfo findByGroupAndIndex(int id, int chunkCount) {
        DownloadInfo info = memoryCache.findByGroupAndIndex(id, chunkCount);
        sqlCache.findByGroupAndIndex(id, chunkCount);
        return info;
    }

    @Override
    public DownloadInfo findByIdAndBytes(int id, long curBytes) {
        DownloadInfo info = memoryCache.findByIdAndBytes(id, curBytes);
        sqlCache.findByIdAndBytes(id, curBytes);
        return info;
    }

    @Override
    public void clearCache() {
        memoryCache.clearCache();
        sqlCache.clearCache();
    }

    @Override
    public List<DownloadInfo> queryByTag(String tag) {
        return memoryCache.queryByTag(tag);
    }

    @Override
    public boolean isEmpty() {
        // Reflects memory only, so before the restore finishes it can report empty while SQLite
        // still holds records.
        return memoryCache.isEmpty();
    }

    @Override
    public List<DownloadInfo> queryByHost(String host) {
        return memoryCache.queryByHost(host);
    }

    @Override
    public List<DownloadChunk> findSegments(int id) {
        // While the restore runs, memory has no chunks yet and SQLite answers.
        List<DownloadChunk> chunks = memoryCache.findSegments(id);
        return chunks != null ? chunks : sqlCache.findSegments(id);
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void deleteChunks(int id) {
        memoryCache.deleteChunks(id);
        sqlCache.deleteChunks(id);
    }

    @Override
    public boolean deleteDownload(int id) {
        memoryCache.deleteDownload(id);
        // Memory is cleared without condition; the result is SQLite's.
        return sqlCache.deleteDownload(id);
    }
}
