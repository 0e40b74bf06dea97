/*
 * Reports whether both a proxy host and port are configured. It reads the http.proxyHost and
 * http.proxyPort system properties on API 14 and later, and the older Proxy API before that.
 */
package com.file.function.base;

import android.content.Context;
import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;

public class ProxyUtils {

    /**
     * Whether an HTTP proxy host and port are configured.
     */
    public static boolean isProxySet(Context context) {
        String proxyAddress;
        int proxyPort;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            proxyAddress = System.getProperty("http.proxyHost");
            String portString = System.getProperty("http.proxyPort");
            // A missing port becomes -1, which counts as unset. A port string that is not a number
            // makes parseInt throw NumberFormatException.
            proxyPort = Integer.parseInt((portString != null ? portString : "-1"));
        } else {
            proxyAddress = Proxy.getHost(context);
            proxyPort = Proxy.getPort(context);
        }

        // True only when the host is non-empty and the port is not -1.
        return TextUtils.isEmpty(proxyAddress) || (proxyPort == -1) ? false : true;
    }
}
