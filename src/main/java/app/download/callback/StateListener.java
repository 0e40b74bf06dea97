package app.download.callback;

import android.content.Context;

import app.download.builder.api.DownloadTaskInfo;
import app.download.builder.api.PackageInfo2;
import app.download.builder.api.TaskConfig;

/**
 * The host's handler of an ad click that does not start a download itself (an item click with no
 * per-task ConfigListener).
 */
public interface StateListener {
    void download(Context context, DownloadTaskInfo taskInfo, TaskConfig config, PackageInfo2 packageInfo);
}
