/*
 * Runs three DownloadInfo checks across processes, each a synchronous transaction that returns a
 * boolean: code 1 isAllowed, code 2 isValid, code 3 check. Every request uses the same layout, the
 * token then a 1 or 0 presence flag then the DownloadInfo body when present, and every reply is
 * writeNoException followed by an int. Because the three layouts are identical, only the code
 * tells the Stub which method to call. Swapping two codes on one side would not fail but would
 * quietly run the wrong check. The caller recycles its parcels in finally blocks whatever transact
 * does.
 */
package app.download.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Cross-process twin of DownloadChecker (intercept, notification click, delete dialog).
 */
public interface RemoteDownloadChecker extends IInterface {
    boolean isAllowed(DownloadInfo info) throws RemoteException;

    boolean isValid(DownloadInfo info) throws RemoteException;

    boolean check(DownloadInfo info) throws RemoteException;

    /** The binder side: subclasses implement the methods and receive the calls in onTransact. */
    abstract class Stub extends Binder implements RemoteDownloadChecker {
        /**
         * Proxy and stub both depend on this string; enforceInterface throws SecurityException
         * when the incoming token differs.
         */
        private static final String DESCRIPTOR = "app.download.aidl.RemoteDownloadChecker";

        public Stub() {
            // Attaching the descriptor makes asInterface give same-process callers this object
            // directly, with no parceling.
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object when it lives in this process, else a proxy over the binder; null for null. */
        public static RemoteDownloadChecker asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof RemoteDownloadChecker) {
                return (RemoteDownloadChecker) iin;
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
                    // Flag 0 yields a null info passed straight to isAllowed; flag non-zero
                    // rebuilds it with CREATOR from the bytes that follow.
                    DownloadInfo info = data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null;
                    boolean result = this.isAllowed(info);
                    reply.writeNoException();
                    // The result goes out as 1 or 0, and the proxy treats any non-zero as true.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    // Same decoding as code 1; only the method called differs.
                    DownloadInfo info = data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null;
                    boolean result = this.isValid(info);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 3: {
                    data.enforceInterface(DESCRIPTOR);
                    // Same decoding again, routed to check.
                    DownloadInfo info = data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null;
                    boolean result = this.check(info);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
            }
            // Unrecognized codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /** The caller side: writes the token and arguments, transacts synchronously and reads the reply. */
        private static class Proxy implements RemoteDownloadChecker {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean isAllowed(DownloadInfo info) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The flag comes before the body so the stub can tell a null info from a
                    // present one.
                    if (info != null) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 1 must stay paired with isAllowed in the stub's switch.
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isValid(DownloadInfo info) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (info != null) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 2 pairs with isValid in the stub.
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean check(DownloadInfo info) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (info != null) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 3 pairs with check in the stub.
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    // Runs even when transact or readException throws, so pooled parcels are
                    // always returned.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
