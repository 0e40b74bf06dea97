/*
 * Carries one notice across processes: when the cache side has read its stored data, it calls
 * onDataRestored with two maps, and the receiving process gets them through the Stub's onTransact.
 * asInterface hands back the local object when it lives in the same process, and otherwise wraps
 * the remote binder in a Proxy whose call blocks until the receiver returns.
 */
package app.download.db.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.Map;

/**
 * Told, across processes, what a restore of the SQLite cache read: infos and chunk lists by task id.
 */
public interface DownloadCacheCallback extends IInterface {

    void onDataRestored(Map infoMap, Map chunkMap) throws RemoteException;

    abstract class Stub extends Binder implements DownloadCacheCallback {
        private static final String DESCRIPTOR = "app.download.db.aidl.DownloadCacheCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static DownloadCacheCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof DownloadCacheCallback) {
                return (DownloadCacheCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Transaction codes are the 1-based positions of the methods above.
            if (code < FIRST_CALL_TRANSACTION || code > FIRST_CALL_TRANSACTION + 0) {
                return super.onTransact(code, data, reply, flags);
            }
            // The token check comes after the range check, so unknown codes reach Binder's default
            // handling unchecked; a mismatched token makes enforceInterface throw a
            // SecurityException.
            data.enforceInterface(DESCRIPTOR);
            switch (code - FIRST_CALL_TRANSACTION) {
                case 0: {
                    // The maps are read in the order the Proxy wrote them, infoMap first. The
                    // stub's class loader lets readHashMap rebuild the values it parcels by class,
                    // and each map arrives as a new HashMap.
                    onDataRestored(data.readHashMap(getClass().getClassLoader()), data.readHashMap(getClass().getClassLoader()));
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements DownloadCacheCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onDataRestored(Map infoMap, Map chunkMap) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeMap(infoMap);
                    data.writeMap(chunkMap);
                    // Flags 0 makes the call synchronous: the caller waits until onDataRestored
                    // has finished on the other side, and readException then rethrows any
                    // exception reported in the reply.
                    remote.transact(FIRST_CALL_TRANSACTION + 0, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }
    }
}
