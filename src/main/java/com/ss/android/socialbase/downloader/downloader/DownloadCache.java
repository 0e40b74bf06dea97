package com.ss.android.socialbase.downloader.downloader;

import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.segment.Segment;

import java.util.List;
import java.util.Map;

/**
 * Storage contract for download records and their chunk segments, looked up mainly by the int
 * download id.
 */
public interface DownloadCache {

    /**
     * 更新分片状态
     */
    void updateChunk(int downloadId, int chunkIndex, int hostChunkIndex, long offset);

    /**
     * Used as the plain save; the update, replace and remove methods below cover changes to
     * existing records.
     */
    void saveDownloadInfo(DownloadInfo info);

    /**
     * 根据 ID 查询
     */
    DownloadInfo findById(int id);

    /**
     * 根据ID 获取最新的下载信息
     */
    DownloadInfo findLatest(int id);

    /**
     * 根据 group id 查询
     */
    DownloadInfo findByGroup(int id);

    /**
     * 保存分片列表到缓存
     */
    void saveSegments(int downloadId, List<DownloadChunk> segments);

    /**
     * Separate lookup from findById; the shown code does not say how the results differ.
     */
    DownloadInfo findBackup(int id);

    /**
     * 根据 URL 查询下载信息
     */
    List<DownloadInfo> queryByUrl(String url);

    /**
     * 更新下载状态和已下载字节数
     */
    void updateStatus(int id, int status, long bytes);

    /**
     * 更新分片状态和下载字节数
     */
    void updateSegmentStatus(int segmentIndex, int chunkIndex, int downloaded, int status);

    /**
     * 根据ID 查询下载信息
     */
    DownloadInfo findCompleted(int id);

    /**
     * 用新的分片列表替换旧的分片列表
     */
    void replaceSegments(int downloadId, List<DownloadChunk> segments);

    /**
     * 保存单个分片信息
     */
    void saveSegment(DownloadChunk segment);

    /**
     * 判断分片信息是否存在
     */
    boolean hasSegments(int downloadId);

    /**
     * 根据ID 查找分片信息
     */
    Map<Long, Segment> getSegmentMap(int downloadId);

    /**
     * 根据ID 删除segment数据
     */
    void deleteSegments(int id);

    /**
     * 根据ID 查找分片信息
     */
    List<Segment> getSegmentList(int downloadId);

    /**
     * 根据ID 和 时间 查询下载信息
     */
    DownloadInfo findByIdAndTime(int id, long startTime);

    /**
     * 根据ID 和 偏移量 查询下载信息
     */
    DownloadInfo findByIdAndOffset(int id, long fileOffset);

    /**
     * 根据 ID 查询 key 查询
     */
    DownloadInfo findByKey(int id, long keyId, String key, String value);

    /**
     * 替换单个分片信息
     */
    void replaceSegment(DownloadChunk segment);

    DownloadInfo findByIdAndSize(int id, long size);

    /**
     * 保存分片信息
     */
    boolean saveSegmentMap(int downloadId, Map<Long, Segment> segmentMap);

    /**
     * 更新（真实） 下载信息
     */
    boolean updateDownloadInfo(DownloadInfo info);

    /**
     * 根据文件名查询
     */
    List<DownloadInfo> queryByName(String filename);

    /**
     * 根据 group 和 ID 查询
     */
    DownloadInfo findByGroupAndIndex(int group, int index);

    /**
     * 根据 ID 和 已下载的字节数 查找
     */
    DownloadInfo findByIdAndBytes(int id, long downloadedBytes);

    /**
     * 清除缓存
     */
    void clearCache();

    /**
     * 根据 tag 查询下载信息
     */
    List<DownloadInfo> queryByTag(String tag);

    /**
     * Both this and isReady are plain state queries with no arguments.
     */
    boolean isEmpty();

    /**
     * The parameter is named excludeHost, unlike the host argument on the store side.
     */
    List<DownloadInfo> queryByHost(String excludeHost);

    List<DownloadChunk> findSegments(int missId);

    boolean isReady();

    void deleteChunks(int id);

    boolean deleteDownload(int id);
}
