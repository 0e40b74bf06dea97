/*
 * Returns true when the package declares a service with exactly this class name that is exported,
 * enabled and needs no permission.
 */
package download.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

public class ServiceChecker {

    public static boolean isServiceExported(Context context, String packageName, String serviceName) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SERVICES);
            ServiceInfo[] services = pi.services;
            for (ServiceInfo info : services) {
                if (info.exported && info.enabled && info.permission == null && info.name.equals(serviceName)) {
                    return true;
                }
            }
        } catch (Throwable th) {
            // Any throwable, including one for an unknown package, is printed and the result is
            // false.
            th.printStackTrace();
        }
        return false;
    }

}
