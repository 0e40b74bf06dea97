package com.ss.android.socialbase.appdownloader;

import android.app.KeyguardManager;
import android.content.Context;

import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;

/**
 * Whether the system installer can be shown now: not while the device is locked.
 */
public class InstallEnvironment {
    public static boolean isInstallBlocked() {
        Context context = DownloadComponentManager.getContext();
        KeyguardManager keyguard = context == null ? null : (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguard != null && keyguard.isKeyguardLocked();
    }
}
