/*
 * Carries one yes-or-no question across processes: a caller calls intercept on the Proxy, which
 * sends transaction 1 holding only the interface token. The Stub in the owning process runs the
 * subclass's intercept and writes the answer back as an int. Each call blocks until the reply
 * comes, and an exception the stub side writes is thrown again in the caller by readException.
 */
package app.download.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Cross-process boolean supplier (StatusProvider).
 */
public interface DownloadInterceptor2 extends IInterface {
    boolean intercept() throws RemoteException;

    /** The binder side: subclasses implement the methods and receive the calls in onTransact. */
    abstract class InterceptorStub extends Binder implements DownloadInterceptor2 {
        /**
         * The proxy writes this token and the stub checks it, so both must hold the same string or
         * enforceInterface rejects the call.
         */
        private static final String DESCRIPTOR = "app.download.aidl.DownloadInterceptor2";

        public InterceptorStub() {
            // Registering under the descriptor lets queryLocalInterface in asInterface find this
            // object in its own process, so same-process calls skip parceling.
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object when it lives in this process, else a proxy over the binder; null for null. */
        public static DownloadInterceptor2 asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof DownloadInterceptor2) {
                return (DownloadInterceptor2) iin;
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
                // The framework's standard descriptor query, answered without a token check.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.intercept();
                    reply.writeNoException();
                    // Booleans travel as ints; the proxy reads any non-zero value as true.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        /** The caller side: writes the token and arguments, transacts synchronously and reads the reply. */
        private static class Proxy implements DownloadInterceptor2 {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean intercept() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make a two-way call, so this thread waits for the stub's reply.
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
