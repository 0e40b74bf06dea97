/*
 * Checks a byte range across processes: the Proxy sends two longs and a RemoteRunnable binder in
 * one synchronous transaction, and the Stub reads them in the same order and returns a boolean.
 * The runnable crosses by reference, so when the checker calls invoke, RemoteRunnable's stub runs
 * the action back in the process that created it. For example, checkSegment(0, 1023, r) writes the
 * token, 0L, 1023L and r's binder, and the stub passes start 0, end 1023 and a proxy for r to the
 * subclass.
 */
package app.download.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Cross-process twin of RangeChecker: checks a byte range, with a runnable the checker may call back.
 */
public interface RemoteSegmentChecker extends IInterface {
    boolean checkSegment(long start, long end, RemoteRunnable r) throws RemoteException;

    /** The binder side: subclasses implement the methods and receive the calls in onTransact. */
    abstract class Stub extends Binder implements RemoteSegmentChecker {
        /**
         * Both sides rely on this token; enforceInterface throws SecurityException when it does
         * not match.
         */
        private static final String DESCRIPTOR = "app.download.aidl.RemoteSegmentChecker";

        public Stub() {
            // Lets asInterface hand same-process callers this object instead of a proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object when it lives in this process, else a proxy over the binder; null for null. */
        public static RemoteSegmentChecker asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof RemoteSegmentChecker) {
                return (RemoteSegmentChecker) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Framework descriptor query, answered before any token check.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1: {
                    data.enforceInterface(DESCRIPTOR);
                    long start = data.readLong();
                    long end = data.readLong();
                    // The binder is converted back into a RemoteRunnable, local or proxied; a null
                    // binder gives a null runnable.
                    RemoteRunnable r = RemoteRunnable.Stub.asInterface(data.readStrongBinder());
                    boolean result = this.checkSegment(start, end, r);
                    reply.writeNoException();
                    // The result is sent as 1 or 0; the proxy reads any non-zero value as true.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        /** The caller side: writes the token and arguments, transacts synchronously and reads the reply. */
        private static class Proxy implements RemoteSegmentChecker {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean checkSegment(long start, long end, RemoteRunnable r) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // start must go before end, matching the stub's two readLong calls.
                    data.writeLong(start);
                    data.writeLong(end);
                    // A null runnable goes over as a null binder, and the stub gets null.
                    data.writeStrongBinder(r != null ? r.asBinder() : null);
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    // Returns both parcels to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
