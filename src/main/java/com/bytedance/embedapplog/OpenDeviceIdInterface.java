/*
 * Binder client for a remote service with two calls: getOaid, sent as code 1, returns a string,
 * and isSupported, sent as code 2, returns a flag. asInterface returns a local implementation when
 * the binder's descriptor matches one in this process, and otherwise wraps the binder in
 * OpenDeviceIdProxy. Each proxy method takes two pooled parcels, writes the interface token, makes
 * a blocking transaction, rethrows any exception the service wrote into the reply, reads the
 * result, and recycles both parcels in finally.
 */
package com.bytedance.embedapplog;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OpenDeviceIdInterface extends IInterface {
    String getOaid() throws RemoteException;

    boolean isSupported() throws RemoteException;

    public static abstract class OpenDeviceIdStub extends Binder implements OpenDeviceIdInterface {
        public static OpenDeviceIdInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface iInterface = binder.queryLocalInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                // A null binder gives null. A local object that doesn't implement this interface
                // still gets a proxy.
                return iInterface != null && iInterface instanceof OpenDeviceIdInterface ? (OpenDeviceIdInterface) iInterface : new OpenDeviceIdProxy(binder);
            }
        }

        static class OpenDeviceIdProxy implements OpenDeviceIdInterface {
            private IBinder remote;

            OpenDeviceIdProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public String getOaid() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String result;
                try {
                    _data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                    // Flags 0 make this a blocking call that waits for the reply.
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

            @Override
            public boolean isSupported() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean result;
                try {
                    _data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                    remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    // The service returns the flag as an int: 0 means false and any other value
                    // means true.
                    result = _reply.readInt() != 0;
                } finally {
                    // Recycled even when transact or readException throws, so the parcels go back
                    // to the pool on every path.
                    _reply.recycle();
                    _data.recycle();
                }

                return result;
            }
        }
    }
}
