/*
 * Carries a task's notification callback between processes over three synchronous transactions:
 * code 1 onEvent, code 2 getTag and code 3 checkEnabled. For onEvent the Proxy writes the event
 * int, then a 1 or 0 presence flag, then the DownloadInfo body only when present, then tag and
 * extra. The Stub reads the same fields in the same order. For example, onEvent(3, null, "t",
 * null) writes token, 3, 0, "t", null, and the stub hands the subclass info as null with no body
 * read. Only getTag and checkEnabled return a value. Remote exceptions reach the caller through
 * writeNoException and readException.
 */
package app.download.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Cross-process twin of LocalCallback, a task's notification callback.
 */
public interface RemoteCallback extends IInterface {
    void onEvent(int event, DownloadInfo info, String tag, String extra) throws RemoteException;

    String getTag() throws RemoteException;

    boolean checkEnabled(boolean enabled) throws RemoteException;

    /** The binder side: subclasses implement the methods and receive the calls in onTransact. */
    abstract class Stub extends Binder implements RemoteCallback {
        /**
         * Must match on both sides: the proxy writes it as the token and enforceInterface checks
         * it before any argument is read.
         */
        private static final String DESCRIPTOR = "app.download.aidl.RemoteCallback";

        public Stub() {
            // Lets asInterface return this object itself to callers in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object when it lives in this process, else a proxy over the binder; null for null. */
        public static RemoteCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof RemoteCallback) {
                return (RemoteCallback) iin;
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
                    // Standard descriptor query; it arrives without an interface token, so it is
                    // answered before any enforceInterface.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1: {
                    data.enforceInterface(DESCRIPTOR);
                    int event = data.readInt();
                    // A 0 flag means no body follows; reading a body after a 0 would take tag's
                    // bytes as DownloadInfo fields.
                    DownloadInfo info = data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null;
                    String tag = data.readString();
                    // Both strings may be null; writeString and readString carry null as null.
                    String extra = data.readString();
                    // The subclass runs inside the binder transaction, and the proxy's caller
                    // stays blocked until it returns.
                    this.onEvent(event, info, tag, extra);
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = this.getTag();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case 3: {
                    data.enforceInterface(DESCRIPTOR);
                    // The boolean argument arrives as an int, non-zero meaning true.
                    boolean enabled = data.readInt() != 0;
                    boolean result = this.checkEnabled(enabled);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
            }
            // Any other code goes to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /** The caller side: writes the token and arguments, transacts synchronously and reads the reply. */
        private static class Proxy implements RemoteCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onEvent(int event, DownloadInfo info, String tag, String extra) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(event);
                    // The presence flag lets a null info cross; the stub reads the flag first and
                    // skips the body on 0.
                    if (info != null) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeString(tag);
                    data.writeString(extra);
                    // Code 1 selects onEvent in the stub's switch; the two sides are tied only by
                    // these numbers.
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getTag() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean checkEnabled(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Booleans are sent as 1 or 0 because the stub decodes them with readInt.
                    data.writeInt(enabled ? 1 : 0);
                    remote.transact(3, data, reply, 0);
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
