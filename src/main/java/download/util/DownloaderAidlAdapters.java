/*
 * Converts download-engine callbacks between their in-process interfaces and their AIDL binder
 * interfaces, in both directions, so that a download task and its hooks can cross a process
 * boundary. Each toRemote method wraps a local object in a Stub whose methods forward straight to
 * it. Each toLocal method wraps a binder interface, catches RemoteException, prints it and returns
 * a fallback such as null, false, 0 or an empty string. toRemoteTaskInfo exposes a whole
 * DownloadTaskBuilder as a DownloadAidlTask, and toLocalTaskInfo reads that interface back getter
 * by getter into a new builder, so the getter-to-setter pairing in both must stay in step.
 * Listener calls for groups other than SUB are posted through one shared main-thread Handler.
 */
package download.util;

import app.download.aidl.ChunkCountCalculator;
import app.download.aidl.CompleteHandler;
import app.download.aidl.DownloadAidlListener;
import app.download.aidl.DownloadChecker;
import app.download.aidl.DownloadDepend;
import app.download.aidl.DownloadErrorListener;
import app.download.aidl.DownloadEventCallback;
import app.download.aidl.DownloadEventListener;
import app.download.aidl.DownloadFilter;
import app.download.aidl.DownloadInterceptor;
import app.download.aidl.DownloadInterceptor2;
import app.download.aidl.DownloadMonitorDepend;
import app.download.aidl.DownloadOptions;
import app.download.aidl.DownloadTaskInfo;
import app.download.aidl.FileUriProvider;
import app.download.aidl.ForbiddenAidlCallback;
import app.download.aidl.LocalCallback;
import download.callback.JsonCallback;
import app.download.aidl.ProgressListener;
import app.download.aidl.RemoteCallback;
import app.download.aidl.RemoteDownloadChecker;
import app.download.aidl.RemoteListPredicate;
import app.download.aidl.RemoteProgressListener;
import app.download.aidl.RemoteRunnable;
import app.download.aidl.RemoteSegmentChecker;
import app.download.aidl.RemoteSizeProvider;
import app.download.aidl.SegmentSource;

import download.constants.DownloadGroup;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.downloader.ByteCountChecker;
import com.ss.android.socialbase.downloader.downloader.DelayCalculator;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadAidlTask;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTaskBuilder;

import lib.download.sdk.component.core.listener.RangeChecker;
import lib.download.sdk.component.core.listener.StatusProvider;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static; apart from mainHandler, the only state is what each returned wrapper
 * captures in its final parameter, so a wrapper lives exactly as long as whoever holds it.
 */
public class DownloaderAidlAdapters {
    /**
     * Bound to the main looper when the class loads, so it must first be touched in a process that
     * has a main looper. It is shared by every listener stub that toRemoteDownloadListener builds
     * with hookOnMainThread true. Runnables posted through one Handler run in posting order, so
     * events from one stub reach the listener in the order the stub received them.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The returned listener forwards offset and length unchanged. A failed remote call, such as
     * one to a dead process, is printed and dropped, so the caller never sees the exception and
     * the update is lost.
     */
    public static ProgressListener toProgressCallback(final RemoteProgressListener progressListener) {
        if (progressListener == null) {
            return null;
        }
        // A new wrapper is built on each call, so wrapping the same remote listener twice gives
        // two distinct local objects.
        return new ProgressListener() {
            @Override
            public void onProgressChanged(int offset, int length) {
                try {
                    progressListener.onProgressChanged(offset, length);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Every callback forwards its DownloadInfo, and its BaseException where it has one, to the
     * binder listener. A RemoteException is printed and swallowed inside each method, so one dead
     * remote listener cannot break the local download loop that calls these methods.
     */
    public static DownloadEventListener toDownloadEventListener(final DownloadAidlListener remoteDownloadListener) {
        if (remoteDownloadListener == null) {
            return null;
        }
        // Built as DownloadEventCallback rather than the plain listener type, so onEvent can
        // also be forwarded.
        return new DownloadEventCallback() {

            @Override
            public void onPause(DownloadInfo info) {
                // The remote side may post the real work to its own main thread, so this returning
                // normally does not mean the remote listener has already run.
                try {
                    remoteDownloadListener.onPause(info);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRetry(DownloadInfo info, BaseException e) {
                try {
                    remoteDownloadListener.onRetry(info, e);
                } catch (RemoteException ex) {
                    ex.printStackTrace();
                }

            }

            @Override
            public void onCanceled(DownloadInfo info) {
                try {
                    remoteDownloadListener.onCanceled(info);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(DownloadInfo info, BaseException e) {
                // The inner catch names its exception ex because e is already the BaseException
                // parameter being forwarded.
                try {
                    remoteDownloadListener.onError(info, e);
                } catch (RemoteException ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onCompleted(DownloadInfo info) {
                try {
                    remoteDownloadListener.onCompleted(info);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onUpdate(DownloadInfo info) {
                try {
                    remoteDownloadListener.onUpdate(info);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(DownloadInfo info) {
                try {
                    remoteDownloadListener.onSuccess(info);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStop(DownloadInfo info) {
                try {
                    remoteDownloadListener.onStop(info);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel(DownloadInfo info) {
                try {
                    remoteDownloadListener.onCancel(info);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(DownloadInfo info, BaseException e) {
                try {
                    remoteDownloadListener.onFailed(info, e);
                } catch (RemoteException ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onResume(DownloadInfo info) {
                try {
                    remoteDownloadListener.onResume(info);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(DownloadInfo info, BaseException e) {
                try {
                    remoteDownloadListener.onFailure(info, e);
                } catch (RemoteException ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onPrepare(DownloadInfo info) {
                try {
                    remoteDownloadListener.onPrepare(info);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart(DownloadInfo info) {
                try {
                    remoteDownloadListener.onStart(info);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onEvent(DownloadInfo info) {
                try {
                    remoteDownloadListener.onEvent(info);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Calls go straight to the local callback with no catch. Anything the local callback throws
     * propagates to whoever invoked the stub. The int and the two strings are forwarded unchanged
     * and uninterpreted.
     */
    public static RemoteCallback toRemoteCallback(final LocalCallback localCallback) {
        if (localCallback == null) {
            return null;
        }
        return new RemoteCallback.Stub() {
            @Override
            public void onEvent(int i, DownloadInfo downloadInfo, String s, String s2) throws RemoteException {
                localCallback.onEvent(i, downloadInfo, s, s2);
            }

            @Override
            public String getTag() throws RemoteException {
                return localCallback.getTag();
            }

            @Override
            public boolean checkEnabled(boolean b) throws RemoteException {
                return localCallback.checkEnabled(b);
            }
        };
    }

    /**
     * Reverse of toRemoteCallback. Each method has its own fallback for when the binder call
     * fails.
     */
    public static LocalCallback toLocalCallback(final RemoteCallback remoteCallback) {
        if (remoteCallback == null) {
            return null;
        }
        return new LocalCallback() {
            @Override
            public void onEvent(int i, DownloadInfo downloadInfo, String s, String s2) {
                try {
                    remoteCallback.onEvent(i, downloadInfo, s, s2);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getTag() {
                try {
                    return remoteCallback.getTag();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // Reached only when the remote call threw; the caller then sees no tag rather than
                // an exception.
                return null;
            }

            @Override
            public boolean checkEnabled(boolean b) {
                try {
                    return remoteCallback.checkEnabled(b);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // A failed call reports false, so an unreachable remote callback counts as not
                // enabled whatever b was.
                return false;
            }
        };
    }

    /**
     * Methods map across as shouldIntercept to isAllowed, onNotificationClick to isValid and
     * interceptDeleteDialog to check. toRemoteDownloadChecker uses exactly the reverse mapping, so
     * a round trip keeps each method on its own counterpart.
     */
    public static DownloadChecker toDownloadChecker(final RemoteDownloadChecker remoteDownloadChecker) {
        if (remoteDownloadChecker == null) {
            return null;
        }
        return new DownloadChecker() {
            @Override
            public boolean shouldIntercept(DownloadInfo downloadInfo) {
                try {
                    return remoteDownloadChecker.isAllowed(downloadInfo);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // Fallback false on a failed call, the same for all three methods.
                return false;
            }

            @Override
            public boolean onNotificationClick(DownloadInfo downloadInfo) {
                try {
                    return remoteDownloadChecker.isValid(downloadInfo);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            public boolean interceptDeleteDialog(DownloadInfo downloadInfo) {
                try {
                    return remoteDownloadChecker.check(downloadInfo);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                return false;
            }
        };
    }

    public static RemoteDownloadChecker toRemoteDownloadChecker(final DownloadChecker localDownloadChecker) {
        if (localDownloadChecker == null) {
            return null;
        }
        return new RemoteDownloadChecker.Stub() {
            @Override
            public boolean isAllowed(DownloadInfo downloadInfo) throws RemoteException {
                return localDownloadChecker.shouldIntercept(downloadInfo);
            }

            @Override
            public boolean isValid(DownloadInfo downloadInfo) throws RemoteException {
                return localDownloadChecker.onNotificationClick(downloadInfo);
            }

            @Override
            public boolean check(DownloadInfo downloadInfo) throws RemoteException {
                return localDownloadChecker.interceptDeleteDialog(downloadInfo);
            }
        };
    }

    /**
     * Despite its name, this turns a remote ChunkCountCalculator into a local ByteCountChecker
     * whose check(contentLength) asks the remote side for calculateChunkCount. For a content
     * length of 1048576 the remote answer is returned as is; if the binder call fails, 0 comes
     * back instead.
     */
    public static ByteCountChecker toLocalStatusProvider(final ChunkCountCalculator remoteStatusProvider) {
        if (remoteStatusProvider == null) {
            return null;
        }
        return new ByteCountChecker() {
            @Override
            public int check(long contentLength) {
                try {
                    return remoteStatusProvider.calculateChunkCount(contentLength);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                return 0;
            }
        };
    }

    /**
     * getDelay(status, beforeRetry) is answered by the remote getSize with the same two ints in
     * the same order; a failed call yields 0L. toRemoteSizeProvider is the matching reverse.
     */
    public static DelayCalculator toLocalSizeProvider(final RemoteSizeProvider remoteSizeProvider) {
        if (remoteSizeProvider == null) {
            return null;
        }
        return new DelayCalculator() {
            @Override
            public long getDelay(int status, int beforeRetry) {
                try {
                    return remoteSizeProvider.getSize(status, beforeRetry);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                return 0L;
            }
        };
    }

    /**
     * Each getter builds a fresh wrapper at the time it is called, so the remote side gets a new
     * stub per call and sees later changes to the builder. A builder component that is null comes
     * back as null, because every converter passes null through.
     */
    public static DownloadAidlTask toRemoteTaskInfo(final DownloadTaskBuilder taskInfo) {
        if (taskInfo == null) {
            return null;
        }
        return new DownloadAidlTask.DownloadAidlTaskStub() {
            @Override
            public DownloadAidlListener getSegment(int category) throws RemoteException {
                // The int from the binder is turned back into a DownloadGroup, so both processes
                // must agree on the enum order.
                DownloadGroup downloadGroup = DownloadDbUtils.getThreadTypeByOrdinal(category);
                // Every group except SUB gets its callbacks delivered on the main thread.
                boolean useMainHandler = category != DownloadGroup.SUB.ordinal();
                // Only the first branch of the comparison above changes delivery: for MAIN or
                // NOTIFICATION the other side's calls are posted to this process's main thread,
                // for SUB they run on the thread that made the call.
                return DownloaderAidlAdapters.toRemoteDownloadListener(taskInfo.getListenerByType(downloadGroup), useMainHandler);
            }

            @Override
            public int getSegmentStatus(int category) throws RemoteException {
                DownloadGroup downloadGroup = DownloadDbUtils.getThreadTypeByOrdinal(category);
                // The count is what fillTaskListeners uses as its loop bound when it asks for
                // getSegmentInRange by index.
                return taskInfo.countListeners(downloadGroup);
            }

            @Override
            public DownloadAidlListener getSegmentInRange(int category, int index) throws RemoteException {
                DownloadGroup downloadGroup = DownloadDbUtils.getThreadTypeByOrdinal(category);
                // Same threading rule as getSegment, so listeners reached by index and by group
                // behave alike.
                boolean useMainHandler = category != DownloadGroup.SUB.ordinal();
                return DownloaderAidlAdapters.toRemoteDownloadListener(taskInfo.getListenerAt(downloadGroup, index), useMainHandler);
            }

            @Override
            public DownloadInfo getDownloadInfo() throws RemoteException {
                return taskInfo.getDownloadInfo();
            }

            @Override
            public ChunkCountCalculator getListener() throws RemoteException {
                // getListener carries the chunk strategy; toLocalTaskInfo reads it back into
                // setChunkStrategy, so this getter name has to stay paired with that setter.
                return DownloaderAidlAdapters.toRemoteStatusProvider(taskInfo.getChunkStrategy());
            }

            @Override
            public RemoteCallback getNotifier() throws RemoteException {
                // getNotifier carries the builder's callback and is read back into
                // setDownloadCallback.
                return DownloaderAidlAdapters.toRemoteCallback(taskInfo.getCallback());
            }

            @Override
            public CompleteHandler getRecord(int index) throws RemoteException {
                // getRecord(index) returns the interceptor at that index; fillDecidersList asks
                // for indexes 0 up to getErrorCode() minus one.
                return DownloaderAidlAdapters.toRemoteDownloadDecider(taskInfo.getInterceptor(index));
            }

            @Override
            public RemoteDownloadChecker getDispatcher() throws RemoteException {
                // getDispatcher carries the progress callback as a checker; toLocalTaskInfo puts
                // it back through setProgressCallback.
                return DownloaderAidlAdapters.toRemoteDownloadChecker(taskInfo.getProgressCallback());
            }

            @Override
            public DownloadInterceptor2 getScheduler() throws RemoteException {
                // getScheduler carries the file replacer; it returns through toStatusProvider into
                // setFileReplacer.
                return DownloaderAidlAdapters.toRemoteBooleanSupplier(taskInfo.getFileReplacer());
            }

            @Override
            public DownloadDepend getRequestHandler() throws RemoteException {
                // getRequestHandler carries the network handler and is read back into
                // setNetworkHandler.
                return DownloaderAidlAdapters.toRemoteErrorHandler(taskInfo.getNetworkHandler());
            }

            @Override
            public RemoteListPredicate getStorage() throws RemoteException {
                // getStorage carries the speed calculator and returns through toLocalListPredicate
                // into setSpeedCalculator.
                return DownloaderAidlAdapters.toRemoteListPredicate(taskInfo.getSpeedCalculator());
            }

            @Override
            public RemoteSizeProvider getMonitor() throws RemoteException {
                // getMonitor carries the retry delay calculator, which returns through
                // toLocalSizeProvider.
                return DownloaderAidlAdapters.toRemoteSizeProvider(taskInfo.getRetryDelayCalculator());
            }

            @Override
            public RemoteSegmentChecker getSettings() throws RemoteException {
                // getSettings carries the retry handler, which returns through toRangeChecker into
                // setRetryHandler.
                return DownloaderAidlAdapters.toRemoteSegmentChecker(taskInfo.getRetryHandler());
            }

            @Override
            public DownloadMonitorDepend getCallbackHub() throws RemoteException {
                // getCallbackHub carries the file handler as a JSON holder and goes back into
                // setFileHandler.
                return DownloaderAidlAdapters.toRemoteJsonHolder(taskInfo.getFileHandler());
            }

            @Override
            public FileUriProvider getHeaderProvider() throws RemoteException {
                // getHeaderProvider carries the error handler as a URI resolver and goes back into
                // setErrorHandler.
                return DownloaderAidlAdapters.toRemoteUriResolver(taskInfo.getErrorHandler());
            }

            @Override
            public int getErrorCode() throws RemoteException {
                // Returns the number of interceptors, not an error code; fillDecidersList uses it
                // as its loop bound. With three interceptors the other side asks getRecord for 0,
                // 1 and 2.
                return taskInfo.getInterceptors().size();
            }
        };
    }

    /**
     * The bound is re-read through getErrorCode on every pass, each time a possible binder call.
     * Null entries are skipped, so interceptors keep their relative order but not their indexes. A
     * RemoteException leaves the loop and is caught in toLocalTaskInfo, which then drops the whole
     * builder.
     */
    private static void fillDecidersList(DownloadTaskBuilder result, DownloadAidlTask taskInfo) throws RemoteException {
        for (int i = 0; i < taskInfo.getErrorCode(); i++) {
            CompleteHandler remoteDownloadDecider = taskInfo.getRecord(i);
            if (remoteDownloadDecider != null) {
                result.addInterceptor(DownloaderAidlAdapters.toLocalDownloadDecider(remoteDownloadDecider));
            }
        }
    }

    /**
     * Rebuilds a builder by pairing each DownloadAidlTask getter with one setter, the reverse of
     * toRemoteTaskInfo. All the remote calls share one try, so a failure at any step returns null
     * rather than a half-filled builder.
     */
    public static DownloadTaskBuilder toLocalTaskInfo(final DownloadAidlTask remoteTaskInfo) {
        if (remoteTaskInfo == null) {
            return null;
        }
        try {
            // The DownloadInfo is fetched first because the builder is constructed around it;
            // every later setter works on that instance.
            DownloadTaskBuilder downloadTaskBuilder =
                    new DownloadTaskBuilder(remoteTaskInfo.getDownloadInfo());
            downloadTaskBuilder.setChunkStrategy(toLocalStatusProvider(remoteTaskInfo.getListener()));
            downloadTaskBuilder.setDownloadCallback(DownloaderAidlAdapters.toLocalCallback(remoteTaskInfo.getNotifier()));
            downloadTaskBuilder.setFileReplacer(toStatusProvider(remoteTaskInfo.getScheduler()));
            downloadTaskBuilder.setNetworkHandler(DownloaderAidlAdapters.toLocalErrorHandler(remoteTaskInfo.getRequestHandler()));
            downloadTaskBuilder.setFileHandler(toLocalJsonHolder(remoteTaskInfo.getCallbackHub()));
            downloadTaskBuilder.setSpeedCalculator(DownloaderAidlAdapters.toLocalListPredicate(remoteTaskInfo.getStorage()));
            downloadTaskBuilder.setRetryHandler(toRangeChecker(remoteTaskInfo.getSettings()));
            downloadTaskBuilder.setErrorHandler(DownloaderAidlAdapters.toLocalUriResolver(remoteTaskInfo.getHeaderProvider()));
            downloadTaskBuilder.setProgressCallback(DownloaderAidlAdapters.toDownloadChecker(remoteTaskInfo.getDispatcher()));
            downloadTaskBuilder.setRetryDelayCalculator(toLocalSizeProvider(remoteTaskInfo.getMonitor()));
            // For MAIN the remote stub posts to the remote main thread, so calls through the
            // wrapper made here return before the remote listener has run.
            DownloadAidlListener remoteDownloadListener = remoteTaskInfo.getSegment(DownloadGroup.MAIN.ordinal());
            if (remoteDownloadListener != null) {
                // This single listener is keyed by the hashCode of the binder object it came from,
                // while fillTaskListeners keys entries by getVersion.
                downloadTaskBuilder.putMainListener(remoteDownloadListener.hashCode(), DownloaderAidlAdapters.toDownloadEventListener(remoteDownloadListener));
            }
            DownloadAidlListener remoteDownloadListener2 = remoteTaskInfo.getSegment(DownloadGroup.SUB.ordinal());
            if (remoteDownloadListener2 != null) {
                // For SUB the remote stub runs the listener directly on the thread handling the
                // call, with no posting.
                downloadTaskBuilder.putSubListener(remoteDownloadListener2.hashCode(), DownloaderAidlAdapters.toDownloadEventListener(remoteDownloadListener2));
            }
            DownloadAidlListener remoteDownloadListener3 = remoteTaskInfo.getSegment(DownloadGroup.NOTIFICATION.ordinal());
            if (remoteDownloadListener3 != null) {
                downloadTaskBuilder.putNotificationListener(remoteDownloadListener3.hashCode(), DownloaderAidlAdapters.toDownloadEventListener(remoteDownloadListener3));
            }
            // The indexed lists are handed over after the three single listeners, group by group,
            // each as its own SparseArray.
            fillTaskListeners(downloadTaskBuilder, remoteTaskInfo, DownloadGroup.MAIN);
            fillTaskListeners(downloadTaskBuilder, remoteTaskInfo, DownloadGroup.SUB);
            fillTaskListeners(downloadTaskBuilder, remoteTaskInfo, DownloadGroup.NOTIFICATION);
            // Interceptors come last; a RemoteException here still throws away everything set
            // above.
            fillDecidersList(downloadTaskBuilder, remoteTaskInfo);
            return downloadTaskBuilder;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the group's listeners as a SparseArray keyed by getVersion, which for stubs from
     * toRemoteDownloadListener is the hashCode of the original local listener. Two listeners with
     * the same key leave only the later one. A group with a count of 0 still passes an empty array
     * to setListeners.
     */
    private static void fillTaskListeners(DownloadTaskBuilder result, DownloadAidlTask taskInfo, DownloadGroup group) throws RemoteException {
        SparseArray<DownloadEventListener> listenerMap = new SparseArray<>();
        // getSegmentStatus is called again on every pass, so each check of the bound is a separate
        // remote call.
        for (int i = 0; i < taskInfo.getSegmentStatus(group.ordinal()); i++) {
            DownloadAidlListener listenerItem = taskInfo.getSegmentInRange(group.ordinal(), i);
            if (listenerItem != null) {
                listenerMap.put(listenerItem.getVersion(), DownloaderAidlAdapters.toDownloadEventListener(listenerItem));
            }
        }
        result.setListeners(listenerMap, group);
    }

    /**
     * Each callback either calls the listener directly on the thread that invoked the stub or
     * posts it to mainHandler. When posted, the stub returns at once, so the caller is never
     * blocked by the listener, and anything the listener throws surfaces on the main thread
     * instead of going back to the caller. Every parameter is final so the posted Runnables can
     * capture it.
     */
    public static DownloadAidlListener toRemoteDownloadListener(final DownloadEventListener listener, final boolean hookOnMainThread) {
        if (listener == null) {
            return null;
        }
        return new DownloadAidlListener.Stub() {
            @Override
            public void onEvent(final DownloadInfo downloadInfo) throws RemoteException {
                // onEvent exists only on DownloadEventCallback. For any other
                // DownloadEventListener this event is dropped without a trace, on either thread
                // path.
                if (listener instanceof DownloadEventCallback) {
                    if (hookOnMainThread) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ((DownloadEventCallback) listener).onEvent(downloadInfo);
                            }
                        });
                    } else {
                        ((DownloadEventCallback) listener).onEvent(downloadInfo);
                    }
                }
            }

            @Override
            public void onStart(final DownloadInfo downloadInfo) throws RemoteException {
                // With hookOnMainThread true, onStart is queued and runs later on the main thread;
                // with false, it runs before this method returns.
                if (hookOnMainThread) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onStart(downloadInfo);
                        }
                    });
                } else {
                    listener.onStart(downloadInfo);
                }
            }

            @Override
            public void onUpdate(final DownloadInfo downloadInfo) throws RemoteException {
                if (hookOnMainThread) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onUpdate(downloadInfo);
                        }
                    });
                } else {
                    listener.onUpdate(downloadInfo);
                }
            }

            @Override
            public void onPause(final DownloadInfo downloadInfo) throws RemoteException {
                if (hookOnMainThread) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onPause(downloadInfo);
                        }
                    });
                } else {
                    listener.onPause(downloadInfo);
                }
            }

            @Override
            public void onError(final DownloadInfo downloadInfo, final BaseException e) throws RemoteException {
                // The BaseException is captured together with the info and handed to the listener
                // unchanged, whichever path is taken.
                if (hookOnMainThread) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(downloadInfo, e);
                        }
                    });
                } else {
                    listener.onError(downloadInfo, e);
                }
            }

            @Override
            public void onRetry(final DownloadInfo downloadInfo, final BaseException e) throws RemoteException {
                if (hookOnMainThread) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onRetry(downloadInfo, e);
                        }
                    });
                } else {
                    listener.onRetry(downloadInfo, e);
                }
            }

            @Override
            public void onCanceled(final DownloadInfo downloadInfo) throws RemoteException {
                if (hookOnMainThread) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCanceled(downloadInfo);
                        }
                    });
                } else {
                    // Same direct call as the other callbacks; the blank line before the closing
                    // brace has no effect.
                    listener.onCanceled(downloadInfo);

                }
            }

            @Override
            public void onCompleted(final DownloadInfo downloadInfo) throws RemoteException {
                if (hookOnMainThread) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCompleted(downloadInfo);
                        }
                    });
                } else {
                    listener.onCompleted(downloadInfo);
                }
            }

            @Override
            public void onResume(final DownloadInfo downloadInfo) throws RemoteException {
                if (hookOnMainThread) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResume(downloadInfo);
                        }
                    });
                } else {
                    listener.onResume(downloadInfo);
                }
            }

            @Override
            public void onFailure(final DownloadInfo downloadInfo, final BaseException e) throws RemoteException {
                if (hookOnMainThread) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(downloadInfo, e);
                        }
                    });
                } else {
                    listener.onFailure(downloadInfo, e);
                }
            }


            @Override
            public void onSuccess(final DownloadInfo downloadInfo) throws RemoteException {
                if (hookOnMainThread) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(downloadInfo);
                        }
                    });
                } else {
                    listener.onSuccess(downloadInfo);
                }
            }

            @Override
            public void onStop(final DownloadInfo downloadInfo) throws RemoteException {
                if (hookOnMainThread) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onStop(downloadInfo);
                        }
                    });
                } else {
                    listener.onStop(downloadInfo);
                }
            }

            @Override
            public void onCancel(final DownloadInfo downloadInfo) throws RemoteException {
                if (hookOnMainThread) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCancel(downloadInfo);
                        }
                    });
                } else {
                    listener.onCancel(downloadInfo);
                }
            }

            @Override
            public void onFailed(final DownloadInfo downloadInfo, final BaseException e) throws RemoteException {
                if (hookOnMainThread) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailed(downloadInfo, e);
                        }
                    });
                } else {
                    listener.onFailed(downloadInfo, e);
                }
            }

            @Override
            public int getVersion() throws RemoteException {
                // Returns the wrapped local listener's hashCode, not the stub's, so every stub
                // built around the same listener reports the same value. fillTaskListeners uses it
                // as the SparseArray key.
                return listener.hashCode();
            }

            @Override
            public void onPrepare(final DownloadInfo downloadInfo) throws RemoteException {
                if (hookOnMainThread) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onPrepare(downloadInfo);
                        }
                    });
                } else {
                    listener.onPrepare(downloadInfo);
                }
            }
        };
    }

    /**
     * The stub forwards eTag and fileName unchanged and returns whatever Uri the local provider
     * gives, null included; nothing is caught.
     */
    public static FileUriProvider toRemoteUriResolver(final DownloadOptions fileUriProvider) {
        if (fileUriProvider == null) {
            return null;
        }
        return new FileUriProvider.FileUriProviderStub() {
            @Override
            public Uri getFileUri(String eTag, String fileName) throws RemoteException {
                return fileUriProvider.getFileUri(eTag, fileName);
            }
        };
    }

    /**
     * The wrapped interceptor's shouldIntercept answers canHandleComplete, and intercept performs
     * handleComplete.
     */
    public static CompleteHandler toRemoteDownloadDecider(final DownloadInterceptor interceptor) {
        if (interceptor == null) {
            return null;
        }
        return new CompleteHandler.CompleteHandlerStub() {
            @Override
            public boolean canHandleComplete(DownloadInfo downloadInfo) throws RemoteException {
                return interceptor.shouldIntercept(downloadInfo);
            }

            @Override
            public void handleComplete(DownloadInfo downloadInfo) throws RemoteException {
                try {
                    // BaseException is checked and the stub method may only declare
                    // RemoteException, so the BaseException is rethrown wrapped in an unchecked
                    // IllegalArgumentException that keeps it as the cause.
                    interceptor.intercept(downloadInfo);
                } catch (BaseException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        };
    }

    /**
     * getMonitorTag returns the holder's JSON text. setMonitorTag parses the text back into a
     * JSONObject before handing it on. getStatusCodes answers only when the holder also implements
     * SegmentSource, which every holder from toLocalJsonHolder does.
     */
    public static DownloadMonitorDepend toRemoteJsonHolder(final JsonCallback jsonHolder) {
        if (jsonHolder == null) {
            return null;
        }
        return new DownloadMonitorDepend.Stub() {
            @Override
            public String getMonitorTag() throws RemoteException {
                return jsonHolder.getJson();
            }

            @Override
            public void setMonitorTag(String json) throws RemoteException {
                // A null or empty string is ignored before parsing, so the holder never receives
                // an empty event.
                if (TextUtils.isEmpty(json)) {
                    return;
                }
                try {
                    JSONObject jsonObj = new JSONObject(json);
                    jsonHolder.onMonitorEvent(jsonObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public int[] getStatusCodes() throws RemoteException {
                if (jsonHolder instanceof SegmentSource) {
                    return ((SegmentSource) jsonHolder).getRanges();
                }
                // Holders without SegmentSource have no ranges, so null crosses the binder.
                return null;
            }
        };
    }

    /**
     * Reverse of toRemoteDownloadDecider. shouldIntercept falls back to false when the call fails,
     * so an unreachable remote interceptor does not intercept.
     */
    public static DownloadInterceptor toLocalDownloadDecider(final CompleteHandler interceptor) {
        if (interceptor == null) {
            return null;
        }
        return new DownloadInterceptor() {
            @Override
            public boolean shouldIntercept(DownloadInfo downloadInfo) {
                try {
                    return interceptor.canHandleComplete(downloadInfo);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            public void intercept(DownloadInfo downloadInfo) throws BaseException {
                try {
                    interceptor.handleComplete(downloadInfo);
                } catch (RemoteException e) {
                    // A binder failure during intercept becomes a BaseException with code 1008 and
                    // the RemoteException as cause, so the engine sees it through its usual error
                    // type.
                    throw new BaseException(1008, e);
                }
            }
        };
    }

    /**
     * Forwards the info, the exception and the int unchanged to the local listener's onError, with
     * no catch.
     */
    public static DownloadDepend toRemoteErrorHandler(final DownloadErrorListener remoteErrorHandler) {
        if (remoteErrorHandler == null) {
            return null;
        }
        return new DownloadDepend.DependStub() {
            @Override
            public void onDownloadError(DownloadInfo downloadInfo, BaseException e, int i) throws RemoteException {
                remoteErrorHandler.onError(downloadInfo, e, i);
            }
        };
    }

    /**
     * onError hands its three arguments to the remote onDownloadError in the same order; a binder
     * failure is printed and dropped.
     */
    public static DownloadErrorListener toLocalErrorHandler(final DownloadDepend downloadDependHandler) {
        if (downloadDependHandler == null) {
            return null;
        }
        return new DownloadErrorListener() {
            @Override
            public void onError(DownloadInfo info, BaseException e, int retryLimit) {
                // A null info returns before any remote call, so the remote handler never sees a
                // null DownloadInfo.
                if (info == null) {
                    return;
                }
                try {
                    downloadDependHandler.onDownloadError(info, e, retryLimit);
                } catch (RemoteException remoteException) {
                    remoteException.printStackTrace();
                }
            }
        };
    }

    /**
     * Both ints are forwarded in the same order to the local listener; the stub method declares no
     * exception, so anything the listener throws propagates to the caller.
     */
    public static RemoteProgressListener toRemoteProgressListener(final ProgressListener progressCallback) {
        if (progressCallback == null) {
            return null;
        }
        return new RemoteProgressListener.Stub() {
            @Override
            public void onProgressChanged(int status, int beforeRetry) {
                progressCallback.onProgressChanged(status, beforeRetry);
            }
        };
    }

    /**
     * calculateChunkCount(contentLength) is answered by the local check(contentLength), the
     * reverse of toLocalStatusProvider.
     */
    public static ChunkCountCalculator toRemoteStatusProvider(final ByteCountChecker localStatusProvider) {
        if (localStatusProvider == null) {
            return null;
        }
        return new ChunkCountCalculator.ChunkCountCalculatorStub() {
            @Override
            public int calculateChunkCount(long contentLength) throws RemoteException {
                return localStatusProvider.check(contentLength);
            }
        };
    }

    /**
     * getSize(status, beforeRetry) is answered by the local getDelay with the same two ints.
     */
    public static RemoteSizeProvider toRemoteSizeProvider(final DelayCalculator localSizeProvider) {
        if (localSizeProvider == null) {
            return null;
        }
        return new RemoteSizeProvider.Stub() {
            @Override
            public long getSize(int status, int beforeRetry) throws RemoteException {
                return localSizeProvider.getDelay(status, beforeRetry);
            }
        };
    }

    /**
     * intercept() returns the local StatusProvider's getAsBoolean() directly.
     */
    public static DownloadInterceptor2 toRemoteBooleanSupplier(final StatusProvider localBooleanSupplier) {
        if (localBooleanSupplier == null) {
            return null;
        }
        return new DownloadInterceptor2.InterceptorStub() {
            @Override
            public boolean intercept() throws RemoteException {
                return localBooleanSupplier.getAsBoolean();
            }
        };
    }

    /**
     * A failed remote intercept() reads as false.
     */
    public static StatusProvider toStatusProvider(final DownloadInterceptor2 remoteBooleanSupplier) {
        if (remoteBooleanSupplier == null) {
            return null;
        }
        return new StatusProvider() {
            @Override
            public boolean getAsBoolean() {
                try {
                    return remoteBooleanSupplier.intercept();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                return false;
            }
        };
    }

    /**
     * The result is built as a SegmentSource, not a plain JsonCallback, so toRemoteJsonHolder's
     * instanceof check passes on a round trip and getRanges keeps working. An event {"a":1}
     * travels as its toString text and is reparsed by setMonitorTag on the other side.
     */
    public static JsonCallback toLocalJsonHolder(final DownloadMonitorDepend remoteJsonHolder) {
        if (remoteJsonHolder == null) {
            return null;
        }
        return new SegmentSource() {
            @Override
            public int[] getRanges() {
                try {
                    return remoteJsonHolder.getStatusCodes();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // A failed call returns null, the same value the stub side gives for a holder
                // without ranges.
                return null;
            }

            @Override
            public void onMonitorEvent(JSONObject json) {
                // A null object is skipped here, so the remote side never receives the text
                // "null".
                if (json == null) {
                    return;
                }
                try {
                    remoteJsonHolder.setMonitorTag(json.toString());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getJson() {
                try {
                    return remoteJsonHolder.getMonitorTag();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // A failed call yields an empty string rather than null, unlike the other
                // fallbacks in this wrapper.
                return "";
            }
        };
    }

    /**
     * Reverse of toRemoteUriResolver; a binder failure returns null, which the caller cannot tell
     * apart from a provider that had no Uri.
     */
    public static DownloadOptions toLocalUriResolver(final FileUriProvider fileUriProvider) {
        if (fileUriProvider == null) {
            return null;
        }
        return new DownloadOptions() {
            @Override
            public Uri getFileUri(String eTag, String fileName) {
                try {
                    return fileUriProvider.getFileUri(eTag, fileName);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
    }


    /**
     * The incoming RemoteRunnable is turned into a local Runnable before checkRange sees it, so
     * when the local checker runs it, the call goes back across the binder to the other side.
     */
    public static RemoteSegmentChecker toRemoteSegmentChecker(final RangeChecker localRangeChecker) {
        if (localRangeChecker == null) {
            return null;
        }
        return new RemoteSegmentChecker.Stub() {
            @Override
            public boolean checkSegment(long start, long end, RemoteRunnable r) throws RemoteException {
                return localRangeChecker.checkRange(start, end, toRunnable(r));
            }
        };
    }

    /**
     * The local Runnable is wrapped as a stub the remote side can invoke later. If the check
     * itself fails over the binder, the result is false and the Runnable may never have run.
     */
    public static RangeChecker toRangeChecker(final RemoteSegmentChecker remoteRangeChecker) {
        if (remoteRangeChecker == null) {
            return null;
        }
        return new RangeChecker() {
            @Override
            public boolean checkRange(long start, long end, Runnable r) {
                try {
                    return remoteRangeChecker.checkSegment(start, end, toRemoteRunnable(r));
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                return false;
            }
        };
    }

    /**
     * invoke() runs the local Runnable on whichever thread handles the binder call, with no catch.
     */
    public static RemoteRunnable toRemoteRunnable(final Runnable localRunnable) {
        if (localRunnable == null) {
            return null;
        }
        return new RemoteRunnable.Stub() {
            @Override
            public void invoke() throws RemoteException {
                localRunnable.run();
            }
        };
    }

    /**
     * A failed invoke() is printed and swallowed, so run() returns normally even when the remote
     * work never happened.
     */
    public static Runnable toRunnable(final RemoteRunnable remoteRunnable) {
        if (remoteRunnable == null) {
            return null;
        }
        return new Runnable() {
            @Override
            public void run() {
                try {
                    remoteRunnable.invoke();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * accept wraps the local DownloadTaskInfo as a ForbiddenAidlCallback stub before sending it,
     * so the remote predicate can call back into onForbiddenUrls and isForbidden while test runs.
     * A failed call rejects the task by returning false.
     */
    public static DownloadFilter toLocalListPredicate(final RemoteListPredicate listPredicate) {
        if (listPredicate == null) {
            return null;
        }

        return new DownloadFilter() {
            @Override
            public boolean accept(DownloadTaskInfo stringListSender) {
                try {
                    return listPredicate.test(DownloaderAidlAdapters.toRemoteStringListCallback(stringListSender));
                } catch (RemoteException ne) {
                    ne.printStackTrace();
                }
                return false;
            }
        };
    }

    /**
     * Wraps the remote callback: the URL list is forwarded unchanged, and isForbidden falls back
     * to false on a failed call, so an unreachable callback reads as not forbidden.
     */
    public static DownloadTaskInfo toLocalStringListCallback(final ForbiddenAidlCallback stringListCallback) {
        if (stringListCallback == null) {
            return null;
        }
        return new DownloadTaskInfo() {
            @Override
            public void onForbiddenUrls(List<String> stringList) {
                try {
                    stringListCallback.onForbiddenUrls(stringList);
                } catch (RemoteException ne) {
                    ne.printStackTrace();
                }
            }

            @Override
            public boolean isForbidden() {
                try {
                    return stringListCallback.isForbidden();
                } catch (RemoteException ne) {
                    ne.printStackTrace();
                }
                return false;
            }
        };
    }

    /**
     * The stub methods declare no exceptions and call the local info directly, so errors thrown by
     * it propagate to the remote caller.
     */
    public static ForbiddenAidlCallback toRemoteStringListCallback(final DownloadTaskInfo info) {
        if (info == null) {
            return null;
        }
        return new ForbiddenAidlCallback.ForbiddenCallbackStub() {
            @Override
            public void onForbiddenUrls(List<String> stringList) {
                info.onForbiddenUrls(stringList);
            }

            @Override
            public boolean isForbidden() {
                return info.isForbidden();
            }
        };
    }

    /**
     * test turns the incoming binder callback into a local DownloadTaskInfo before passing it to
     * the filter, the reverse of what toLocalListPredicate does on the other side.
     */
    public static RemoteListPredicate toRemoteListPredicate(final DownloadFilter speedSampleCalculator) {
        if (speedSampleCalculator == null) {
            return null;
        }

        return new RemoteListPredicate.Stub() {
            @Override
            public boolean test(ForbiddenAidlCallback stringListSender) throws RemoteException {
                return speedSampleCalculator.accept(toLocalStringListCallback(stringListSender));
            }
        };
    }
}
