/*
 * Binder client for a remote OAID service. asInterface returns the in-process implementation when
 * one is registered under the descriptor, and otherwise a MsaIdProxy that writes the request
 * parcel, performs the transaction and reads back the string.
 */
package com.bytedance.embedapplog;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MsaIdInterface extends IInterface {

    String getOaid() throws RemoteException;

    public static abstract class MsaIdStub extends Binder implements MsaIdInterface {

        public static MsaIdInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface iInterface = binder.queryLocalInterface("com.bun.lib.MsaIdInterface");
                // A null binder gives null. A local object of the wrong type falls back to a
                // proxy.
                return iInterface != null && iInterface instanceof MsaIdInterface ? (MsaIdInterface) iInterface : new MsaIdProxy(binder);
            }
        }

        static class MsaIdProxy implements MsaIdInterface {

            private IBinder remote;

            MsaIdProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getOaid() throws RemoteException {
                // The parcels are recycled in finally, even if the transaction throws. The call
                // writes the descriptor, sends code 3 as a blocking call, and rethrows any
                // exception the service reported before it reads the string.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String result;
                try {
                    _data.writeInterfaceToken("com.bun.lib.MsaIdInterface");
                    remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }
        }

    }
}
