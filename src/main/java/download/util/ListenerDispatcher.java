/*
 * Delivers one download event to every registered listener by mapping an integer event id to the
 * matching listener method. Nothing is sent unless the download info was written successfully and
 * the map holds listeners. The map is copied under its own lock and the callbacks run on the copy,
 * so no listener is called while the lock is held and changes made during delivery do not affect
 * this pass. Any throwable, including one from a listener, is printed and ends delivery to the
 * remaining listeners.
 */
package download.util;

import app.download.aidl.DownloadEventCallback;
import app.download.aidl.DownloadEventListener;
import download.aidl.DownloadEventNotifyListener;

import android.util.SparseArray;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public class ListenerDispatcher {
    public static void dispatch(int eventId, SparseArray<DownloadEventListener> listeners, boolean isDownloadInfoWriteOk, DownloadInfo downloadInfo, BaseException baseException) {
        try {
            if (isDownloadInfoWriteOk && listeners != null && listeners.size() > 0) {
                SparseArray<DownloadEventListener> listenerClone = null;
                synchronized (listeners) {
                    // Cloning inside the lock keeps the iteration stable even while other threads
                    // add or remove listeners on the original.
                    listenerClone = listeners.clone();
                }
                for (int index = 0; index < listenerClone.size(); index++) {
                    // Entries are visited in ascending key order, and null values are skipped.
                    DownloadEventListener listener = listenerClone.get(listenerClone.keyAt(index));
                    if (listener != null) {
                        switch (eventId) {
                            case 1:
                                listener.onStart(downloadInfo);
                                break;
                            case 2:
                                listener.onPause(downloadInfo);
                                break;
                            case 4:
                                listener.onSuccess(downloadInfo);
                                break;
                            case 5:
                                // baseException is passed only to the failure, retry and error
                                // callbacks; the other events ignore it.
                                listener.onFailure(downloadInfo, baseException);
                                break;
                            case 6:
                                listener.onPrepare(downloadInfo);
                                break;
                            case 7:
                                listener.onRetry(downloadInfo, baseException);
                                break;
                            // Event 11 reaches only listeners that also implement
                            // DownloadEventCallback; all others ignore it.
                            case 11:
                                if (listener instanceof DownloadEventCallback) {
                                    ((DownloadEventCallback) listener).onEvent(downloadInfo);
                                    break;
                                } else {
                                    break;
                                }
                            // Ids listed in neither switch, such as 3, fall through here and call
                            // nothing.
                            default:
                                switch (eventId) {
                                    // Like event 11, event -7 is delivered only to
                                    // DownloadEventNotifyListener implementations.
                                    case -7:
                                        if (listener instanceof DownloadEventNotifyListener) {
                                            ((DownloadEventNotifyListener) listener).onNotify(downloadInfo);
                                            break;
                                        } else {
                                            break;
                                        }
                                    case -6:
                                        listener.onCancel(downloadInfo);
                                        break;
                                    // Ids -5 and -2 both map to onStop.
                                    case -5:
                                    case -2:
                                        listener.onStop(downloadInfo);
                                        break;
                                    case -4:
                                        listener.onUpdate(downloadInfo);
                                        break;
                                    case -3:
                                        listener.onResume(downloadInfo);
                                        break;
                                    case -1:
                                        listener.onError(downloadInfo, baseException);
                                        break;
                                }
                        }
                    }
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
