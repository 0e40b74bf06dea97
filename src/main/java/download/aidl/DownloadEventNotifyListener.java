package download.aidl;

import app.download.aidl.DownloadEventListener;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/** A task listener that also hears event -7 (a download stopped by an interceptor). */
public interface DownloadEventNotifyListener extends DownloadEventListener {
    void onNotify(DownloadInfo info);
}
