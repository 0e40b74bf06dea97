/*
 * Implementers get every DownloadListener2 progress event and also the downloader's raw
 * DownloadInfo record.
 */
package app.download.builder.api;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * 扩展 DownloadListener2，增加一个 onInfo(DownloadInfo) 回调。
 */
public interface DownloadInfoCallback extends DownloadListener2 {
    void onInfo(DownloadInfo info);
}
