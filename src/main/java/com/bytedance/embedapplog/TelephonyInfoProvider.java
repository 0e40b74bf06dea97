package com.bytedance.embedapplog;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.json.JSONObject;

class TelephonyInfoProvider
        extends StatusProvider {
    private final Context context;
    private final AppConfig deviceInfo;

    TelephonyInfoProvider(Context context, AppConfig deviceInfo) {
        super(true, false);
        this.context = context;
        this.deviceInfo = deviceInfo;
    }

    /**
     * Writes carrier name, operator code and udid. Returns false when there is no telephony
     * service or any read throws.
     */
    protected boolean readFromJson(JSONObject json) {
        TelephonyManager tm = (TelephonyManager) this.context.getSystemService("phone");
        if (tm != null) {
            try {
                JsonUtils.putString(json, "carrier", tm.getNetworkOperatorName());
                JsonUtils.putString(json, "mcc_mnc", tm.getNetworkOperator());
                // udid is read from the device only when the config allows it, otherwise the
                // configured value is used.
                JsonUtils.putString(json, "udid", this.deviceInfo.shouldReadUdid() ? DeviceIdUtils.getDeviceId(tm) : this.deviceInfo.getUdid());
                return true;
            } catch (Exception ex) {
                LogConfig.printError(ex);
            }
        }
        return false;
    }
}
