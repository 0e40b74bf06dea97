/*
 * Defines a binder interface that turns a content length into a chunk count, so the count can be
 * computed in another process. The nested stub receives incoming calls and dispatches them to
 * calculateChunkCount. asInterface gives callers either the local object or a proxy that packs the
 * call into a parcel. Proxy and stub must agree on the descriptor and on transaction code 1, which
 * carries one long argument and one int result.
 */
package app.download.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ChunkCountCalculator extends IInterface {

    int calculateChunkCount(long contentLen) throws RemoteException;

    abstract class ChunkCountCalculatorStub extends Binder implements ChunkCountCalculator {
        /**
         * Token that the proxy writes and the stub checks on every call; enforceInterface throws
         * on a mismatch, so both sides must use the same string.
         */
        private static final String DESCRIPTOR = "com.ss.android.socialbase.downloader.depend.IChunkCntAidlCalculator";

        public ChunkCountCalculatorStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ChunkCountCalculator getDefaultImpl() {
            return ChunkCountCalculatorProxy.sDefaultImpl;
        }

        /**
         * Returns null for a null binder and the object itself when it lives in this process, so
         * no parceling happens. Otherwise it creates a new proxy on each call.
         */
        public static ChunkCountCalculator asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ChunkCountCalculator))) {
                return ((ChunkCountCalculator) iin);
            }
            return new ChunkCountCalculator.ChunkCountCalculatorStub.ChunkCountCalculatorProxy(obj);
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
                // Code 1 reads exactly one long, in the order the proxy wrote it, then replies
                // with the no-exception marker followed by the int count.
                case 1: {
                    data.enforceInterface(DESCRIPTOR);
                    long calculateChunkCount1 = data.readLong();
                    int res = this.calculateChunkCount(calculateChunkCount1);
                    reply.writeNoException();
                    reply.writeInt(res);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }
        private static class ChunkCountCalculatorProxy implements ChunkCountCalculator {
            /**
             * Static fallback shared by all proxies and read through getDefaultImpl; it is
             * consulted only when transact returns false.
             */
            public static ChunkCountCalculator sDefaultImpl;
            private IBinder mRemote;
            ChunkCountCalculatorProxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public int calculateChunkCount(long calculateChunkCount1) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int res;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(calculateChunkCount1);
                    boolean _status = this.mRemote.transact(1, data, reply, 0);
                    // transact returns false when the remote side does not handle the code. If a
                    // default implementation is set, the call is served by it instead; otherwise
                    // the reply is read as usual.
                    if (!_status && ChunkCountCalculator.ChunkCountCalculatorStub.getDefaultImpl() != null) {
                        res = ChunkCountCalculator.ChunkCountCalculatorStub.getDefaultImpl().calculateChunkCount(calculateChunkCount1);
                        return res;
                    }
                    reply.readException();
                    res = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return res;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

        }
    }

}
