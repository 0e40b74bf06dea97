/*
 * Callback for a failed download, given the task info, the error and an int connection time.
 */
package app.download.aidl;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

@Deprecated
public interface DownloadErrorListener {

    void onError(DownloadInfo info, BaseException e, int connectionTime);

}
