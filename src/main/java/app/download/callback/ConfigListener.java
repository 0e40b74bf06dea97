package app.download.callback;

import app.download.builder.api.DownloadTaskInfo;
import app.download.builder.api.PackageInfo2;
import app.download.builder.api.TaskConfig;

/**
 * Handles one item click of an ad download in place of the host's StateListener.
 */
public interface ConfigListener {
    void onConfigure(DownloadTaskInfo taskInfo, PackageInfo2 packageInfo, TaskConfig config);
}
