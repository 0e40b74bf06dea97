package com.ss.android.downloadlib.addownload.compliance;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ss.android.downloadlib.DownloadConfigurable.AppInfo2;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads an app info's icon from its iconUrl off the main thread and answers on the main thread;
 * null when there is no icon or it cannot be read.
 */
public class IconLoader {
    private static final IconLoader INSTANCE = new IconLoader();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface IconLoaderCallback {
        void onIconLoaded(Bitmap icon);
    }

    public static IconLoader getInstance() {
        return INSTANCE;
    }

    public void load(final long appInfoId, final IconLoaderCallback callback) {
        AppInfo2 info = AppInfoManager.getInstance().get(appInfoId);
        final String iconUrl = info == null ? null : info.iconUrl;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap icon = TextUtils.isEmpty(iconUrl) ? null : fetch(iconUrl);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onIconLoaded(icon);
                    }
                });
            }
        }, "ttdownloader_icon").start();
    }

    private static Bitmap fetch(String iconUrl) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(iconUrl).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
