package app.download.aidl;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/** A task listener that also hears event 11 (async handling). */
public interface DownloadEventCallback extends DownloadEventListener {
    void onEvent(DownloadInfo info);
}
