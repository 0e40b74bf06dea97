/*
 * Binder interface that maps a file path and a directory to a Uri, so the lookup can run in
 * another process. The stub unpacks the two strings and calls getFileUri. The proxy packs them,
 * sends transaction 1 and rebuilds the Uri from the reply. A null Uri travels as a leading int
 * flag of 0, and a non-null one as 1 followed by the Uri's own parcel form. Both sides must
 * therefore read and write in exactly this order.
 */
package app.download.aidl;

import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface FileUriProvider extends IInterface {

    Uri getFileUri(String filePath, String dir) throws RemoteException;

    abstract class FileUriProviderStub extends Binder implements FileUriProvider {
        private static final String DESCRIPTOR = "com.ss.android.socialbase.downloader.depend.IDownloadAidlFileProvider";

        public FileUriProviderStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static FileUriProvider getDefaultImpl() {
            return FileUriProviderProxy.sDefaultImpl;
        }

        /**
         * Returns null for a null binder and the in-process object when there is one; otherwise it
         * wraps the binder in a new proxy.
         */
        public static FileUriProvider asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof FileUriProvider))) {
                return ((FileUriProvider) iin);
            }
            return new FileUriProvider.FileUriProviderStub.FileUriProviderProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case 1: {
                    data.enforceInterface(DESCRIPTOR);
                    // The strings are read in the order the proxy wrote them, path first and then
                    // directory; swapping the order on one side would silently swap the arguments.
                    String filePath1 = data.readString();
                    String dir1 = data.readString();
                    Uri fileUri = this.getFileUri(filePath1, dir1);
                    reply.writeNoException();
                    // The int flag comes before the Uri so the reader knows whether a Uri follows;
                    // for example, a null result writes only 0.
                    if ((fileUri != null)) {
                        reply.writeInt(1);
                        // Flag value 1 marks the Uri as being written as a return value.
                        fileUri.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }
        private static class FileUriProviderProxy implements FileUriProvider {
            /**
             * Static fallback used by every proxy when the remote side does not handle the
             * transaction.
             */
            public static FileUriProvider sDefaultImpl;
            private IBinder mRemote;
            FileUriProviderProxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public Uri getFileUri(String filePath1, String dir1) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                Uri _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(filePath1);
                    data.writeString(dir1);
                    boolean _status = this.mRemote.transact(1, data, reply, 0);
                    // Falls back to the default implementation only when transact returns false
                    // and one is set; otherwise the reply is parsed normally.
                    if (!_status && FileUriProvider.FileUriProviderStub.getDefaultImpl() != null) {
                        _result = FileUriProvider.FileUriProviderStub.getDefaultImpl().getFileUri(filePath1, dir1);
                        return _result;
                    }
                    reply.readException();
                    // Any non-zero flag means a Uri follows, which is read with Uri.CREATOR; zero
                    // yields null.
                    if ((0 != reply.readInt())) {
                        _result = Uri.CREATOR.createFromParcel(reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    // Recycling in finally releases both parcels even when readException throws or
                    // the fallback returns early.
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

        }
    }
}
