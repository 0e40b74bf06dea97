/*
 * Exposes a monitor across processes through three synchronous transactions. Code 1 returns the
 * tag string. Code 2 sends one string and returns nothing. Code 3 returns an int array. The Proxy
 * writes the token and any argument, the Stub's onTransact checks the token, calls the subclass
 * and writes writeNoException before any result, and the Proxy reads them back in that same order.
 * The Proxy and the Stub are matched only by these codes and by parcel order, so a change to one
 * side needs the same change on the other.
 */
package app.download.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Cross-process twin of the task monitor (JsonCallback): its tag text, events as JSON text, and status codes.
 */
public interface DownloadMonitorDepend extends IInterface {
    String getMonitorTag() throws RemoteException;

    void setMonitorTag(String json) throws RemoteException;

    int[] getStatusCodes() throws RemoteException;

    /** The binder side: subclasses implement the methods and receive the calls in onTransact. */
    abstract class Stub extends Binder implements DownloadMonitorDepend {
        /**
         * Shared by the proxy's writeInterfaceToken and the stub's enforceInterface; a mismatch
         * makes enforceInterface throw SecurityException.
         */
        private static final String DESCRIPTOR = "app.download.aidl.DownloadMonitorDepend";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object when it lives in this process, else a proxy over the binder; null for null. */
        public static DownloadMonitorDepend asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof DownloadMonitorDepend) {
                return (DownloadMonitorDepend) iin;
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
                // Standard descriptor query from the framework; it carries no interface token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = this.getMonitorTag();
                    reply.writeNoException();
                    // writeString accepts null, and the proxy's readString then returns null, so a
                    // null tag crosses unchanged.
                    reply.writeString(result);
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    String json = data.readString();
                    this.setMonitorTag(json);
                    // Written even with no result, so the caller's readException finds a clean
                    // header and returns normally.
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    data.enforceInterface(DESCRIPTOR);
                    int[] result = this.getStatusCodes();
                    reply.writeNoException();
                    // writeIntArray writes the length first, or -1 for a null array, which
                    // createIntArray on the proxy side turns back into null.
                    reply.writeIntArray(result);
                    return true;
                }
            }
            // Codes other than the three above fall to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /** The caller side: writes the token and arguments, transacts synchronously and reads the reply. */
        private static class Proxy implements DownloadMonitorDepend {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getMonitorTag() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setMonitorTag(String json) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The only argument, written after the token so the stub's single readString
                    // lines up with it.
                    data.writeString(json);
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int[] getStatusCodes() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                    // Builds a new array from the length prefix and elements the stub wrote.
                    return reply.createIntArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
