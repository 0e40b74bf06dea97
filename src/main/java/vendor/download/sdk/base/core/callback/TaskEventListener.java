package vendor.download.sdk.base.core.callback;

import com.ss.android.socialbase.downloader.model.DownloadTaskBuilder;

/** Global listener for task status updates and task events. */
public interface TaskEventListener {
    void onTaskUpdate(DownloadTaskBuilder task, int status);

    void onTaskEvent(DownloadTaskBuilder task, int event);
}
