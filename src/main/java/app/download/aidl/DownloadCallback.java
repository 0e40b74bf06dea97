package app.download.aidl;

import com.ss.android.socialbase.downloader.exception.BaseException;

/** Told how saving a finished temp file under its target name ended. */
public interface DownloadCallback {
    void onSuccess();

    void onError(BaseException e);
}
