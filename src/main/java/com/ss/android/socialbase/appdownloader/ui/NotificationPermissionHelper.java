/*
 * Asks the user, through one shared dialog, whether to enable notifications, and reports the
 * outcome to queued callbacks. Calls to showPermissionDialog that arrive while the dialog is
 * showing join pendingCallbacks. Declining, pressing back or a failure while building the dialog
 * goes through dismissAndNotify, which empties the queue and gives every callback the same result.
 * Accepting hands off to requestViaFragment, which attaches a headless PermissionFragment to the
 * activity and asks it to request the permission.
 */
package com.ss.android.socialbase.appdownloader.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import com.ss.android.socialbase.appdownloader.ApkInstallHelper;
import com.ss.android.socialbase.appdownloader.ResourceUtils;
import com.ss.android.socialbase.appdownloader.view.PermissionFragment;
import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;

import java.util.ArrayList;
import java.util.List;

public class NotificationPermissionHelper {
    private static final String TAG = "OooO0o";
    private static AlertDialog dialog;
    private static PermissionFragment fragment;
    /**
     * Callbacks waiting on the current dialog; in this class only dismissAndNotify clears the
     * list.
     */
    private static List<ApkInstallHelper.ActionCallback> pendingCallbacks = new ArrayList<>();

    public static synchronized void showPermissionDialog(@NonNull final Activity activity, @NonNull final ApkInstallHelper.ActionCallback callback) {
        if (null == callback) {
            return;
        }

        try {
            // A missing or finishing activity cannot host the dialog, so the caller is denied at
            // once without being queued.
            if (null == activity || activity.isFinishing()) {
                callback.onDenied();
                return;
            }

            int title = ResourceUtils.getStringIdFromContext(DownloadComponentManager.getContext(), "tt_appdownloader_notification_request_title");
            int message = ResourceUtils.getStringIdFromContext(DownloadComponentManager.getContext(), "tt_appdownloader_notification_request_message");
            int yes = ResourceUtils.getStringIdFromContext(DownloadComponentManager.getContext(), "tt_appdownloader_notification_request_btn_yes");
            int no = ResourceUtils.getStringIdFromContext(DownloadComponentManager.getContext(), "tt_appdownloader_notification_request_btn_no");
            // The callback is queued before the showing check, so a request that arrives while the
            // dialog is up only waits for that dialog's outcome.
            pendingCallbacks.add(callback);

            if (null == dialog || !dialog.isShowing()) {
                dialog = (new AlertDialog.Builder(activity))
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(
                                yes,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Only the callback of the call that built this dialog is
                                        // passed on, and the queue is left as it is. Clearing the
                                        // field lets the next request build a fresh dialog.
                                        NotificationPermissionHelper.requestViaFragment(activity, callback);
                                        dialogInterface.cancel();
                                        dialog = null;
                                    }
                                })
                        .setNegativeButton(
                                no,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        NotificationPermissionHelper.dismissAndNotify(false);
                                    }
                                })
                        .setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, final KeyEvent event) {
                                // Back is consumed on both the down and the up event, but denial
                                // fires only on the up event, so one press notifies once.
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    if (event.getAction() == KeyEvent.ACTION_UP) {
                                        NotificationPermissionHelper.dismissAndNotify(false);
                                    }
                                    return true;
                                }

                                return false;
                            }
                        })
                        .setCancelable(false)
                        .show();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            NotificationPermissionHelper.dismissAndNotify(false);
        }
    }

    public static synchronized void dismissAndNotify(boolean result) {
        try {
            if (null != dialog) {
                dialog.cancel();
                dialog = null;
            }

            // The list is copied and cleared before any callback runs, so a callback that queues a
            // new request lands in the fresh list instead of being notified by this loop.
            List<ApkInstallHelper.ActionCallback> callbacks = new ArrayList<>(pendingCallbacks);
            pendingCallbacks.clear();
            for (ApkInstallHelper.ActionCallback callback : callbacks) {
                if (null != callback) {
                    if (result) {
                        callback.onGranted();
                    } else {
                        callback.onDenied();
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * If the check throws, notifications are treated as enabled.
     */
    public static boolean isNotificationEnabled() {
        try {
            return NotificationManagerCompat.from(DownloadComponentManager.getContext()).areNotificationsEnabled();
        } catch (Throwable e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * A missing or finishing activity, or any failure, is reported to the callback as granted
     * rather than denied.
     */
    public static void requestViaFragment(@NonNull Activity activity, @NonNull ApkInstallHelper.ActionCallback callback) {
        try {
            if (null == activity || activity.isFinishing()) {
                callback.onGranted();
                return;
            }

            final FragmentManager fm = activity.getFragmentManager();
            // The fragment is looked up by TAG first, so repeated requests reuse one attached
            // instance instead of adding duplicates.
            fragment = (PermissionFragment) fm.findFragmentByTag(TAG);
            if (null == fragment) {
                fragment = new PermissionFragment();
                fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
                try {
                    // Running pending transactions attaches the fragment right away, before
                    // requestPermission is called on it; a failure here is logged and the request
                    // still goes ahead.
                    fm.executePendingTransactions();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            fragment.requestPermission();
        } catch (Throwable e) {
            try {
                e.printStackTrace();
                callback.onGranted();
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
        }
    }
}
