package com.ss.android.downloadlib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import app.download.builder.api.DownloadTaskInfo;
import app.download.callback.DialogFactory;

/**
 * The app-download layer's own messages: a toast.
 */
class DownloadDialogFactory implements DialogFactory {
    private final Context context;

    DownloadDialogFactory(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void showToast(int type, Context context, DownloadTaskInfo taskInfo, String message, Drawable icon, int duration) {
        Toast.makeText(context != null ? context : this.context, message, Toast.LENGTH_SHORT).show();
    }
}
