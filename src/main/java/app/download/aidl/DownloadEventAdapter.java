/*
 * Supplies empty bodies for the fourteen listener callbacks declared here, so any event a subclass
 * does not override is silently dropped. onEvent, from DownloadEventCallback, is not among them.
 */
package app.download.aidl;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/** A task listener that ignores every event; subclasses override the ones they need. */
public abstract class DownloadEventAdapter implements DownloadEventListener {
    @Override public void onStart(DownloadInfo info) { }
    @Override public void onPause(DownloadInfo info) { }
    @Override public void onSuccess(DownloadInfo info) { }
    /**
     * Failure-style callbacks also receive the exception, which the empty body ignores whether it
     * is null or not.
     */
    @Override public void onFailure(DownloadInfo info, BaseException e) { }
    @Override public void onPrepare(DownloadInfo info) { }
    @Override public void onRetry(DownloadInfo info, BaseException e) { }
    @Override public void onError(DownloadInfo info, BaseException e) { }
    @Override public void onStop(DownloadInfo info) { }
    @Override public void onResume(DownloadInfo info) { }
    @Override public void onUpdate(DownloadInfo info) { }
    @Override public void onCancel(DownloadInfo info) { }
    /**
     * onCanceled is separate from onCancel, so a subclass that wants both events must override
     * both.
     */
    @Override public void onCanceled(DownloadInfo info) { }
    @Override public void onCompleted(DownloadInfo info) { }
    @Override public void onFailed(DownloadInfo info, BaseException e) { }
}
