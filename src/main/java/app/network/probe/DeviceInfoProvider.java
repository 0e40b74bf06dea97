/*
 * Declares what callers can obtain about the device and app: identifiers, version and SDK numbers,
 * model, platform, channel, network type, DNS servers, last known location and keyed properties.
 * It also declares a hook that applies a map of settings whose values may be of any type.
 */
package app.network.probe;

import android.content.Context;
import android.location.Address;

import java.util.Map;

/**
 * 设备属性和APP属性接口
 *
 */
public interface DeviceInfoProvider {
    String getDeviceId();
    String getAppVersion();
    String getModel();
    int getNetworkType();
    String getProperty(Context context, String key, String defValue);
    Address getLastLocation(Context context);
    void applySettings(Context context, Map<String, ?> params);
    int getSdkVersion();
    String[] getDnsServers();
    int getAid();
    String getDevicePlatform();
    String getChannel();
    int getVersionCode();
    String getCustomInfo();
    /**
     * Hosts of the domain config server, tried in order, e.g. "config.example" or "host:port".
     */
    String[] getConfigHosts();
}
