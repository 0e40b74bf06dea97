/*
 * Callbacks for a service binder becoming available or being lost.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.os.IBinder;

/** Binder 状态监听接口 */
public interface ServiceBinderListener {
    void onBinderReady(IBinder binderProxy);
    void onBinderLost();
}
