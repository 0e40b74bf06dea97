/*
 * Keeps three SparseArrays keyed by task id: infos, chunk lists and segment maps. All access to
 * them goes through this object's monitor, either by synchronized methods or by unsynchronized
 * ones that call only synchronized ones. DownloadCacheImpl takes the same monitor when it merges
 * restored records. Infos are stored and returned by reference, so a status writer changes the
 * very object its callers hold. Chunk lists and segment maps are copied when stored by
 * saveSegments, replaceSegments and saveSegmentMap and when read by findSegments and
 * getSegmentList. saveSegment appends to the stored list itself.
 */
package com.ss.android.socialbase.downloader.impls;

import android.text.TextUtils;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.downloader.DownloadCache;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.segment.Segment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The in-memory download cache: infos, chunks and segment maps by task id. The status writers
 * (findBackup, findByKey, findByIdAndBytes, ...) set the status the SQLite cache writes for the
 * same call, and return the info. The queries the SQLite cache leaves to memory are answered
 * here: queryByUrl matches the name (the store's by-name query), queryByTag the tag, queryByHost
 * the url's host.
 */
public class BufferedDownloadCache implements DownloadCache {
    private final SparseArray<DownloadInfo> infos = new SparseArray<>();
    private final SparseArray<List<DownloadChunk>> chunks = new SparseArray<>();
    private final SparseArray<Map<Long, Segment>> segments = new SparseArray<>();

    /**
     * Package-private raw access for DownloadCacheImpl's restore merge; whoever touches these
     * arrays must hold this object's monitor, as that merge does.
     */
    SparseArray<DownloadInfo> getInfos() {
        return infos;
    }

    SparseArray<List<DownloadChunk>> getChunks() {
        return chunks;
    }

    @Override
    public synchronized void updateChunk(int downloadId, int chunkIndex, int hostChunkIndex, long offset) {
        // Two-level lookup: first the host chunk whose index is hostChunkIndex, then its sub-chunk
        // whose index is chunkIndex; if either is missing, the offset is ignored without error.
        DownloadChunk chunk = findChunk(downloadId, hostChunkIndex);
        if (chunk != null && chunk.hasSubChunks()) {
            for (DownloadChunk sub : chunk.getSubChunks()) {
                if (sub.getChunkIndex() == chunkIndex) {
                    sub.setCurrentOffset(offset);
                    return;
                }
            }
        }
    }

    @Override
    public synchronized void saveDownloadInfo(DownloadInfo info) {
        if (info != null) {
            // Replaces any earlier info with the same task id; the object itself is kept, so the
            // caller's later changes show here.
            infos.put(info.getTaskId(), info);
        }
    }

    @Override
    public synchronized DownloadInfo findById(int id) {
        return infos.get(id);
    }

    @Override
    public DownloadInfo findLatest(int id) {
        return findById(id);
    }

    @Override
    public synchronized DownloadInfo findByGroup(int id) {
        // Example: for a stored info with id 7, this sets status 5 and clears first-download; for
        // an unknown id it returns null and changes nothing.
        DownloadInfo info = setStatus(id, 5);
        if (info != null) {
            info.setFirstDownload(false);
        }
        return info;
    }

    @Override
    public synchronized void saveSegments(int downloadId, List<DownloadChunk> list) {
        if (list != null) {
            // The list is copied, so later changes to the caller's list do not reach the cache,
            // but the chunk objects inside are shared.
            chunks.put(downloadId, new ArrayList<>(list));
        }
    }

    @Override
    public synchronized DownloadInfo findBackup(int id) {
        return setStatus(id, 1);
    }

    @Override
    public List<DownloadInfo> queryByUrl(String name) {
        // A null or empty name returns an empty list before the lambda runs, so name.equals never
        // sees a null name.
        return query(name, info -> name.equals(info.getName()));
    }

    @Override
    public synchronized void updateStatus(int id, int chunkIndex, long offset) {
        DownloadChunk chunk = findChunk(id, chunkIndex);
        if (chunk != null) {
            chunk.setCurrentOffset(offset);
        }
    }

    @Override
    public synchronized void updateSegmentStatus(int downloadId, int chunkIndex, int hostChunkIndex, int newChunkIndex) {
        DownloadChunk chunk = findChunk(downloadId, hostChunkIndex);
        if (chunk == null || !chunk.hasSubChunks()) {
            return;
        }
        for (DownloadChunk sub : chunk.getSubChunks()) {
            if (sub.getChunkIndex() == chunkIndex) {
                // Renumbers the sub-chunk in place; only the first sub-chunk with the old index is
                // changed.
                sub.setChunkIndex(newChunkIndex);
                return;
            }
        }
    }

    @Override
    public synchronized DownloadInfo findCompleted(int id) {
        return setStatus(id, -7);
    }

    @Override
    public synchronized void replaceSegments(int downloadId, List<DownloadChunk> list) {
        // Removing first means a null list leaves the task with no chunks at all, not with the old
        // ones.
        chunks.remove(downloadId);
        if (list != null) {
            chunks.put(downloadId, new ArrayList<>(list));
        }
    }

    @Override
    public synchronized void saveSegment(DownloadChunk segment) {
        if (segment == null) {
            return;
        }
        // Appends the chunk object itself to the stored list, creating the list on first use;
        // saving the same chunk twice stores it twice.
        List<DownloadChunk> list = chunks.get(segment.getDownloadId());
        if (list == null) {
            list = new ArrayList<>();
            chunks.put(segment.getDownloadId(), list);
        }
        list.add(segment);
    }

    @Override
    public synchronized boolean hasSegments(int downloadId) {
        return infos.get(downloadId) != null;
    }

    @Override
    public synchronized Map<Long, Segment> getSegmentMap(int downloadId) {
        // Returns the stored map itself, the copy made by saveSegmentMap, not a further copy.
        return segments.get(downloadId);
    }

    @Override
    public synchronized void deleteSegments(int id) {
        segments.remove(id);
    }

    @Override
    public synchronized List<Segment> getSegmentList(int downloadId) {
        Map<Long, Segment> map = segments.get(downloadId);
        // A fresh list in the HashMap's iteration order, which does not follow the order of the
        // Long keys.
        return map == null ? null : new ArrayList<>(map.values());
    }

    @Override
    public synchronized DownloadInfo findByIdAndTime(int id, long totalBytes) {
        DownloadInfo info = setStatus(id, -3);
        if (info != null) {
            // Example: findByIdAndTime(7, 1000) sets status -3 and curBytes 1000, and clears both
            // first-download and first-success.
            info.setCurBytes(totalBytes);
            info.setFirstDownload(false);
            info.setFirstSuccess(false);
        }
        return info;
    }

    @Override
    public synchronized DownloadInfo findByIdAndOffset(int id, long curBytes) {
        DownloadInfo info = setStatus(id, -2);
        if (info != null) {
            info.setCurBytes(curBytes);
        }
        return info;
    }

    @Override
    public synchronized DownloadInfo findByKey(int id, long totalBytes, String eTag, String name) {
        DownloadInfo info = setStatus(id, 3);
        if (info != null) {
            info.setTotalBytes(totalBytes);
            info.setETag(eTag);
            // A null or empty name keeps the old name, while totalBytes and eTag are written even
            // when eTag is null.
            if (!TextUtils.isEmpty(name)) {
                info.setName(name);
            }
        }
        return info;
    }

    @Override
    public void replaceSegment(DownloadChunk segment) {
        saveSegment(segment);
    }

    @Override
    public synchronized DownloadInfo findByIdAndSize(int id, long curBytes) {
        // curBytes 0 leaves first-download as it was; any positive count, such as 1, clears it.
        DownloadInfo info = setStatus(id, -1);
        if (info != null) {
            info.setCurBytes(curBytes);
            if (curBytes > 0) {
                info.setFirstDownload(false);
            }
        }
        return info;
    }

    @Override
    public synchronized boolean saveSegmentMap(int downloadId, Map<Long, Segment> segmentMap) {
        // A null map is stored as a null entry, so getSegmentMap returns null afterwards; the
        // result is true in every case.
        segments.put(downloadId, segmentMap == null ? null : new HashMap<>(segmentMap));
        return true;
    }

    @Override
    public synchronized boolean updateDownloadInfo(DownloadInfo info) {
        if (info == null) {
            return false;
        }
        infos.put(info.getTaskId(), info);
        return true;
    }

    @Override
    public List<DownloadInfo> queryByName(String url) {
        return query(url, info -> url.equals(info.getUrl()));
    }

    @Override
    public synchronized DownloadInfo findByGroupAndIndex(int id, int chunkCount) {
        // Sets only the chunk count and leaves the status as it was, unlike the other
        // find-and-update writers.
        DownloadInfo info = infos.get(id);
        if (info != null) {
            info.setChunkCount(chunkCount);
        }
        return info;
    }

    @Override
    public synchronized DownloadInfo findByIdAndBytes(int id, long curBytes) {
        DownloadInfo info = setStatus(id, 4);
        if (info != null) {
            info.setCurBytes(curBytes);
        }
        return info;
    }

    @Override
    public synchronized void clearCache() {
        infos.clear();
        chunks.clear();
        segments.clear();
    }

    @Override
    public List<DownloadInfo> queryByTag(String tag) {
        return query(tag, info -> tag.equals(info.getExtra()));
    }

    @Override
    public synchronized boolean isEmpty() {
        return infos.size() == 0;
    }

    @Override
    public List<DownloadInfo> queryByHost(String host) {
        // Parses each stored url with Uri; a url without a host gives null, which does not equal
        // the key, and infos with a null url are skipped.
        return query(host, info -> info.getUrl() != null && host.equals(android.net.Uri.parse(info.getUrl()).getHost()));
    }

    @Override
    public synchronized List<DownloadChunk> findSegments(int id) {
        List<DownloadChunk> list = chunks.get(id);
        // A copy of the list, so callers may change it without touching the cache.
        return list == null ? null : new ArrayList<>(list);
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public synchronized void deleteChunks(int id) {
        chunks.remove(id);
    }

    /**
     * Removes the task's info, chunks and segments, as the SQLite cache does for the same call.
     */
    @Override
    public synchronized boolean deleteDownload(int id) {
        // Removes the id from all three arrays and reports true whether or not anything was
        // stored.
        infos.remove(id);
        chunks.remove(id);
        segments.remove(id);
        return true;
    }

    private interface InfoMatch {
        boolean matches(DownloadInfo info);
    }

    /** The infos the match accepts; none for an empty key. */
    private synchronized List<DownloadInfo> query(String key, InfoMatch match) {
        List<DownloadInfo> result = new ArrayList<>();
        // An empty or null key ends the search before any match runs, so the matchers may call
        // methods on the key.
        if (TextUtils.isEmpty(key)) {
            return result;
        }
        // Walks the infos in ascending key order under the monitor and returns the stored info
        // objects, not copies.
        for (int i = 0; i < infos.size(); i++) {
            DownloadInfo info = infos.valueAt(i);
            if (info != null && match.matches(info)) {
                result.add(info);
            }
        }
        return result;
    }

    /**
     * Used by the status writers, which are all synchronized, so the monitor is held here.
     */
    private DownloadInfo setStatus(int id, int status) {
        DownloadInfo info = infos.get(id);
        if (info != null) {
            info.setStatus(status);
        }
        return info;
    }

    private DownloadChunk findChunk(int id, int chunkIndex) {
        // Linear search of the task's list; the first chunk with a matching index wins and null
        // entries are skipped.
        List<DownloadChunk> list = chunks.get(id);
        if (list == null) {
            return null;
        }
        for (DownloadChunk chunk : list) {
            if (chunk != null && chunk.getChunkIndex() == chunkIndex) {
                return chunk;
            }
        }
        return null;
    }
}
