/*
 * Asks another process to test a ForbiddenAidlCallback, in one synchronous transaction that
 * returns a boolean. The Proxy sends the callback as a strong binder, not as copied data, so the
 * receiving side holds a live reference. Any call it makes through the proxy from
 * ForbiddenCallbackStub.asInterface runs on the caller's callback object in the caller's process.
 */
package app.download.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Cross-process twin of DownloadFilter.
 */
public interface RemoteListPredicate extends IInterface {
    boolean test(ForbiddenAidlCallback callback) throws RemoteException;

    /** The binder side: subclasses implement the methods and receive the calls in onTransact. */
    abstract class Stub extends Binder implements RemoteListPredicate {
        /**
         * The proxy's token and the stub's check both use this string, so it must stay identical
         * on each side.
         */
        private static final String DESCRIPTOR = "app.download.aidl.RemoteListPredicate";

        public Stub() {
            // Registered so asInterface returns this object itself within its own process.
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object when it lives in this process, else a proxy over the binder; null for null. */
        public static RemoteListPredicate asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof RemoteListPredicate) {
                return (RemoteListPredicate) iin;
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
                    // Standard descriptor query from the framework, answered without checking a
                    // token.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1: {
                    data.enforceInterface(DESCRIPTOR);
                    // Turns the received binder back into a ForbiddenAidlCallback, local or
                    // proxied, before test runs.
                    ForbiddenAidlCallback callback = ForbiddenAidlCallback.ForbiddenCallbackStub.asInterface(data.readStrongBinder());
                    boolean result = this.test(callback);
                    reply.writeNoException();
                    // The boolean result travels as 1 or 0.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        /** The caller side: writes the token and arguments, transacts synchronously and reads the reply. */
        private static class Proxy implements RemoteListPredicate {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean test(ForbiddenAidlCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder; otherwise its binder goes over by
                    // reference.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    // Any non-zero int from the stub counts as true.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
