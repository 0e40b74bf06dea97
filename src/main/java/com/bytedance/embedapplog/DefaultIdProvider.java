package com.bytedance.embedapplog;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * For makers without an id service of their own: the shared mdid service ("com.mdid.msa"),
 * reached through MsaIdInterface. Without that package the provider is unavailable.
 */
final class DefaultIdProvider extends ServiceOaidProvider<MsaIdInterface> {

    DefaultIdProvider() {
        super("com.mdid.msa");
    }

    @Override
    protected ServiceBlockingCall.BinderConverter<MsaIdInterface, String> createConverter() {
        return new ServiceBlockingCall.BinderConverter<MsaIdInterface, String>() {
            @Override
            public MsaIdInterface toInterface(IBinder binder) {
                return MsaIdInterface.MsaIdStub.asInterface(binder);
            }

            @Override
            public String callService(MsaIdInterface service) throws RemoteException {
                return service == null ? null : service.getOaid();
            }
        };
    }

    @Override
    protected Intent createIntent(Context context) {
        return new Intent("com.bun.msa.action.bindto.service").setPackage("com.mdid.msa");
    }
}
