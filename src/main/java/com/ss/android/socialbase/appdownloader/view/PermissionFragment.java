/*
 * Opens the app's notification settings for the user. It then reports the current permission state
 * to NotificationPermissionHelper, either when the settings screen returns or when it cannot be
 * opened. The fragment must be attached, because getActivity() supplies the package name.
 */
package com.ss.android.socialbase.appdownloader.view;

import android.app.Fragment;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.ss.android.socialbase.appdownloader.ui.NotificationPermissionHelper;

/**
 * A window-less fragment that opens this app's notification settings and, when the user comes
 * back, reports to NotificationPermissionHelper whether notifications are now allowed.
 */
public class PermissionFragment extends Fragment {
    /**
     * Lets onActivityResult recognise the return from the request made in requestPermission.
     */
    private static final int REQUEST_CODE = 1;

    public void requestPermission() {
        Intent intent;
        // Android 8 and later have a dedicated notification settings page; older versions fall
        // back to the app details page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, getActivity().getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    .setData(android.net.Uri.parse("package:" + getActivity().getPackageName()));
        }
        try {
            startActivityForResult(intent, REQUEST_CODE);
        } catch (Throwable e) {
            NotificationPermissionHelper.dismissAndNotify(NotificationPermissionHelper.isNotificationEnabled());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is ignored; the permission is read again, whatever the user did on the
        // settings page.
        if (requestCode == REQUEST_CODE) {
            NotificationPermissionHelper.dismissAndNotify(NotificationPermissionHelper.isNotificationEnabled());
        }
    }
}
