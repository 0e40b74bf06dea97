package app.download.callback;

import android.content.Context;

/**
 * Host permission check of the ad download layer (DownloadConfigurator.withPermissionHandler).
 */
public interface PermissionHandler {
    boolean hasPermission(Context context, String permission);
}
