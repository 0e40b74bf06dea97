/*
 * Supplies the ServiceOaidProvider hooks for the "com.zui.deviceidservice" package: an explicit
 * Intent for its DeviceidService class, and a converter that wraps the binder with
 * ZuiDeviceIdStub.asInterface and calls getOaid.
 */
package com.bytedance.embedapplog;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

final class ZuiOaidProvider extends ServiceOaidProvider<ZuiDeviceIdInterface> {

    ZuiOaidProvider() {
        // The same package name drives the installed-package check in the base class.
        super("com.zui.deviceidservice");
    }

    @Override
    protected ServiceBlockingCall.BinderConverter<ZuiDeviceIdInterface, String> createConverter() {
        return new ServiceBlockingCall.BinderConverter<ZuiDeviceIdInterface, String>() {
            @Override
            public ZuiDeviceIdInterface toInterface(IBinder binder) {
                return ZuiDeviceIdInterface.ZuiDeviceIdStub.asInterface(binder);
            }

            @Override
            public String callService(ZuiDeviceIdInterface service) throws RemoteException {
                // A null interface yields null, which the base class turns into a null IdResult.
                return service == null ? null : service.getOaid();
            }
        };
    }

    @Override
    protected Intent createIntent(Context context) {
        Intent intent = new Intent();
        intent.setClassName("com.zui.deviceidservice", "com.zui.deviceidservice.DeviceidService");
        return intent;
    }

}
