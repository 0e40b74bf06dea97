/*
 * Reads an OAID and a track-limit flag from two sources, tried in order by getOaidInfo. On API 24
 * and up it first reads the Settings.Global keys "pps_oaid" and "pps_track_limit". If no id is
 * found there, it binds to the open ids service of the "com.huawei.hwid" package through
 * ServiceBlockingCall and stamps the result with that package's version code. Availability depends
 * on whether that package is installed, checked through a LazyValue.
 */
package com.bytedance.embedapplog;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

final class HuaweiOaidProvider implements IdProvider {

    private static final LazyValue<Boolean> hwidAvailable = new LazyValue<Boolean>() {
        @Override
        protected Boolean createValue(Object... params) {
            Context context = (Context) params[0];
            return ThreadUtils.isPackageInstalled(context, "com.huawei.hwid");
        }
    };

    static boolean isHwidAvailable(Context context) {
        return context != null && hwidAvailable.get(context);
    }

    /**
     * Returns 0 when the package is missing or any lookup fails, because the exception is caught.
     */
    private static int getHwidVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageInfo hwid = context.getPackageManager().getPackageInfo("com.huawei.hwid", 0);
            if (hwid != null) {
                versionCode = hwid.versionCode;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    @Nullable
    private static Pair<String, Boolean> queryOpenIds(Context context) {
        // setPackage limits resolution of this action to the com.huawei.hwid package.
        Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE").setPackage("com.huawei.hwid");
        return new ServiceBlockingCall<>(context, intent, new ServiceBlockingCall.BinderConverter<OpenDeviceIdInterface, Pair<String, Boolean>>() {
            @Override
            public OpenDeviceIdInterface toInterface(IBinder binder) {
                return OpenDeviceIdInterface.OpenDeviceIdStub.asInterface(binder);
            }

            @Override
            public Pair<String, Boolean> callService(OpenDeviceIdInterface service) throws RemoteException {
                if (service != null) {
                    String id = service.getOaid();
                    // The second element of the pair is isSupported(); getOaidInfo stores it as
                    // isTrackLimited.
                    Boolean isTrackLimited = service.isSupported();
                    return new Pair<>(id, isTrackLimited);
                }
                return null;
            }
        }).fetchResult();
    }

    @Nullable
    @WorkerThread
    @Override
    public IdResult getId(Context context) {
        return getOaidInfo(context);
    }

    @Nullable
    @WorkerThread
    public OaidInfo getOaidInfo(Context context) {
        OaidInfo res = new OaidInfo();
        // Older API levels skip the settings lookup and go straight to the service query.
        if (Build.VERSION.SDK_INT >= 24) {
            // 1. read oaid from the global settings
            try {
                String oaid = Settings.Global.getString(context.getContentResolver(), "pps_oaid");
                String isTrackLmt = Settings.Global.getString(context.getContentResolver(), "pps_track_limit");
                if (!TextUtils.isEmpty(oaid)) {
                    res.id = oaid;
                    // parseBoolean gives true only for "true" in any letter case; a null or any
                    // other value gives false.
                    res.isTrackLimited = Boolean.parseBoolean(isTrackLmt);
                    res.updateTime = 202003021704L; // fixed update time for ids read from the settings
                    return res;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // 2. query the hwid open ids service
        Pair<String, Boolean> idPair = queryOpenIds(context);
        if (idPair != null) {
            res.id = idPair.first;
            res.isTrackLimited = idPair.second;
            // Ids from the service carry the com.huawei.hwid version code as their update time, or
            // 0 if it cannot be read.
            res.updateTime = getHwidVersionCode(context);
        }
        // Never null: when the service yields nothing, an OaidInfo with a null id and updateTime 0
        // is returned.
        return res;
    }

    @Override
    public boolean isAvailable(Context context) {
        return isHwidAvailable(context);
    }

    /**
     * Adds updateTime to IdResult; OaidClient copies it into oaidUpdateTime when this subtype is
     * returned.
     */
    static class OaidInfo extends IdResult {

        long updateTime = 0L;

    }

}
