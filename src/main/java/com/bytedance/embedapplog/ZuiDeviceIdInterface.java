/*
 * Binder client for a remote service that returns an OAID string. asInterface returns the local
 * object when one is registered under the descriptor, and otherwise a ZuiDeviceIdProxy that writes
 * the token, performs the transaction and reads the reply.
 */
package com.bytedance.embedapplog;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ZuiDeviceIdInterface extends IInterface {
    String getOaid() throws RemoteException;

    abstract class ZuiDeviceIdStub extends Binder implements ZuiDeviceIdInterface {

        public static ZuiDeviceIdInterface asInterface(IBinder binder) {
            if (binder == null) {
                // A null binder gives null.
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface("com.zui.deviceidservice.IDeviceidInterface");
            if (iInterface != null && iInterface instanceof ZuiDeviceIdInterface) {
                return (ZuiDeviceIdInterface) iInterface;
            }
            // A local object of a different type also ends up wrapped in a proxy.
            return new ZuiDeviceIdProxy(binder);
        }

        static class ZuiDeviceIdProxy implements ZuiDeviceIdInterface {
            private IBinder remote;

            ZuiDeviceIdProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public String getOaid() throws RemoteException {
                // Both pooled parcels are recycled in finally, so they are released even when the
                // remote call fails.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String result;
                try {
                    _data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                    // Code 1 is sent with flags 0, which makes this a blocking call. readException
                    // rethrows any exception the service returned before the string is read.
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
