/*
 * Mutable snapshot of a download's progress, filled from a DownloadInfo by update(). Every numeric
 * field starts at -1, meaning not yet known. equals and hashCode both use total bytes, status,
 * downloaded bytes and url but leave speed out. As a result, two snapshots that differ only in
 * speed count as equal.
 */
package app.download.builder.model;

import android.text.TextUtils;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.Arrays;

public class DownloadProgress {
    public long totalBytes = -1;
    public String url;

    public int status = -1;
    public long downloadedBytes = -1;
    public long speed = -1;

    public void update(DownloadInfo info) {
        // A null info leaves all previous values, or the initial -1s, unchanged.
        if (info == null) {
            return;

        }
        totalBytes = info.getTotalBytes();
        status = info.getStatus();
        // Bytes per second; -1 while the info knows no speed.
        speed = info.getDownloadSpeed() < 0 ? -1 : (long) (info.getDownloadSpeed() * 1048576);
        downloadedBytes = info.getCurBytes();
        url = info.getUrl();
        BaseException e = info.getBaseException();
        if (e != null) {
            int code = e.getErrorCode();

        }
        info.isRetryDelayEnabled();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof DownloadProgress && obj != null) {
            DownloadProgress other = (DownloadProgress) obj;
            boolean totalBytesEqual = totalBytes == other.totalBytes;
            boolean statusEqual = status == other.status;
            boolean downloadedBytesEqual = downloadedBytes == other.downloadedBytes;
            // A null url and an empty url match each other. A non-empty url matches only an equal
            // string.
            boolean urlEqual = (TextUtils.isEmpty(url) && TextUtils.isEmpty(other.url)) || (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(other.url) && url.equals(other.url));
            return totalBytesEqual && statusEqual && downloadedBytesEqual && urlEqual;
        }
        // Reached only for objects that are not DownloadProgress, where Object identity gives
        // false.
        return super.equals(obj);
    }


    @Override
    public int hashCode() {
        // A null url hashes to 0, the same as an empty string, which matches equals treating null
        // and empty as equal.
        return Arrays.hashCode(new Object[]{totalBytes

                , status, downloadedBytes, url});
    }
}
