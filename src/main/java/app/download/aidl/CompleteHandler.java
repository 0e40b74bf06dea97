/*
 * Lets one process ask another, over Android binder IPC, whether it will take a completed download
 * and then have it do so. asInterface turns an IBinder into either the in-process stub or a Proxy.
 * Each Proxy call writes the interface token, a presence flag and the DownloadInfo, then sends
 * them under a fixed transaction code. The stub's onTransact reads them back in that order and
 * calls the subclass. Both sides must keep the same codes and layout.
 */
package app.download.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Cross-process twin of DownloadInterceptor: decides on and handles a completed download.
 */
public interface CompleteHandler extends IInterface {
    /**
     * Sent as transaction 1. The other side answers with an int, 1 for true and 0 for false, and
     * any non-zero value reads back as true.
     */
    boolean canHandleComplete(DownloadInfo info) throws RemoteException;

    /**
     * Sent as transaction 2. Nothing is returned, but the caller still waits until the other
     * side's implementation finishes.
     */
    void handleComplete(DownloadInfo info) throws RemoteException;

    /** The binder side: subclasses implement the methods and receive the calls in onTransact. */
    abstract class CompleteHandlerStub extends Binder implements CompleteHandler {
        /**
         * Written first in every request and checked by enforceInterface. It is also the key under
         * which attachInterface and queryLocalInterface find the local object, so both sides must
         * use the same string.
         */
        private static final String DESCRIPTOR = "app.download.aidl.CompleteHandler";

        public CompleteHandlerStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object when it lives in this process, else a proxy over the binder; null for null. */
        public static CompleteHandler asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Non-null only when the binder is a stub in this process; calls then go straight to
            // that object with no parcels.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof CompleteHandler) {
                return (CompleteHandler) iin;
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
                    // A 0 flag means the caller passed null, so no DownloadInfo is read and the
                    // method receives null.
                    DownloadInfo info = data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null;
                    boolean result = this.canHandleComplete(info);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    DownloadInfo info = data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null;
                    this.handleComplete(info);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes other than 1, 2 and the descriptor query fall through to Binder's default
            // handling.
            return super.onTransact(code, data, reply, flags);
        }

        /** The caller side: writes the token and arguments, transacts synchronously and reads the reply. */
        private static class Proxy implements CompleteHandler {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean canHandleComplete(DownloadInfo info) throws RemoteException {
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
                    // Flags 0 make this a blocking two-way call. A dead remote process surfaces
                    // here as a RemoteException.
                    remote.transact(1, data, reply, 0);
                    // Must come before readInt, because the reply starts with the header written
                    // by writeNoException. An exception recorded in that header is rethrown here.
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void handleComplete(DownloadInfo info) throws RemoteException {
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
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
