/*
 * Moves every download-cache call between processes over one binder interface. A caller holding
 * the Proxy writes the interface token and the arguments into a Parcel, then transacts with a code
 * fixed by the method's declaration order. It blocks until the serving Stub's onTransact has read
 * the arguments back, run the method on its implementation and written the result. When the
 * implementation lives in the caller's process, asInterface returns it and such calls skip
 * parceling. DownloadInfo and DownloadChunk travel through their own writeToParcel and CREATOR,
 * each nullable object behind a 1 or 0 marker, lists as typed lists and booleans as ints.
 */
package app.download.db.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import java.util.List;

/**
 * Cross-process form of the SQLite download cache: the cache process serves it
 * (DownloadSqliteCache through SqlDownloadCacheService) and SqlDownloadCacheAidlWrapper calls it.
 * The methods keep the names and meaning of DownloadCache.
 */
public interface SqlDownloadCache extends IInterface {

    /**
     * Moving, adding or removing a method here shifts the codes of every method below it, so the
     * Proxy, the switch in onTransact and any process built against the old order must change
     * together.
     */
    void updateChunk(int downloadId, int chunkIndex, int hostChunkIndex, long offset) throws RemoteException;

    /**
     * A null info is sent as a lone 0 and reaches the implementation as null. Otherwise, across
     * processes, the implementation gets a new DownloadInfo rebuilt from the parcel, so its
     * changes to that object never reach the caller's object.
     */
    void saveDownloadInfo(DownloadInfo info) throws RemoteException;

    /**
     * A null result crosses as a 0 marker and comes back as null, the same for every lookup below
     * that returns one DownloadInfo.
     */
    DownloadInfo findById(int id) throws RemoteException;

    DownloadInfo findLatest(int id) throws RemoteException;

    DownloadInfo findByGroup(int id) throws RemoteException;

    /**
     * The list crosses as a typed list: a null list arrives as null and an empty one as an empty
     * ArrayList.
     */
    void saveSegments(int downloadId, List<DownloadChunk> segments) throws RemoteException;

    DownloadInfo findBackup(int id) throws RemoteException;

    /**
     * queryByUrl, queryByName, queryByTag and queryByHost each send one String, which may be null,
     * and return a typed list of DownloadInfo.
     */
    List<DownloadInfo> queryByUrl(String url) throws RemoteException;

    void updateStatus(int id, int chunkIndex, long offset) throws RemoteException;

    void updateSegmentStatus(int id, int chunkIndex, int hostChunkIndex, int newChunkIndex) throws RemoteException;

    DownloadInfo findCompleted(int id) throws RemoteException;

    /**
     * Same wire form as saveSegments, an int then a typed list, but with code 11 instead of 5 past
     * FIRST_CALL_TRANSACTION.
     */
    void replaceSegments(int downloadId, List<DownloadChunk> segments) throws RemoteException;

    /**
     * saveSegment and replaceSegment each take one nullable DownloadChunk, sent behind the same
     * 1-or-0 marker as a DownloadInfo.
     */
    void saveSegment(DownloadChunk segment) throws RemoteException;

    /**
     * Five methods return a boolean: hasSegments, updateDownloadInfo, isEmpty, isReady and
     * deleteDownload. Each result crosses as an int, 1 for true and 0 for false, and the Proxy
     * reads any non-zero value as true.
     */
    boolean hasSegments(int downloadId) throws RemoteException;

    void deleteAll() throws RemoteException;

    /**
     * The callback crosses as a binder reference, not a copy, so calls the serving side makes on
     * it run back in the registering process.
     */
    void registerCallback(DownloadCacheCallback callback) throws RemoteException;

    DownloadInfo findByIdAndTime(int id, long curBytes) throws RemoteException;

    DownloadInfo findByIdAndOffset(int id, long curBytes) throws RemoteException;

    /**
     * Sent as int, long, String, String; a null eTag or name crosses as a null string.
     */
    DownloadInfo findByKey(int id, long totalBytes, String eTag, String name) throws RemoteException;

    void replaceSegment(DownloadChunk segment) throws RemoteException;

    DownloadInfo findByIdAndSize(int id, long curBytes) throws RemoteException;

    DownloadInfo findByIdAndBytes(int id, long curBytes) throws RemoteException;

    List<DownloadInfo> queryByName(String name) throws RemoteException;

    boolean updateDownloadInfo(DownloadInfo info) throws RemoteException;

    List<DownloadInfo> queryByTag(String tag) throws RemoteException;

    void clearCache() throws RemoteException;

    List<DownloadChunk> findSegments(int downloadId) throws RemoteException;

    List<DownloadInfo> queryByHost(String host) throws RemoteException;

    boolean isEmpty() throws RemoteException;

    /**
     * deleteChunks sends only the id and waits for the reply, so it returns only after the serving
     * side's method has finished.
     */
    void deleteChunks(int id) throws RemoteException;

    DownloadInfo findByGroupAndIndex(int id, int chunkCount) throws RemoteException;

    boolean isReady() throws RemoteException;

    /**
     * deleteDownload is the last method and takes code FIRST_CALL_TRANSACTION + 32, the upper
     * bound that onTransact accepts.
     */
    boolean deleteDownload(int id) throws RemoteException;

    /**
     * Subclass it to serve the cache. attachInterface records this object under DESCRIPTOR so
     * queryLocalInterface finds it from the same process, and onTransact turns each incoming code
     * into a call on the subclass's methods.
     */
    abstract class Stub extends Binder implements SqlDownloadCache {
        private static final String DESCRIPTOR = "app.download.db.aidl.SqlDownloadCache";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * For a binder from another process, queryLocalInterface returns null and a Proxy is
         * built. In the serving process it returns the Stub itself, so calls run directly and the
         * implementation sees the caller's own objects rather than parcel copies. A null binder
         * gives null.
         */
        public static SqlDownloadCache asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof SqlDownloadCache) {
                return (SqlDownloadCache) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION lets a client ask which interface the binder serves; it
            // carries no token, so it is answered before the token check.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Transaction codes are the 1-based positions of the methods above.
            if (code < FIRST_CALL_TRANSACTION || code > FIRST_CALL_TRANSACTION + 32) {
                // Codes outside the method range go to Binder's own handling, which answers the
                // standard system codes and returns false for the rest.
                return super.onTransact(code, data, reply, flags);
            }
            // Every Proxy call writes DESCRIPTOR first, so this check consumes the token and
            // leaves the parcel at the first argument; a different token makes it throw a
            // SecurityException.
            data.enforceInterface(DESCRIPTOR);
            switch (code - FIRST_CALL_TRANSACTION) {
                case 0: {
                    // Java evaluates arguments left to right, so the reads run in parameter order.
                    // For updateChunk(3, 1, 0, 4096L) the Proxy writes 3, 1, 0, 4096, and these
                    // reads give back downloadId 3, chunkIndex 1, hostChunkIndex 0 and offset
                    // 4096.
                    updateChunk(data.readInt(), data.readInt(), data.readInt(), data.readLong());
                    // Written only after the call returns and before any result, so the Proxy's
                    // readException finds the no-exception header first.
                    reply.writeNoException();
                    return true;
                }
                case 1: {
                    // The leading int tells whether a DownloadInfo follows: 0 means null and
                    // nothing more was written, and any other value means the object's fields come
                    // next.
                    saveDownloadInfo((data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null));
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    DownloadInfo result = findById(data.readInt());
                    reply.writeNoException();
                    // Mirrors the Proxy's read: 1 followed by the object's fields for a result, or
                    // a lone 0 for null.
                    if (result != null) { reply.writeInt(1); result.writeToParcel(reply, 0); } else { reply.writeInt(0); }
                    return true;
                }
                case 3: {
                    DownloadInfo result = findLatest(data.readInt());
                    reply.writeNoException();
                    if (result != null) { reply.writeInt(1); result.writeToParcel(reply, 0); } else { reply.writeInt(0); }
                    return true;
                }
                case 4: {
                    DownloadInfo result = findByGroup(data.readInt());
                    reply.writeNoException();
                    if (result != null) { reply.writeInt(1); result.writeToParcel(reply, 0); } else { reply.writeInt(0); }
                    return true;
                }
                case 5: {
                    // createTypedArrayList rebuilds each DownloadChunk through its CREATOR into a
                    // new ArrayList, or yields null if the Proxy sent a null list.
                    saveSegments(data.readInt(), data.createTypedArrayList(DownloadChunk.CREATOR));
                    reply.writeNoException();
                    return true;
                }
                case 6: {
                    DownloadInfo result = findBackup(data.readInt());
                    reply.writeNoException();
                    if (result != null) { reply.writeInt(1); result.writeToParcel(reply, 0); } else { reply.writeInt(0); }
                    return true;
                }
                case 7: {
                    List<DownloadInfo> result = queryByUrl(data.readString());
                    reply.writeNoException();
                    // writeTypedList writes the size and then each element; a null list is written
                    // as a size of -1, which the Proxy turns back into null.
                    reply.writeTypedList(result);
                    return true;
                }
                case 8: {
                    updateStatus(data.readInt(), data.readInt(), data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case 9: {
                    updateSegmentStatus(data.readInt(), data.readInt(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case 10: {
                    DownloadInfo result = findCompleted(data.readInt());
                    reply.writeNoException();
                    if (result != null) { reply.writeInt(1); result.writeToParcel(reply, 0); } else { reply.writeInt(0); }
                    return true;
                }
                case 11: {
                    // If the implementation throws, writeNoException is skipped, and Binder's own
                    // dispatch decides what the reply carries.
                    replaceSegments(data.readInt(), data.createTypedArrayList(DownloadChunk.CREATOR));
                    reply.writeNoException();
                    return true;
                }
                case 12: {
                    saveSegment((data.readInt() != 0 ? DownloadChunk.CREATOR.createFromParcel(data) : null));
                    reply.writeNoException();
                    return true;
                }
                case 13: {
                    boolean result = hasSegments(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 14: {
                    deleteAll();
                    reply.writeNoException();
                    return true;
                }
                case 15: {
                    // readStrongBinder returns the sender's binder, which asInterface wraps in a
                    // DownloadCacheCallback Proxy when it came from another process; a null
                    // callback arrives as null.
                    registerCallback(DownloadCacheCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case 16: {
                    DownloadInfo result = findByIdAndTime(data.readInt(), data.readLong());
                    reply.writeNoException();
                    if (result != null) { reply.writeInt(1); result.writeToParcel(reply, 0); } else { reply.writeInt(0); }
                    return true;
                }
                case 17: {
                    DownloadInfo result = findByIdAndOffset(data.readInt(), data.readLong());
                    reply.writeNoException();
                    if (result != null) { reply.writeInt(1); result.writeToParcel(reply, 0); } else { reply.writeInt(0); }
                    return true;
                }
                case 18: {
                    // Reads int id, long totalBytes and the two strings in that order; for
                    // findByKey(5, 2048L, eTag, name) the Proxy writes 5, 2048, eTag, name.
                    DownloadInfo result = findByKey(data.readInt(), data.readLong(), data.readString(), data.readString());
                    reply.writeNoException();
                    if (result != null) { reply.writeInt(1); result.writeToParcel(reply, 0); } else { reply.writeInt(0); }
                    return true;
                }
                case 19: {
                    replaceSegment((data.readInt() != 0 ? DownloadChunk.CREATOR.createFromParcel(data) : null));
                    reply.writeNoException();
                    return true;
                }
                case 20: {
                    DownloadInfo result = findByIdAndSize(data.readInt(), data.readLong());
                    reply.writeNoException();
                    if (result != null) { reply.writeInt(1); result.writeToParcel(reply, 0); } else { reply.writeInt(0); }
                    return true;
                }
                case 21: {
                    DownloadInfo result = findByIdAndBytes(data.readInt(), data.readLong());
                    reply.writeNoException();
                    if (result != null) { reply.writeInt(1); result.writeToParcel(reply, 0); } else { reply.writeInt(0); }
                    return true;
                }
                case 22: {
                    List<DownloadInfo> result = queryByName(data.readString());
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    return true;
                }
                case 23: {
                    // This call both takes a nullable DownloadInfo and returns a boolean, so its
                    // reply holds the no-exception header followed by one int.
                    boolean result = updateDownloadInfo((data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null));
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 24: {
                    List<DownloadInfo> result = queryByTag(data.readString());
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    return true;
                }
                case 25: {
                    clearCache();
                    reply.writeNoException();
                    return true;
                }
                case 26: {
                    List<DownloadChunk> result = findSegments(data.readInt());
                    reply.writeNoException();
                    // The chunk list goes back the same way as the DownloadInfo lists, so a null
                    // return reaches the caller as null.
                    reply.writeTypedList(result);
                    return true;
                }
                case 27: {
                    List<DownloadInfo> result = queryByHost(data.readString());
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    return true;
                }
                case 28: {
                    // isEmpty and isReady carry no arguments, so their cases read nothing after
                    // the token check.
                    boolean result = isEmpty();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 29: {
                    deleteChunks(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case 30: {
                    DownloadInfo result = findByGroupAndIndex(data.readInt(), data.readInt());
                    reply.writeNoException();
                    if (result != null) { reply.writeInt(1); result.writeToParcel(reply, 0); } else { reply.writeInt(0); }
                    return true;
                }
                case 31: {
                    boolean result = isReady();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 32: {
                    // deleteDownload at offset 32 is the last case. The range check above rejects
                    // 33 and beyond, so a new method needs that bound raised as well as a new
                    // case.
                    boolean result = deleteDownload(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side of the binder. Every method obtains a data parcel and a reply parcel and
         * writes DESCRIPTOR, then its arguments. It calls transact with flags 0, so the thread
         * waits for the serving side, and reads the reply only after readException has rethrown
         * any exception that side reported.
         */
        private static class Proxy implements SqlDownloadCache {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void updateChunk(int downloadId, int chunkIndex, int hostChunkIndex, long offset) throws RemoteException {
                // Parcel.obtain takes parcels from a shared pool; the finally block returns both
                // with recycle on every path, so neither may be kept after the method ends.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(downloadId);
                    data.writeInt(chunkIndex);
                    data.writeInt(hostChunkIndex);
                    data.writeLong(offset);
                    // This code must match the case number in onTransact plus
                    // FIRST_CALL_TRANSACTION; a mismatch would run a different method on the
                    // serving side with misread arguments.
                    remote.transact(FIRST_CALL_TRANSACTION + 0, data, reply, 0);
                    // Throws if the reply starts with an exception header instead of the
                    // no-exception header written by onTransact.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void saveDownloadInfo(DownloadInfo info) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (info != null) { data.writeInt(1); info.writeToParcel(data, 0); } else { data.writeInt(0); }
                    remote.transact(FIRST_CALL_TRANSACTION + 1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DownloadInfo findById(int id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(id);
                    remote.transact(FIRST_CALL_TRANSACTION + 2, data, reply, 0);
                    reply.readException();
                    // The DownloadInfo is built from the reply inside try, so it is complete
                    // before finally recycles the parcel; a 0 marker gives null.
                    return (reply.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(reply) : null);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DownloadInfo findLatest(int id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(id);
                    remote.transact(FIRST_CALL_TRANSACTION + 3, data, reply, 0);
                    reply.readException();
                    return (reply.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(reply) : null);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DownloadInfo findByGroup(int id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(id);
                    // For findByGroup(12) the data parcel holds the token and 12 and goes out with
                    // code FIRST_CALL_TRANSACTION + 4, matching case 4.
                    remote.transact(FIRST_CALL_TRANSACTION + 4, data, reply, 0);
                    reply.readException();
                    return (reply.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(reply) : null);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void saveSegments(int downloadId, List<DownloadChunk> segments) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(downloadId);
                    // writeTypedList writes each chunk with writeToParcel behind a presence
                    // marker, so null elements inside the list also come through as null.
                    data.writeTypedList(segments);
                    remote.transact(FIRST_CALL_TRANSACTION + 5, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DownloadInfo findBackup(int id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(id);
                    remote.transact(FIRST_CALL_TRANSACTION + 6, data, reply, 0);
                    reply.readException();
                    return (reply.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(reply) : null);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<DownloadInfo> queryByUrl(String url) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(url);
                    remote.transact(FIRST_CALL_TRANSACTION + 7, data, reply, 0);
                    reply.readException();
                    // A null list written by the serving side comes back as null, so callers must
                    // handle null as well as an empty list.
                    return reply.createTypedArrayList(DownloadInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void updateStatus(int id, int chunkIndex, long offset) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(id);
                    data.writeInt(chunkIndex);
                    data.writeLong(offset);
                    // updateStatus sends int, int, long: for (9, 2, 512L) the parcel holds the
                    // token, 9, 2, 512 and goes out as code FIRST_CALL_TRANSACTION + 8, read back
                    // by case 8.
                    remote.transact(FIRST_CALL_TRANSACTION + 8, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void updateSegmentStatus(int id, int chunkIndex, int hostChunkIndex, int newChunkIndex) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(id);
                    data.writeInt(chunkIndex);
                    data.writeInt(hostChunkIndex);
                    data.writeInt(newChunkIndex);
                    // Four ints go out under code 9 past FIRST_CALL_TRANSACTION, and case 9 reads
                    // them back as id, chunkIndex, hostChunkIndex, newChunkIndex.
                    remote.transact(FIRST_CALL_TRANSACTION + 9, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DownloadInfo findCompleted(int id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(id);
                    remote.transact(FIRST_CALL_TRANSACTION + 10, data, reply, 0);
                    reply.readException();
                    return (reply.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(reply) : null);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void replaceSegments(int downloadId, List<DownloadChunk> segments) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(downloadId);
                    data.writeTypedList(segments);
                    remote.transact(FIRST_CALL_TRANSACTION + 11, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void saveSegment(DownloadChunk segment) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The marker is written before the chunk so that case 12 can tell null from a
                    // chunk before calling CREATOR.
                    if (segment != null) { data.writeInt(1); segment.writeToParcel(data, 0); } else { data.writeInt(0); }
                    remote.transact(FIRST_CALL_TRANSACTION + 12, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean hasSegments(int downloadId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(downloadId);
                    remote.transact(FIRST_CALL_TRANSACTION + 13, data, reply, 0);
                    reply.readException();
                    return (reply.readInt() != 0);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void deleteAll() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // deleteAll and clearCache send only the token, so the serving side reads
                    // nothing after enforceInterface.
                    remote.transact(FIRST_CALL_TRANSACTION + 14, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerCallback(DownloadCacheCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder. Otherwise asBinder gives the
                    // callback's Stub itself, or the remote binder when the callback is itself a
                    // proxy.
                    data.writeStrongBinder(callback == null ? null : callback.asBinder());
                    remote.transact(FIRST_CALL_TRANSACTION + 15, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DownloadInfo findByIdAndTime(int id, long curBytes) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(id);
                    data.writeLong(curBytes);
                    // findByIdAndTime, findByIdAndOffset, findByIdAndSize and findByIdAndBytes
                    // share the wire form of an int then a long and differ only in code: 16, 17,
                    // 20 and 21 past FIRST_CALL_TRANSACTION.
                    remote.transact(FIRST_CALL_TRANSACTION + 16, data, reply, 0);
                    reply.readException();
                    return (reply.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(reply) : null);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DownloadInfo findByIdAndOffset(int id, long curBytes) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(id);
                    data.writeLong(curBytes);
                    remote.transact(FIRST_CALL_TRANSACTION + 17, data, reply, 0);
                    reply.readException();
                    return (reply.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(reply) : null);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DownloadInfo findByKey(int id, long totalBytes, String eTag, String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(id);
                    data.writeLong(totalBytes);
                    // The strings follow the long in the order eTag, name; swapping them here or
                    // in case 18 would exchange the two values on the serving side without any
                    // error.
                    data.writeString(eTag);
                    data.writeString(name);
                    remote.transact(FIRST_CALL_TRANSACTION + 18, data, reply, 0);
                    reply.readException();
                    return (reply.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(reply) : null);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void replaceSegment(DownloadChunk segment) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (segment != null) { data.writeInt(1); segment.writeToParcel(data, 0); } else { data.writeInt(0); }
                    remote.transact(FIRST_CALL_TRANSACTION + 19, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DownloadInfo findByIdAndSize(int id, long curBytes) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(id);
                    data.writeLong(curBytes);
                    remote.transact(FIRST_CALL_TRANSACTION + 20, data, reply, 0);
                    reply.readException();
                    return (reply.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(reply) : null);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DownloadInfo findByIdAndBytes(int id, long curBytes) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(id);
                    data.writeLong(curBytes);
                    remote.transact(FIRST_CALL_TRANSACTION + 21, data, reply, 0);
                    reply.readException();
                    return (reply.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(reply) : null);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<DownloadInfo> queryByName(String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null name crosses as a null string, and case 22 reads it back as null
                    // before calling the implementation.
                    data.writeString(name);
                    remote.transact(FIRST_CALL_TRANSACTION + 22, data, reply, 0);
                    reply.readException();
                    return reply.createTypedArrayList(DownloadInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean updateDownloadInfo(DownloadInfo info) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (info != null) { data.writeInt(1); info.writeToParcel(data, 0); } else { data.writeInt(0); }
                    remote.transact(FIRST_CALL_TRANSACTION + 23, data, reply, 0);
                    reply.readException();
                    // Any non-zero int reads as true; case 23 only ever writes 1 or 0.
                    return (reply.readInt() != 0);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<DownloadInfo> queryByTag(String tag) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(tag);
                    remote.transact(FIRST_CALL_TRANSACTION + 24, data, reply, 0);
                    reply.readException();
                    // The records are read in the order case 24 wrote them, so the list keeps its
                    // order across the call.
                    return reply.createTypedArrayList(DownloadInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void clearCache() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(FIRST_CALL_TRANSACTION + 25, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<DownloadChunk> findSegments(int downloadId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(downloadId);
                    remote.transact(FIRST_CALL_TRANSACTION + 26, data, reply, 0);
                    reply.readException();
                    // Chunks come back through DownloadChunk.CREATOR as a new list owned by the
                    // caller.
                    return reply.createTypedArrayList(DownloadChunk.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<DownloadInfo> queryByHost(String host) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(host);
                    remote.transact(FIRST_CALL_TRANSACTION + 27, data, reply, 0);
                    reply.readException();
                    return reply.createTypedArrayList(DownloadInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isEmpty() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(FIRST_CALL_TRANSACTION + 28, data, reply, 0);
                    reply.readException();
                    return (reply.readInt() != 0);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void deleteChunks(int id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(id);
                    // deleteChunks goes out as code 29 with the id alone, and its reply holds
                    // nothing but the no-exception header.
                    remote.transact(FIRST_CALL_TRANSACTION + 29, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DownloadInfo findByGroupAndIndex(int id, int chunkCount) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(id);
                    // findByGroupAndIndex sends two ints, id then chunkCount, unlike the lookups
                    // that send an int and a long.
                    data.writeInt(chunkCount);
                    remote.transact(FIRST_CALL_TRANSACTION + 30, data, reply, 0);
                    reply.readException();
                    return (reply.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(reply) : null);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isReady() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // As with every Proxy method, flags 0 makes the calling thread block for the
                    // whole round trip.
                    remote.transact(FIRST_CALL_TRANSACTION + 31, data, reply, 0);
                    reply.readException();
                    return (reply.readInt() != 0);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean deleteDownload(int id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(id);
                    remote.transact(FIRST_CALL_TRANSACTION + 32, data, reply, 0);
                    reply.readException();
                    // As with every boolean here, an exception from the serving side surfaces from
                    // readException before the int is read, so a failed call never returns false.
                    return (reply.readInt() != 0);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }
    }
}
