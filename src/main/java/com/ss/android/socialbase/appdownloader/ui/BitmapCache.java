/*
 * Keeps a process-wide, size-bounded cache of small icon bitmaps keyed by an integer id.
 * loadBitmap fetches an icon URL on a background executor, decodes it down to roughly 44dp in a
 * bounds pass followed by a pixel pass, and stores the result. getBitmap only reads the cache, so
 * it returns null until that background task has finished. Both paths lock on the cache map
 * because LinkedHashMap is not thread-safe and its access order changes even on reads.
 */
package com.ss.android.socialbase.appdownloader.ui;

import download.network.ResponseBody;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.ss.android.socialbase.appdownloader.ApkInstallHelper;
import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;

import download.util.DownloadDbUtils;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

public class BitmapCache {
    private static volatile BitmapCache instance = null;
    private LruMap<Integer, Bitmap> cache = null;
    private static int cacheSize = 8;

    private BitmapCache() {
        // Holds at most eight entries and starts with capacity four.
        cache = new LruMap<>(cacheSize, cacheSize / 2);
    }

    public static BitmapCache getInstance() {
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // other threads.
        if (null == instance) {
            synchronized (BitmapCache.class) {
                if (null == instance) {
                    instance = new BitmapCache();
                }
            }
        }
        return instance;
    }

    public Bitmap getBitmap(int iconId) {
        synchronized (cache) {
            return cache.get(iconId);
        }
    }

    public void loadBitmap(final int iconId, final String iconUrl) {
        if (TextUtils.isEmpty(iconUrl)) {
            return;
        }

        DownloadComponentManager.getSecondaryExecutor().submit(new Runnable() {
            @Override
            public void run() {
                InputStream inputStream = null;
                try {
                    ResponseBody response = DownloadComponentManager.openConnection(true, 0, iconUrl, null);
                    if (response == null) {
                        return;
                    }

                    inputStream = new BufferedInputStream(response.openStream());
                    // Read the bounds first, then rewind and decode the scaled bitmap
                    inputStream.mark(Integer.MAX_VALUE);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(inputStream, null, options);
                    int dpValue = ApkInstallHelper.dpToPx(DownloadComponentManager.getContext(), 44.0f);
                    options.inSampleSize = calculateInSampleSize(dpValue, dpValue, options);
                    options.inJustDecodeBounds = false;
                    inputStream.reset();
                    Bitmap contentBitmap = BitmapFactory.decodeStream(inputStream, null, options);
                    synchronized (cache) {
                        cache.put(iconId, contentBitmap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    DownloadDbUtils.closeQuietly(inputStream);
                }
            }
        });
    }

    /**
     * Takes the rounded ratio of actual to requested size on each axis and keeps the smaller one:
     * 400x300 against 100x100 gives min(4, 3) = 3, 150x50 gives min(2, 1) = 1, and an image within
     * both bounds stays at 1.
     */
    public static int calculateInSampleSize(int reqWidth, int reqHeight, BitmapFactory.Options options) {
        int inSampleSize = 1;
        int width = options.outWidth;
        int height = options.outHeight;
        if (width > reqWidth || height > reqHeight) {
            int halfWidth = Math.round((float) width / (float) reqWidth);
            int halfHeight = Math.round((float) height / (float) reqHeight);
            inSampleSize = Math.min(halfWidth, halfHeight);
        }

        return inSampleSize;
    }

    /**
     * The map is access-ordered, so get moves an entry to the newest end. After each put, the
     * least recently used entry is evicted once size passes maxSize; for example, the ninth
     * distinct icon pushes out the oldest.
     */
    private static class LruMap<K, T> extends LinkedHashMap<K, T> {
        final int maxSize;

        public LruMap(int maxSize, int initialCapacity) {
            super(initialCapacity, 0.75F, true);
            this.maxSize = maxSize;
        }

        @Override
        protected boolean removeEldestEntry(Map.Entry<K, T> eldest) {
            return this.size() > maxSize;
        }
    }
}
