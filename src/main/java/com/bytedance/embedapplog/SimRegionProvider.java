/*
 * Adds the SIM's country ISO code, as reported by TelephonyManager, to a JSON object under
 * sim_region through ProcessUtils.putSafely.
 */
package com.bytedance.embedapplog;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.json.JSONException;
import org.json.JSONObject;

class SimRegionProvider extends ExternalFileStore
{
    private final Context context;

    SimRegionProvider( Context context )
    {
        super(true, false);
        this.context = context;
    }

    @Override
    protected boolean readFromJson( JSONObject object ) throws JSONException
    {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The code is looked up again on every call; nothing is cached in this class.
        String iso = tm.getSimCountryIso();
        ProcessUtils.putSafely( object, "sim_region", iso );
        return true;
    }
}
