/*
 * Runs its install executors one after another, starting each only when the one before it calls
 * back, then completes the caller's callback. The constructor fills the list with
 * UpdateInfoHandler and then InstallGuideHandler, and DownloadFacade registers this object with
 * AppDownloader as its install executor.
 */
package com.ss.android.downloadlib;

import com.ss.android.socialbase.appdownloader.InstallCallback;
import com.ss.android.socialbase.appdownloader.InstallExecutor;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

public class HandlerChain implements InstallExecutor {
    private static volatile HandlerChain instance = null;
    private List<InstallExecutor> handlers = new ArrayList();

    private HandlerChain() {
        handlers.add(new UpdateInfoHandler());
        handlers.add(new InstallGuideHandler());
    }

    public static HandlerChain getInstance() {
        if (instance == null) {
            synchronized (HandlerChain.class) {
                if (instance == null) {
                    instance = new HandlerChain();
                }
            }
        }
        return instance;
    }

    // Runs the handlers in order; each one continues the chain from its callback.
    private void runHandler(final DownloadInfo info, final int handlerIdx, final InstallCallback callback) {
        final int index = handlerIdx;
        // Example with two handlers: index 0 runs UpdateInfoHandler, whose callback runs index 1,
        // InstallGuideHandler; its callback reaches index 2, which equals the size, so the
        // caller's callback fires. If a handler never calls back, the chain stops there.
        if (handlerIdx != this.handlers.size() && handlerIdx >= 0) {
            this.handlers.get(index).handleDownloadStart(info, new InstallCallback() {
                @Override
                public void onComplete() {
                    runHandler(info, index + 1, callback);
                }
            });
            return;
        }
        callback.onComplete();
    }

    @Override
    public void handleDownloadStart(DownloadInfo info, final InstallCallback callback) {
        // A null info or an empty list completes at once, provided a callback was given.
        if (info == null || this.handlers.size() == 0) {
            if (callback != null) callback.onComplete();
            return;
        }
        runHandler(info, 0, callback);
    }
}
