/*
 * Adds telephony fields to a JSON object: carrier name, operator code and a udid. The udid is read
 * from TelephonyManager when deviceInfo allows, otherwise taken from deviceInfo.
 */
package com.bytedance.embedapplog;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.json.JSONObject;

class TelephonyInfoProvider
        extends ExternalFileStore {
    private final Context context;
    private final AppConfig deviceInfo;

    TelephonyInfoProvider(Context context, AppConfig deviceInfo) {
        super(true, false);
        this.context = context;
        this.deviceInfo = deviceInfo;
    }

    protected boolean readFromJson(JSONObject json) {
        // "phone" is the value of Context.TELEPHONY_SERVICE.
        TelephonyManager tm = (TelephonyManager) this.context.getSystemService("phone");
        if (tm != null) {
            try {
                ProcessUtils.putString(json, "carrier", tm.getNetworkOperatorName());
                ProcessUtils.putString(json, "mcc_mnc", tm.getNetworkOperator());
                ProcessUtils.putString(json, "udid", this.deviceInfo.shouldReadUdid() ? DeviceIdUtils.getDeviceId(tm) : this.deviceInfo.getUdid());
                return true;
            } catch (Exception ex) {
                LogConfig.printError(ex);
            }
        }
        return false;
    }
}
