/*
 * Returns true only when every bit of flag is set in the component manager's notify flags.
 */
package download.util;

import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;

@Deprecated
public class FlagUtils {
    public static boolean hasFlag(int flag) {
        int flags = DownloadComponentManager.getNotifyFlag();
        return (flags & flag) == flag;
    }
}
