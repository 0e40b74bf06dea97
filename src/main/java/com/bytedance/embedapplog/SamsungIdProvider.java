/*
 * Supplies the service intent and the Binder converter that ServiceOaidProvider uses to fetch an
 * OAID. The intent names the service class explicitly. The converter turns the binder into the
 * interface through SamsungDeviceIdStub and then calls getOaid.
 */
package com.bytedance.embedapplog;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * 三星的OAID获取
 */
final class SamsungIdProvider extends ServiceOaidProvider<SamsungDeviceIdInterface> {
    private static final String SAMSUNG_OAID_CLASSNAME = "com.samsung.android.deviceidservice.DeviceIdService";
    private static final String SAMSUNG_OAID_PKG = "com.samsung.android.deviceidservice";

    SamsungIdProvider() {
        // The base class receives the service package name.
        super(SAMSUNG_OAID_PKG);
    }

    @Override
    protected ServiceBlockingCall.BinderConverter<SamsungDeviceIdInterface, String> createConverter() {
        return new ServiceBlockingCall.BinderConverter<SamsungDeviceIdInterface, String>() {
            @Override
            public String callService(SamsungDeviceIdInterface o) throws RemoteException {
                // The interface is used without a null check.
                return o.getOaid();
            }

            @Override
            public SamsungDeviceIdInterface toInterface(IBinder binder) {
                return SamsungDeviceIdInterface.SamsungDeviceIdStub.asInterface(binder);
            }
        };
    }

    @Override
    protected Intent createIntent(Context context) {
        Intent intent = new Intent();
        intent.setClassName(SAMSUNG_OAID_PKG, SAMSUNG_OAID_CLASSNAME);
        return intent;
    }
}
