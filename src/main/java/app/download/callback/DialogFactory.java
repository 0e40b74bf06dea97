package app.download.callback;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.download.builder.api.DownloadTaskInfo;

/**
 * The host's UI for the ad download layer: shows its messages.
 */
public interface DialogFactory {
    void showToast(int type, Context context, DownloadTaskInfo taskInfo, String message, Drawable icon, int duration);
}
