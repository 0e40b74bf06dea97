package com.ss.android.downloadlib.addownload.compliance;

import com.ss.android.downloadlib.DownloadConfigurable.AppInfo2;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The app infos of the compliance dialog and pages, by app info id; the host puts them.
 */
public class AppInfoManager {
    private static final AppInfoManager INSTANCE = new AppInfoManager();
    private final ConcurrentHashMap<Long, AppInfo2> infos = new ConcurrentHashMap<>();

    public static AppInfoManager getInstance() {
        return INSTANCE;
    }

    public void put(AppInfo2 info) {
        infos.put(info.appInfoId, info);
    }

    public AppInfo2 get(long appInfoId) {
        return infos.get(appInfoId);
    }

    public AppInfo2 getAppInfo(long appInfoId) {
        return get(appInfoId);
    }
}
