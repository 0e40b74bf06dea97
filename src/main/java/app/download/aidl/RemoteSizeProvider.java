package app.download.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Cross-process twin of DelayCalculator: the delay before a retry from its index and the total.
 */
public interface RemoteSizeProvider extends IInterface {
    long getSize(int status, int beforeRetry) throws RemoteException;

    /** The binder side: subclasses implement the methods and receive the calls in onTransact. */
    abstract class Stub extends Binder implements RemoteSizeProvider {
        private static final String DESCRIPTOR = "app.download.aidl.RemoteSizeProvider";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object when it lives in this process, else a proxy over the binder; null for null. */
        public static RemoteSizeProvider asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof RemoteSizeProvider) {
                return (RemoteSizeProvider) iin;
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
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1: {
                    data.enforceInterface(DESCRIPTOR);
                    int status = data.readInt();
                    int beforeRetry = data.readInt();
                    long result = this.getSize(status, beforeRetry);
                    reply.writeNoException();
                    reply.writeLong(result);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        /** The caller side: writes the token and arguments, transacts synchronously and reads the reply. */
        private static class Proxy implements RemoteSizeProvider {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public long getSize(int status, int beforeRetry) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(status);
                    data.writeInt(beforeRetry);
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
