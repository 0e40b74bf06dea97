/*
 * An Android service whose binder is the download cache. start binds when a connection is given,
 * then starts it. onCreate initialises the component manager from the application context. onBind
 * finds the restorable cache behind the configured cache and returns it if it is itself a binder,
 * or else an empty Binder. onStartCommand drops stickiness when auto boot is off.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

import com.ss.android.socialbase.downloader.impls.DownloadCacheImpl;

public class SqlDownloadCacheService extends Service {


    private static final String TAG = SqlDownloadCacheService.class.getSimpleName();

    public static void start(Context context, ServiceConnection conn) {
        if (context != null) {
            try {
                Intent intent = new Intent(context, SqlDownloadCacheService.class);
                if (conn != null) {
                    // Binding hands the caller's ServiceConnection the binder from onBind, and
                    // BIND_AUTO_CREATE creates the service if it is not running.
                    context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
                }
                // Starting it as well keeps the service alive after the caller unbinds.
                context.startService(intent);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        RestorableDownloadCache targetCache = null;

        // 1. 获取实际使用的缓存
        DownloadCache cache = DownloadComponentManager.getDownloadConfig();
        // DownloadCacheImpl wraps its restorable cache, which getFileSaver returns. Any other
        // cache is used only if it is restorable itself.
        if (cache instanceof DownloadCacheImpl) {
            targetCache = ((DownloadCacheImpl) cache).getFileSaver();
        } else if (cache instanceof RestorableDownloadCache) {
            targetCache = (RestorableDownloadCache) cache;
        }

        // 2. 返回其Binder（如果实现了）
        if (targetCache instanceof IBinder) {
            return (IBinder) targetCache;
        }

        // 3. 兜底方案 - 返回空Binder
        return new Binder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DownloadComponentManager.initialize(new DownloaderBuilder(getApplicationContext()));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int result = super.onStartCommand(intent, flags, startId);
        // START_NOT_STICKY keeps the system from recreating the service after it is killed.
        if (DownloadComponentManager.isNotAutoBootService()) {
            return START_NOT_STICKY;
        }
        return result;
    }
}
