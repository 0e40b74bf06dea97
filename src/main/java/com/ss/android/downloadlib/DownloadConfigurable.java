package com.ss.android.downloadlib;

import android.util.Pair;

import java.util.List;

/**
 * Holder of the compliance layer's data types.
 */
public class DownloadConfigurable {
    /**
     * What the compliance dialog and pages show about an ad's app.
     */
    public static class AppInfo2 {
        public long appInfoId;
        public long adId;
        public String appName;
        public String versionName;
        public String developerName;
        public String iconUrl;
        public String privacyUrl;
        public List<Pair<String, String>> permissions;
    }
}
