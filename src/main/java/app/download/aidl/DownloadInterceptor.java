/*
 * Two-step hook: shouldIntercept tests a download's info, and intercept acts on it and may fail
 * with BaseException.
 */
package app.download.aidl;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public interface DownloadInterceptor {

    boolean shouldIntercept(DownloadInfo shouldIntercept);

    void intercept(DownloadInfo intercept) throws BaseException;

}
