/*
 * Receives a download's lifecycle as DownloadProgress snapshots: preparation with the task and its
 * optional config, progress (alone or with a status int), pause (alone or with an int code) and
 * completion, plus a bare stop() call.
 */
package app.download.builder.api;

import app.download.builder.model.DownloadProgress;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 下载事件监听器，用于接收下载过程中的各种回调
 */
public interface DownloadListener2 {
    void onPrepare(@NonNull  DownloadTaskInfo task, @Nullable TaskConfig config);

    // 进度更新
    void onProgress(DownloadProgress progress);

    void onProgressUpdate(DownloadProgress progress, int status);

    void onPause(DownloadProgress progress);

    void onPauseWithCode(DownloadProgress progress, int code);

    // 下载完成
    void onComplete(DownloadProgress progress);

    void stop();
}
