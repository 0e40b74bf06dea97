/*
 * Host-side hooks for an update flow: handle a URI for a download task together with its package
 * and config, start downloading a package URL for a task id with a listener, and build a dialog
 * that reflects a task's completion and status.
 */
package app.update.sdk.handler.api;

import app.download.builder.api.DownloadListener2;
import app.download.builder.api.DownloadTaskInfo;
import app.download.builder.api.PackageInfo2;
import app.download.builder.api.TaskConfig;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;

public interface UpdateDelegate {

    boolean handleUri(Context context, Uri uri, DownloadTaskInfo taskInfo, PackageInfo2 configInfo, TaskConfig arguments);

    boolean handleDownload(Context context, long taskId, String packageUrl, DownloadListener2 listener, int extras);

    Dialog showDialog(Context context, String title, boolean isDownloadComplete, DownloadTaskInfo taskInfo, PackageInfo2 configInfo, TaskConfig arguments, DownloadListener2 listener, int status);
}
