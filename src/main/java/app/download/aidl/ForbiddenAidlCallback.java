/*
 * Binder interface with two calls: one asks whether downloading is forbidden, and the other
 * delivers a list of forbidden URLs. The stub maps transaction codes 1 and 2 onto onForbiddenUrls
 * and isForbidden. The proxy sends the same codes, always writing the descriptor token first.
 * asInterface picks the local object when the binder is in this process and a proxy otherwise. If
 * transact reports a code as unhandled and a static default implementation is set, the proxy calls
 * that default instead.
 */
package app.download.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * 下载禁止状态回调的AIDL接口
 */
public interface ForbiddenAidlCallback extends IInterface {

    boolean isForbidden() throws RemoteException;

    void onForbiddenUrls(List<String> forbiddenUrls) throws RemoteException;
    abstract class ForbiddenCallbackStub extends Binder implements ForbiddenAidlCallback {
        /**
         * Written first by the proxy and checked by enforceInterface in both stub branches; both
         * sides must hold the identical string.
         */
        private static final String DESCRIPTOR = "com.ss.android.socialbase.downloader.depend.IDownloadForbiddenAidlCallback";
        /**
         * These codes must match between proxy and stub; renumbering only one side would route
         * calls to the wrong method.
         */
        private static final int TRANSACTION_onForbiddenUrls = 1;
        private static final int TRANSACTION_isForbidden = 2;

        public ForbiddenCallbackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ForbiddenAidlCallback getDefaultImpl() {
            return ForbiddenCallbackProxy.sDefaultImpl;
        }

        public static ForbiddenAidlCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // For a non-null binder, a missing local object, or a local object of another
            // interface type, gets a proxy, so the result always implements this interface.
            if (iin == null || !(iin instanceof ForbiddenAidlCallback)) {
                return new ForbiddenCallbackProxy(obj);
            }
            return (ForbiddenAidlCallback) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            switch (i) {
                case TRANSACTION_onForbiddenUrls:
                    parcel.enforceInterface(DESCRIPTOR);
                    // The list is rebuilt from the parcel as a string list; the reply carries only
                    // the no-exception marker.
                    onForbiddenUrls(parcel.createStringArrayList());
                    parcel2.writeNoException();
                    return true;
                case TRANSACTION_isForbidden:
                    parcel.enforceInterface(DESCRIPTOR);
                    boolean _result = isForbidden();
                    parcel2.writeNoException();
                    // The boolean travels as int 1 or 0, and the proxy treats any non-zero value
                    // as true.
                    parcel2.writeInt(_result ? 1 : 0);
                    return true;
                case INTERFACE_TRANSACTION:
                    parcel2.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(i, parcel, parcel2, i2);
            }
        }

        private static class ForbiddenCallbackProxy implements ForbiddenAidlCallback {
            /**
             * Static fallback shared by all proxies and returned by getDefaultImpl.
             */
            public static ForbiddenAidlCallback sDefaultImpl;
            private IBinder mRemote;

            ForbiddenCallbackProxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public void onForbiddenUrls(List<String> forbiddenUrls) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeStringList(forbiddenUrls);
                    // The fallback runs only when transact returns false and a default is set;
                    // otherwise readException rethrows any exception the remote side reported.
                    if (!mRemote.transact(ForbiddenCallbackStub.TRANSACTION_onForbiddenUrls, parcel, reply, 0) && ForbiddenCallbackStub.getDefaultImpl() != null) {
                        ForbiddenCallbackStub.getDefaultImpl().onForbiddenUrls(forbiddenUrls);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public boolean isForbidden() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // Starts false, so a zero reply int leaves the result false.
                boolean result = false;
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    if (!mRemote.transact(ForbiddenCallbackStub.TRANSACTION_isForbidden, parcel, reply, 0) && ForbiddenCallbackStub.getDefaultImpl() != null) {
                        result = ForbiddenCallbackStub.getDefaultImpl().isForbidden();
                        return result;
                    }
                    reply.readException();
                    if (0 != reply.readInt()) {
                        result = true;
                    }
                } finally {
                    // Both parcels are recycled on every exit, including the fallback return.
                    reply.recycle();
                    parcel.recycle();
                }
                return result;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

        }
    }
}
