/*
 * Supplies what a service-based id lookup needs for one vendor id service: an explicit intent
 * naming the service to bind, and a converter that turns the bound binder into an interface and
 * asks it for the id.
 */
package com.bytedance.embedapplog;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

final class AsusDeviceIdProvider extends ServiceOaidProvider<AsusIdInterface> {

    AsusDeviceIdProvider() {
        // Passes the service's package name, the same package the intent below targets.
        super("com.asus.msa.SupplementaryDID");
    }

    @Override
    protected ServiceBlockingCall.BinderConverter<AsusIdInterface, String> createConverter() {
        return new ServiceBlockingCall.BinderConverter<AsusIdInterface, String>() {
            @Override
            public AsusIdInterface toInterface(IBinder service) {
                return AsusIdInterface.AsusIdStub.asInterface(service);
            }

            @Override
            public String callService(AsusIdInterface inf) throws RemoteException {
                // A binder that could not be converted gives a null id instead of throwing.
                if (inf == null) {
                    return null;
                }
                return inf.getOaid();
            }
        };
    }

    @Override
    protected Intent createIntent(Context ctx) {
        Intent intent = new Intent();
        intent.setAction("com.asus.msa.action.ACCESS_DID");
        intent.setComponent(new ComponentName("com.asus.msa.SupplementaryDID",
                "com.asus.msa.SupplementaryDID.SupplementaryDIDService"));
        return intent;
    }
}
