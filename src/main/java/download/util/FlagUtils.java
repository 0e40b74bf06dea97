package download.util;

import com.ss.android.socialbase.downloader.downloader.OooO;

@Deprecated
public class FlagUtils {
    public static boolean hasFlag(int flag) {
        int flags = OooO.OooO0Oo();
        // True only when every bit of flag is set in the current flags; a flag of 0 always
        // matches.
        return (flags & flag) == flag;
    }
}
