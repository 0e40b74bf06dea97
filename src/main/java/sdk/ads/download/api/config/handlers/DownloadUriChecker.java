package sdk.ads.download.api.config.handlers;

import android.content.Context;

/**
 * The host's handler for a download notification's jump url: true when it opened the url.
 */
public interface DownloadUriChecker {
    boolean checkPermission(Context context, String url);
}
