package app.download.aidl;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/** A task's notification callback: notification events, its tag, and whether it is enabled. */
public interface LocalCallback {
    void onEvent(int event, DownloadInfo info, String tag, String extra);

    String getTag();

    boolean checkEnabled(boolean enabled);
}
