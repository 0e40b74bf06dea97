package app.download.callback;

import android.content.Context;

/**
 * The host's permission check for the ad download layer.
 */
public interface PermissionHandler {
    boolean hasPermission(Context context, String permission);
}
