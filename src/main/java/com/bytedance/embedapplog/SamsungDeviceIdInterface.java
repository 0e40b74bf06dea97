/*
 * Binder client for a remote service that returns an OAID string. asInterface gives the in-process
 * object when the descriptor matches a local implementation of this interface, and otherwise a
 * SamsungDeviceIdProxy that marshals the call by hand.
 */
package com.bytedance.embedapplog;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SamsungDeviceIdInterface extends IInterface {
    String getOaid() throws RemoteException;

    abstract class SamsungDeviceIdStub extends Binder implements SamsungDeviceIdInterface {
        public static SamsungDeviceIdInterface asInterface(IBinder binder) {
            if (binder == null) {
                // A null binder gives null instead of a proxy around nothing.
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface("com.samsung.android.deviceidservice.IDeviceIdService");
            if (iInterface != null && iInterface instanceof SamsungDeviceIdInterface) {
                return (SamsungDeviceIdInterface) iInterface;
            }
            // A local object of a different type also falls through to a proxy.
            return new SamsungDeviceIdProxy(binder);
        }

        static class SamsungDeviceIdProxy implements SamsungDeviceIdInterface {

            private IBinder remote;

            SamsungDeviceIdProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public String getOaid() throws RemoteException {
                // Both parcels are recycled in finally, on both success and failure.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String result;
                try {
                    _data.writeInterfaceToken("com.samsung.android.deviceidservice.IDeviceIdService");
                    // Code 1 is sent with flags 0, so this call waits for the reply. readException
                    // then rethrows any exception that the service wrote before the string.
                    remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }

    }
}
