/*
 * Sends a download error, its cause and a retry limit from one process to another over binder IPC.
 * asInterface returns the in-process DependStub or a Proxy. Proxy.onDownloadError packs the token,
 * the presence-flagged DownloadInfo and BaseException, then the int, and sends them as transaction
 * 1. DependStub.onTransact unpacks them in the same order before calling the subclass.
 */
package app.download.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Cross-process twin of DownloadErrorListener.
 */
public interface DownloadDepend extends IInterface {
    /**
     * retryLimit is sent as a plain int with no presence flag, so any value, including 0 or a
     * negative number, reaches the other side as given.
     */
    void onDownloadError(DownloadInfo info, BaseException e, int retryLimit) throws RemoteException;

    /** The binder side: subclasses implement the methods and receive the calls in onTransact. */
    abstract class DependStub extends Binder implements DownloadDepend {
        /**
         * Request token and local-lookup key. Because it differs from the other descriptors in
         * this package, queryLocalInterface never hands back one of their stubs as a
         * DownloadDepend.
         */
        private static final String DESCRIPTOR = "app.download.aidl.DownloadDepend";

        public DependStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object when it lives in this process, else a proxy over the binder; null for null. */
        public static DownloadDepend asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof DownloadDepend) {
                return (DownloadDepend) iin;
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
                    DownloadInfo info = data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null;
                    BaseException e = data.readInt() != 0 ? BaseException.CREATOR.createFromParcel(data) : null;
                    // Read last because the Proxy writes it after both objects. Example: with info
                    // present and e null, the parcel holds 1, the info's fields, 0 and then
                    // retryLimit.
                    int retryLimit = data.readInt();
                    this.onDownloadError(info, e, retryLimit);
                    reply.writeNoException();
                    return true;
                }
            }
            // Only code 1 and the descriptor query are handled here.
            return super.onTransact(code, data, reply, flags);
        }

        /** The caller side: writes the token and arguments, transacts synchronously and reads the reply. */
        private static class Proxy implements DownloadDepend {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onDownloadError(DownloadInfo info, BaseException e, int retryLimit) throws RemoteException {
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
                    if (e != null) {
                        data.writeInt(1);
                        e.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(retryLimit);
                    // Blocks until the other side's onDownloadError returns. Exceptions it records
                    // come back through readException.
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
