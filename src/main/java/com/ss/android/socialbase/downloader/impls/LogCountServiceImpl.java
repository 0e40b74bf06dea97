package com.ss.android.socialbase.downloader.impls;

import android.text.TextUtils;

import com.ss.android.socialbase.downloader.downloader.DownloadErrorCallback;

import download.util.DownloadDbUtils;

/**
 * The default id service: a download's id is the first 32 bits of the md5 of its url and save
 * path, so the same pair always gets the same id.
 */
public class LogCountServiceImpl implements DownloadErrorCallback {
    @Override
    public int getTaskId(String url, String savePath) {
        if (TextUtils.isEmpty(url)) {
            return 0;
        }
        String key = url + (savePath == null ? "" : savePath);
        String hex = DownloadDbUtils.md5Hex(key);
        return hex == null ? key.hashCode() : (int) Long.parseLong(hex.substring(0, 8), 16);
    }
}
