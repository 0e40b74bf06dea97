// Stand-in for the Volley-style HTTP client's process and init switches
// (evdador.sdk.net.core.util), which no registry serves. The main process is the one named after
// the package; forced init is a host-SDK switch that nothing here turns on.
package evdador.sdk.net.core.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class NetSwitches {
    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return context.getPackageName().equals(info.processName);
                }
            }
        }
        return true;
    }

    public static boolean isForceInit(Context context) {
        return false;
    }
}
