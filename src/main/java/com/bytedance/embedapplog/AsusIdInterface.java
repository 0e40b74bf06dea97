/*
 * Binder client for a remote service that returns an OAID string. asInterface turns an IBinder
 * into this interface. It returns the local object when one of the right type is registered under
 * the descriptor, and otherwise wraps the binder in AsusIdProxy, which marshals the call by hand.
 */
package com.bytedance.embedapplog;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AsusIdInterface extends IInterface {

    String getOaid() throws RemoteException;

    abstract static class AsusIdStub extends Binder implements AsusIdInterface {
        public static AsusIdInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface iInterface = binder.queryLocalInterface("com.asus.msa.SupplementaryDID.IDidAidlInterface");
                // A null binder gives null. A local object of another type still gets a proxy.
                return (iInterface != null && iInterface instanceof AsusIdInterface) ? (AsusIdInterface) iInterface : new AsusIdProxy(binder);
            }
        }

        static class AsusIdProxy implements AsusIdInterface {
            private IBinder remote;

            AsusIdProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public String getOaid() throws RemoteException {
                // Both parcels come from the pool and are recycled in finally, even when transact
                // or readException throws. The call writes the descriptor token, sends code 3 as a
                // blocking call, and rethrows any exception the service sent back before it reads
                // the string.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.asus.msa.SupplementaryDID.IDidAidlInterface");
                    remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

    }
}
