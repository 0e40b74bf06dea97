package app.download.aidl;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * A task's listener. ListenerDispatcher calls it by status: 1 onStart, 2 onPause, 4 onSuccess,
 * 5 onFailure, 6 onPrepare, 7 onRetry, -1 onError, -2 and -5 onStop, -3 onResume, -4 onUpdate,
 * -6 onCancel. The engine calls onCanceled when a task is canceled, and replays a finished task's
 * state to a listener added late through onCompleted (-3) or onFailed (-1).
 */
public interface DownloadEventListener {
    void onStart(DownloadInfo info);

    void onPause(DownloadInfo info);

    void onSuccess(DownloadInfo info);

    void onFailure(DownloadInfo info, BaseException e);

    void onPrepare(DownloadInfo info);

    void onRetry(DownloadInfo info, BaseException e);

    void onError(DownloadInfo info, BaseException e);

    void onStop(DownloadInfo info);

    void onResume(DownloadInfo info);

    void onUpdate(DownloadInfo info);

    void onCancel(DownloadInfo info);

    void onCanceled(DownloadInfo info);

    void onCompleted(DownloadInfo info);

    void onFailed(DownloadInfo info, BaseException e);
}
