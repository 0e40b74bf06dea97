/*
 * Starts DownloadService with the component manager's context, passing in the
 * "independent_process" extra whether independent-process mode is meant. Without a context it does
 * nothing.
 */
package com.ss.android.socialbase.downloader.impls;

import android.content.Context;
import android.content.Intent;

import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;
import com.ss.android.socialbase.downloader.downloader.DownloadService;

/** Starts the download service of this process. */
public class DownloadServiceStarter {
    private final boolean independentProcess;

    private DownloadServiceStarter(boolean independentProcess) {
        this.independentProcess = independentProcess;
    }

    public static DownloadServiceStarter create(boolean independentProcess) {
        return new DownloadServiceStarter(independentProcess);
    }

    public void start() {
        Context context = DownloadComponentManager.getContext();
        if (context == null) {
            return;
        }
        try {
            Intent intent = new Intent(context, DownloadService.class);
            intent.putExtra("independent_process", independentProcess);
            // startService can throw, for example where the platform restricts starting services
            // from the background; the catch only prints it, so the caller never sees the failure.
            context.startService(intent);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
