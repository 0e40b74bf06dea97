/*
 * Declares a binder interface with one call that sends a package name and two more strings to a
 * remote service and gets a string back. Stub.asInterface returns a local implementation when the
 * binder has one. Otherwise it wraps the binder in Proxy2, which marshals the call into a Parcel
 * transaction.
 */
package com.bytedance.embedapplog;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the com.heytap.openid.IOpenID service.
 */
public interface OpenIdInterface extends IInterface {

    /**
     * Queries an id from the remote service.
     */
    String getOpenId(String pkg, String v, String id) throws RemoteException;

    abstract class Stub extends Binder implements OpenIdInterface {
        /**
         * Returns the local implementation if there is one, else a remote proxy.
         */
        public static OpenIdInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface inf = obj.queryLocalInterface("com.heytap.openid.IOpenID");

            // A local object of another interface type is wrapped in a proxy as well.
            if (inf == null || !(inf instanceof OpenIdInterface)) {
                return new Proxy2(obj);
            }
            return (OpenIdInterface) inf;
        }

        static class Proxy2 implements OpenIdInterface {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getOpenId(String pkg, String v, String id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token and the three strings must be written in this order, with
                    // transaction code 1, to match what the service reads.
                    data.writeInterfaceToken("com.heytap.openid.IOpenID");
                    data.writeString(pkg);
                    data.writeString(v);
                    data.writeString(id);
                    remote.transact(1, data, reply, 0);
                    // Rethrows any exception the service wrote into the reply before the result
                    // string is read.
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Both parcels are recycled even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
