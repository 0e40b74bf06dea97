package com.bytedance.embedapplog;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * Lenovo builds carry the same device id service as ZUI, under the Lenovo maker name.
 */
final class LenovoOaidProvider extends ServiceOaidProvider<ZuiDeviceIdInterface> {

    LenovoOaidProvider() {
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
