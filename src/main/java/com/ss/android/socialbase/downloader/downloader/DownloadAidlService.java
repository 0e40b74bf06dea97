/*
 * Defines a Binder interface in which every method becomes a numbered transaction. The nested Stub
 * decodes these in onTransact, and the nested Proxy encodes them. The serving side extends Stub,
 * and asInterface gives callers either that object directly, when it lives in the same process, or
 * a Proxy over the IBinder. Both sides must agree on the descriptor, each method's transaction
 * number, and the exact order and type of every argument and result. Parcel values are read by
 * position, with no field names, so one mismatch shifts everything after it.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.app.Notification;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import app.download.aidl.DownloadAidlListener;
import app.download.aidl.FileUriProvider;
import app.download.aidl.RemoteCallback;
import app.download.aidl.RemoteDownloadChecker;
import app.download.aidl.RemoteProgressListener;
import com.ss.android.socialbase.downloader.model.DownloadAidlTask;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import java.util.List;

/**
 * The independent download process's service as other processes see it: DownloadServiceBinder
 * implements it over the store there, AidlDownloadServiceProxy calls it from here.
 */
public interface DownloadAidlService extends IInterface {
    /**
     * Transaction 1; the four values cross as int, int, int, long, and nothing comes back.
     */
    void updateProgress(int taskId, int chunkIndex, int startOffset, long totalSize) throws RemoteException;

    /**
     * Transaction 2; the info travels as a presence int followed by its parcel, so null is
     * allowed, and the boolean returns as 1 or 0.
     */
    boolean saveDownloadInfo(DownloadInfo info) throws RemoteException;

    /**
     * Transaction 3; takes only the task id and returns a boolean carried as a nonzero int.
     */
    boolean isDownloading(int taskId) throws RemoteException;

    /**
     * Transaction 4; same shape as isDownloading, with a task id in and a boolean out.
     */
    boolean isPaused(int taskId) throws RemoteException;

    /**
     * Transaction 5; the reply starts with 1 followed by the parcelled info, or is just 0 when the
     * implementation returns null.
     */
    DownloadInfo getDownloadInfo(int taskId) throws RemoteException;

    /**
     * Transaction 6; the chunk list is written as a typed list, so a null list arrives as null on
     * the other side.
     */
    void updateChunks(int taskId, List<DownloadChunk> chunks) throws RemoteException;

    /**
     * Transaction 7; the reply is a typed list of chunks, and a null result is read back as null.
     */
    List<DownloadChunk> getChunks(int taskId) throws RemoteException;

    /**
     * Transaction 8; the url goes as a string, null allowed, and the matching infos return as a
     * typed list.
     */
    List<DownloadInfo> getInfosByUrl(String url) throws RemoteException;

    /**
     * Transaction 9; progress is a long, while taskId and chunkIndex are ints.
     */
    void setChunkProgress(int taskId, int chunkIndex, long progress) throws RemoteException;

    /**
     * Transaction 10; all four values, including both byte counts, cross as 32-bit ints.
     */
    void updateStatusCode(int taskId, int statusCode, int currentBytes, int expectedBytes) throws RemoteException;

    /**
     * Transaction 11; takes the task id only and returns no result.
     */
    void removeTask(int taskId) throws RemoteException;

    /**
     * Transaction 12; the same argument layout as updateChunks under its own code, so the serving
     * side can tell the two calls apart.
     */
    void replaceChunks(int taskId, List<DownloadChunk> chunks) throws RemoteException;

    /**
     * Transaction 13; a single nullable chunk, flagged with a presence int.
     */
    void addChunk(DownloadChunk chunk) throws RemoteException;

    /**
     * Transaction 14; the byte count returns as a long.
     */
    long getCurrentBytes(int taskId) throws RemoteException;

    /**
     * Transaction 15; both strings are written in url, baseDir order, and the info comes back
     * nullable.
     */
    DownloadInfo findDownloadInfo(String url, String baseDir) throws RemoteException;

    /**
     * Transaction 16; the flag is carried as 1 or 0 after the task id.
     */
    void setDownloadEnabled(int taskId, boolean enabled) throws RemoteException;

    void resumeTask(int taskId) throws RemoteException;

    /**
     * Transaction 18; the status returns as a raw int, which the transport leaves unchanged.
     */
    int getStatus(int taskId) throws RemoteException;

    /**
     * Transaction 19; takes a name and returns a typed list of infos.
     */
    List<DownloadInfo> getSuccessedByName(String name) throws RemoteException;

    /**
     * Transaction 20; the boolean result is carried as a nonzero int.
     */
    boolean isSuccessful(int taskId) throws RemoteException;

    /**
     * Transaction 21; the notification is parcelled after the task id, behind a presence int, so
     * null can be passed.
     */
    void showNotification(int taskId, Notification notification) throws RemoteException;

    void removeNotification(int taskId) throws RemoteException;

    /**
     * Transaction 23; the task id comes first, then the visibility flag as 1 or 0.
     */
    void setNotificationVisible(int taskId, boolean visible) throws RemoteException;

    /**
     * Transaction 24; the boolean result is carried as a nonzero int.
     */
    boolean isRunning(int taskId) throws RemoteException;

    /**
     * Transaction 25; the result crosses as a strong binder and is rewrapped on the calling side,
     * with null staying null.
     */
    RemoteCallback getDownloaderBinder(int taskId) throws RemoteException;

    /**
     * Transaction 26; returned the same way as getDownloaderBinder, as a binder rewrapped by
     * RemoteDownloadChecker.Stub.
     */
    RemoteDownloadChecker getTaskBinder(int taskId) throws RemoteException;

    /**
     * Transaction 27; keyed by a group id rather than a task id, and rewrapped by
     * FileUriProvider.FileUriProviderStub.
     */
    FileUriProvider getQueueBinder(int groupId) throws RemoteException;

    /**
     * Transaction 28; the boolean result is carried as a nonzero int.
     */
    boolean isTaskCanceled(int taskId) throws RemoteException;

    /**
     * Transaction 29; the task id comes first, then the flag.
     */
    void setForegroundMode(int taskId, boolean isForeground) throws RemoteException;

    /**
     * Transaction 30; the urls go as a string list, and a null list stays null.
     */
    void pauseTasks(List<String> urls) throws RemoteException;

    /**
     * Transaction 31; the task id comes first, then the flag.
     */
    void setRetryable(int taskId, boolean enabled) throws RemoteException;

    /**
     * Transaction 32; priority is written before taskId, followed by the listener's binder, the
     * group and the flag.
     */
    void startDownloadWithCallback(int priority, int taskId, DownloadAidlListener listener, int group, boolean isExclusive) throws RemoteException;

    /**
     * Transaction 33; the layout of startDownloadWithCallback plus a trailing queue flag.
     */
    void startDownloadWithOptions(int priority, int taskId, DownloadAidlListener listener, int group, boolean exclusive, boolean queue) throws RemoteException;

    /**
     * Transaction 34; only the listener's binder is sent, so in another process the serving side
     * holds a proxy, and its calls run back in the caller's process.
     */
    void registerDownloadCallback(RemoteProgressListener listener) throws RemoteException;

    /**
     * Transaction 35; the task id comes first, then the callback's binder.
     */
    void registerTaskListener(int taskId, RemoteCallback callback) throws RemoteException;

    /**
     * Transaction 36; the task travels as its binder, not as a copy of its state.
     */
    void registerGlobalListener(DownloadAidlTask task) throws RemoteException;

    /**
     * Transaction 37; takes url then baseDir, as findDownloadInfo does, but returns an int id.
     */
    int getTaskId(String url, String baseDir) throws RemoteException;

    /**
     * Transaction 38; a name goes in and a typed list of infos comes out.
     */
    List<DownloadInfo> getInfosByName(String name) throws RemoteException;

    /**
     * Transaction 39; sends only the interface token.
     */
    void removeAllTasks() throws RemoteException;

    void stopTask(int taskId) throws RemoteException;

    /**
     * Transaction 41; here taskId precedes priority, the reverse of the start calls.
     */
    void setTaskPriority(int taskId, int priority) throws RemoteException;

    /**
     * Transaction 42; the size crosses as a long.
     */
    void setChunkSize(int taskId, long size) throws RemoteException;

    /**
     * Transaction 43; a string list of urls, encoded as in pauseTasks.
     */
    void resumeTasks(List<String> urls) throws RemoteException;

    /**
     * Transaction 44; a single flag with no task id.
     */
    void setServiceForeground(boolean enabled) throws RemoteException;

    /**
     * Transaction 45; the same nullable info encoding as saveDownloadInfo, with a boolean result.
     */
    boolean addTask(DownloadInfo info) throws RemoteException;

    /**
     * Transaction 46; a tag goes in and a typed list comes out.
     */
    List<DownloadInfo> getInfosByTag(String tag) throws RemoteException;

    /**
     * Transaction 47; takes no arguments and returns a boolean.
     */
    boolean isServiceForeground() throws RemoteException;

    /**
     * Transaction 48; a mime type string goes in and a typed list comes out.
     */
    List<DownloadInfo> getInfosByMimeType(String mimeType) throws RemoteException;

    void cancelTask(int taskId) throws RemoteException;

    /**
     * Transaction 50; takes no arguments and returns a boolean.
     */
    boolean hasActiveTasks() throws RemoteException;

    /**
     * Transaction 51; takes no arguments and returns a boolean.
     */
    boolean isAllTasksDone() throws RemoteException;

    /**
     * Transaction 52; takes no arguments and returns no result.
     */
    void stopService() throws RemoteException;

    void deleteTask(int taskId) throws RemoteException;

    /**
     * Transaction 54; the count returns as an int.
     */
    int getChunkCount(int taskId) throws RemoteException;

    /**
     * Transaction 55; the same argument layout as startDownloadWithCallback under its own code.
     */
    void startDownloadWithNotify(int priority, int taskId, DownloadAidlListener listener, int group, boolean isExclusive) throws RemoteException;

    /**
     * Transaction 56; sends task id, listener id, the listener's binder, group and flag, in that
     * order.
     */
    void removeListener(int taskId, int listenerId, DownloadAidlListener listener, int group, boolean main) throws RemoteException;

    /** The binder side: subclasses implement the methods and receive the calls in onTransact. */
    abstract class Stub extends Binder implements DownloadAidlService {
        /**
         * Every Proxy call writes this as the interface token, and every case checks it with
         * enforceInterface. It is also the key for attachInterface and queryLocalInterface, so
         * changing it on one side alone breaks every call.
         */
        private static final String DESCRIPTOR = "com.ss.android.socialbase.downloader.downloader.DownloadAidlService";

        public Stub() {
            // Registers this object under the descriptor, so asInterface on its own binder finds
            // it locally and skips parcelling.
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object when it lives in this process, else a proxy over the binder; null for null. */
        public static DownloadAidlService asInterface(IBinder obj) {
            // A null binder, such as one from a failed bind, gives null instead of a Proxy.
            if (obj == null) {
                return null;
            }
            // Succeeds only when the binder lives in this process and was attached by a Stub.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof DownloadAidlService) {
                return (DownloadAidlService) iin;
            }
            // In every other case, calls are marshalled through the remote binder.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The stub is itself the binder, and that binder is what gets written when the stub is
            // passed to another process.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each case reads the arguments in exactly the order the matching Proxy method writes
            // them. It then calls the implementation, writes a no-exception marker, and writes any
            // result.
            switch (code) {
                // The system's query for the interface name is answered with the descriptor,
                // without a token check.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                // Reads three ints and then a long; any type mismatch with the Proxy would shift
                // every later value.
                case 1: {
                    // Throws SecurityException when the token is not this descriptor, before any
                    // argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    int taskId = data.readInt();
                    int chunkIndex = data.readInt();
                    int startOffset = data.readInt();
                    long totalSize = data.readLong();
                    this.updateProgress(taskId, chunkIndex, startOffset, totalSize);
                    // Must come before any result, because the Proxy calls readException first and
                    // only then reads values.
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    // A leading 0 means the caller passed null; 1 means a DownloadInfo parcel
                    // follows.
                    DownloadInfo info = data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null;
                    boolean result = this.saveDownloadInfo(info);
                    reply.writeNoException();
                    // true becomes 1 and false becomes 0; the Proxy treats any nonzero int as
                    // true.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 3: {
                    data.enforceInterface(DESCRIPTOR);
                    int taskId = data.readInt();
                    boolean result = this.isDownloading(taskId);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // Same shape as case 3, but dispatched to isPaused.
                case 4: {
                    data.enforceInterface(DESCRIPTOR);
                    int taskId = data.readInt();
                    boolean result = this.isPaused(taskId);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // A null result is written as 0 with no parcel after it.
                case 5: {
                    data.enforceInterface(DESCRIPTOR);
                    int taskId = data.readInt();
                    DownloadInfo result = this.getDownloadInfo(taskId);
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, which marks the info
                        // as a return value.
                        result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // createTypedArrayList returns null when the caller wrote a null list, so
                // updateChunks may receive null.
                case 6: {
                    data.enforceInterface(DESCRIPTOR);
                    int taskId = data.readInt();
                    List<DownloadChunk> chunks = data.createTypedArrayList(DownloadChunk.CREATOR);
                    this.updateChunks(taskId, chunks);
                    reply.writeNoException();
                    return true;
                }
                case 7: {
                    data.enforceInterface(DESCRIPTOR);
                    int taskId = data.readInt();
                    List<DownloadChunk> result = this.getChunks(taskId);
                    reply.writeNoException();
                    // writeTypedList also accepts null, which the Proxy reads back as null.
                    reply.writeTypedList(result);
                    return true;
                }
                case 8: {
                    data.enforceInterface(DESCRIPTOR);
                    // readString keeps null, so the url passed on may be null.
                    String url = data.readString();
                    List<DownloadInfo> result = this.getInfosByUrl(url);
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    return true;
                }
                // Reads two ints and then a long, matching setChunkProgress.
                case 9: {
                    data.enforceInterface(DESCRIPTOR);
                    int taskId = data.readInt();
                    int chunkIndex = data.readInt();
                    long progress = data.readLong();
                    this.setChunkProgress(taskId, chunkIndex, progress);
                    reply.writeNoException();
                    return true;
                }
                // Reads four ints; unlike cases 9 and 14, the byte counts here are not longs.
                case 10: {
                    data.enforceInterface(DESCRIPTOR);
                    int taskId = data.readInt();
                    int statusCode = data.readInt();
                    int currentBytes = data.readInt();
                    int expectedBytes = data.readInt();
                    this.updateStatusCode(taskId, statusCode, currentBytes, expectedBytes);
                    reply.writeNoException();
                    return true;
                }
                case 11: {
                    data.enforceInterface(DESCRIPTOR);
                    int taskId = data.readInt();
                    this.removeTask(taskId);
                    reply.writeNoException();
                    return true;
                }
                // Reads the same way as case 6, but dispatches to replaceChunks.
                case 12: {
                    data.enforceInterface(DESCRIPTOR);
                    int taskId = data.readInt();
                    List<DownloadChunk> chunks = data.createTypedArrayList(DownloadChunk.CREATOR);
                    this.replaceChunks(taskId, chunks);
                    reply.writeNoException();
                    return true;
                }
                case 13: {
                    data.enforceInterface(DESCRIPTOR);
                    // A single chunk, behind the same presence flag used for DownloadInfo.
                    DownloadChunk chunk = data.readInt() != 0 ? DownloadChunk.CREATOR.createFromParcel(data) : null;
                    this.addChunk(chunk);
                    reply.writeNoException();
                    return true;
                }
                case 14: {
                    data.enforceInterface(DESCRIPTOR);
                    int taskId = data.readInt();
                    long result = this.getCurrentBytes(taskId);
                    reply.writeNoException();
                    // Written with writeLong, to match the Proxy's readLong.
                    reply.writeLong(result);
                    return true;
                }
                // Strings are read in url, baseDir order, and the nullable result is written as in
                // case 5.
                case 15: {
                    data.enforceInterface(DESCRIPTOR);
                    String url = data.readString();
                    String baseDir = data.readString();
                    DownloadInfo result = this.findDownloadInfo(url, baseDir);
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 16: {
                    data.enforceInterface(DESCRIPTOR);
                    int taskId = data.readInt();
                    // Any nonzero int reads as true.
                    boolean enabled = data.readInt() != 0;
                    this.setDownloadEnabled(taskId, enabled);
                    reply.writeNoException();
                    return true;
                }
                case 17: {
                    data.enforceInterface(DESCRIPTOR);
                    int taskId = data.readInt();
                    this.resumeTask(taskId);
                    reply.writeNoException();
                    return true;
                }
                case 18: {
                    data.enforceInterface(DESCRIPTOR);
                    int taskId = data.readInt();
                    int result = this.getStatus(taskId);
                    reply.writeNoException();
                    // The status int is passed through unchanged.
                    reply.writeInt(result);
                    return true;
                }
                case 19: {
                    data.enforceInterface(DESCRIPTOR);
                    String name = data.readString();
                    List<DownloadInfo> result = this.getSuccessedByName(name);
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    return true;
                }
                case 20: {
                    data.enforceInterface(DESCRIPTOR);
                    int taskId = data.readInt();
                    boolean result = this.isSuccessful(taskId);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 21: {
                    data.enforceInterface(DESCRIPTOR);
                    int taskId = data.readInt();
                    // The notification is rebuilt through Notification.CREATOR only when the
                    // presence int is nonzero.
                    Notification notification = data.readInt() != 0 ? Notification.CREATOR.createFromParcel(data) : null;
                    this.showNotification(taskId, notification);
                    reply.writeNoException();
                    return true;
                }
                case 22: {
                    data.enforceInterface(DESCRIPTOR);
                    int taskId = data.readInt();
                    this.removeNotification(taskId);
                    reply.writeNoException();
                    return true;
                }
                case 23: {
                    data.enforceInterface(DESCRIPTOR);
                    int taskId = data.readInt();
                    boolean visible = data.readInt() != 0;
                    this.setNotificationVisible(taskId, visible);
                    reply.writeNoException();
                    return true;
                }
                case 24: {
                    data.enforceInterface(DESCRIPTOR);
                    int taskId = data.readInt();
                    boolean result = this.isRunning(taskId);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 25: {
                    data.enforceInterface(DESCRIPTOR);
                    int taskId = data.readInt();
                    RemoteCallback result = this.getDownloaderBinder(taskId);
                    reply.writeNoException();
                    // A null result writes a null binder, which the Proxy turns back into null.
                    reply.writeStrongBinder(result != null ? result.asBinder() : null);
                    return true;
                }
                case 26: {
                    data.enforceInterface(DESCRIPTOR);
                    int taskId = data.readInt();
                    RemoteDownloadChecker result = this.getTaskBinder(taskId);
                    reply.writeNoException();
                    reply.writeStrongBinder(result != null ? result.asBinder() : null);
                    return true;
                }
                // Reads a group id, not a task id, and returns a FileUriProvider binder.
                case 27: {
                    data.enforceInterface(DESCRIPTOR);
                    int groupId = data.readInt();
                    FileUriProvider result = this.getQueueBinder(groupId);
                    reply.writeNoException();
                    reply.writeStrongBinder(result != null ? result.asBinder() : null);
                    return true;
                }
                case 28: {
                    data.enforceInterface(DESCRIPTOR);
                    int taskId = data.readInt();
                    boolean result = this.isTaskCanceled(taskId);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 29: {
                    data.enforceInterface(DESCRIPTOR);
                    int taskId = data.readInt();
                    boolean isForeground = data.readInt() != 0;
                    this.setForegroundMode(taskId, isForeground);
                    reply.writeNoException();
                    return true;
                }
                case 30: {
                    data.enforceInterface(DESCRIPTOR);
                    // A string list, which is null when the caller wrote null.
                    List<String> urls = data.createStringArrayList();
                    this.pauseTasks(urls);
                    reply.writeNoException();
                    return true;
                }
                case 31: {
                    data.enforceInterface(DESCRIPTOR);
                    int taskId = data.readInt();
                    boolean enabled = data.readInt() != 0;
                    this.setRetryable(taskId, enabled);
                    reply.writeNoException();
                    return true;
                }
                case 32: {
                    data.enforceInterface(DESCRIPTOR);
                    int priority = data.readInt();
                    int taskId = data.readInt();
                    // DownloadAidlListener.Stub.asInterface gives the local object when the caller
                    // shares this process, and otherwise a proxy to the caller.
                    DownloadAidlListener listener = DownloadAidlListener.Stub.asInterface(data.readStrongBinder());
                    int group = data.readInt();
                    boolean isExclusive = data.readInt() != 0;
                    this.startDownloadWithCallback(priority, taskId, listener, group, isExclusive);
                    reply.writeNoException();
                    return true;
                }
                // Reads as case 32 does, with one more flag read last.
                case 33: {
                    data.enforceInterface(DESCRIPTOR);
                    int priority = data.readInt();
                    int taskId = data.readInt();
                    DownloadAidlListener listener = DownloadAidlListener.Stub.asInterface(data.readStrongBinder());
                    int group = data.readInt();
                    boolean exclusive = data.readInt() != 0;
                    boolean queue = data.readInt() != 0;
                    this.startDownloadWithOptions(priority, taskId, listener, group, exclusive, queue);
                    reply.writeNoException();
                    return true;
                }
                case 34: {
                    data.enforceInterface(DESCRIPTOR);
                    // The binder is wrapped into a RemoteProgressListener before registration.
                    RemoteProgressListener listener = RemoteProgressListener.Stub.asInterface(data.readStrongBinder());
                    this.registerDownloadCallback(listener);
                    reply.writeNoException();
                    return true;
                }
                case 35: {
                    data.enforceInterface(DESCRIPTOR);
                    int taskId = data.readInt();
                    RemoteCallback callback = RemoteCallback.Stub.asInterface(data.readStrongBinder());
                    this.registerTaskListener(taskId, callback);
                    reply.writeNoException();
                    return true;
                }
                // The binder is wrapped with DownloadAidlTask.DownloadAidlTaskStub.asInterface.
                case 36: {
                    data.enforceInterface(DESCRIPTOR);
                    DownloadAidlTask task = DownloadAidlTask.DownloadAidlTaskStub.asInterface(data.readStrongBinder());
                    this.registerGlobalListener(task);
                    reply.writeNoException();
                    return true;
                }
                // Two strings go in and an int id comes out.
                case 37: {
                    data.enforceInterface(DESCRIPTOR);
                    String url = data.readString();
                    String baseDir = data.readString();
                    int result = this.getTaskId(url, baseDir);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 38: {
                    data.enforceInterface(DESCRIPTOR);
                    String name = data.readString();
                    List<DownloadInfo> result = this.getInfosByName(name);
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    return true;
                }
                // Nothing follows the token.
                case 39: {
                    data.enforceInterface(DESCRIPTOR);
                    this.removeAllTasks();
                    reply.writeNoException();
                    return true;
                }
                case 40: {
                    data.enforceInterface(DESCRIPTOR);
                    int taskId = data.readInt();
                    this.stopTask(taskId);
                    reply.writeNoException();
                    return true;
                }
                case 41: {
                    data.enforceInterface(DESCRIPTOR);
                    int taskId = data.readInt();
                    // taskId is read before priority here, unlike in case 32.
                    int priority = data.readInt();
                    this.setTaskPriority(taskId, priority);
                    reply.writeNoException();
                    return true;
                }
                case 42: {
                    data.enforceInterface(DESCRIPTOR);
                    int taskId = data.readInt();
                    long size = data.readLong();
                    this.setChunkSize(taskId, size);
                    reply.writeNoException();
                    return true;
                }
                case 43: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the string list as case 30 does.
                    List<String> urls = data.createStringArrayList();
                    this.resumeTasks(urls);
                    reply.writeNoException();
                    return true;
                }
                // Only a flag is read.
                case 44: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean enabled = data.readInt() != 0;
                    this.setServiceForeground(enabled);
                    reply.writeNoException();
                    return true;
                }
                case 45: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the nullable info as case 2 does.
                    DownloadInfo info = data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null;
                    boolean result = this.addTask(info);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 46: {
                    data.enforceInterface(DESCRIPTOR);
                    String tag = data.readString();
                    List<DownloadInfo> result = this.getInfosByTag(tag);
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    return true;
                }
                case 47: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.isServiceForeground();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 48: {
                    data.enforceInterface(DESCRIPTOR);
                    String mimeType = data.readString();
                    List<DownloadInfo> result = this.getInfosByMimeType(mimeType);
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    return true;
                }
                case 49: {
                    data.enforceInterface(DESCRIPTOR);
                    int taskId = data.readInt();
                    this.cancelTask(taskId);
                    reply.writeNoException();
                    return true;
                }
                case 50: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.hasActiveTasks();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 51: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.isAllTasksDone();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 52: {
                    data.enforceInterface(DESCRIPTOR);
                    this.stopService();
                    reply.writeNoException();
                    return true;
                }
                case 53: {
                    data.enforceInterface(DESCRIPTOR);
                    int taskId = data.readInt();
                    this.deleteTask(taskId);
                    reply.writeNoException();
                    return true;
                }
                case 54: {
                    data.enforceInterface(DESCRIPTOR);
                    int taskId = data.readInt();
                    int result = this.getChunkCount(taskId);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // Reads as case 32 does, but dispatches to startDownloadWithNotify.
                case 55: {
                    data.enforceInterface(DESCRIPTOR);
                    int priority = data.readInt();
                    int taskId = data.readInt();
                    DownloadAidlListener listener = DownloadAidlListener.Stub.asInterface(data.readStrongBinder());
                    int group = data.readInt();
                    boolean isExclusive = data.readInt() != 0;
                    this.startDownloadWithNotify(priority, taskId, listener, group, isExclusive);
                    reply.writeNoException();
                    return true;
                }
                // Five values: two ints, a binder, an int and a flag.
                case 56: {
                    data.enforceInterface(DESCRIPTOR);
                    int taskId = data.readInt();
                    int listenerId = data.readInt();
                    DownloadAidlListener listener = DownloadAidlListener.Stub.asInterface(data.readStrongBinder());
                    int group = data.readInt();
                    boolean main = data.readInt() != 0;
                    this.removeListener(taskId, listenerId, listener, group, main);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not listed above go to Binder's own handling.
            return super.onTransact(code, data, reply, flags);
        }

        /** The caller side: writes the token and arguments, transacts synchronously and reads the reply. */
        private static class Proxy implements DownloadAidlService {
            /**
             * The binder received by asInterface; every call goes through its transact.
             */
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder itself, so passing this proxy on hands over the same
                // remote object.
                return remote;
            }

            @Override
            public void updateProgress(int taskId, int chunkIndex, int startOffset, long totalSize) throws RemoteException {
                // Both parcels come from the Parcel pool and are recycled in the finally block,
                // even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // Must be written first, because the stub's enforceInterface checks it before
                    // reading any arguments.
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(taskId);
                    data.writeInt(chunkIndex);
                    data.writeInt(startOffset);
                    data.writeLong(totalSize);
                    // Flag 0 makes the call two-way: this thread waits until the stub has written
                    // the reply.
                    remote.transact(1, data, reply, 0);
                    // Rethrows an exception that the serving side wrote into the reply; a normal
                    // return leaves the reply positioned at the result.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 2; writes 1 and the info, or 0 alone for null, and reads the reply's int as a
             * boolean.
             */
            @Override
            public boolean saveDownloadInfo(DownloadInfo info) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (info != null) {
                        data.writeInt(1);
                        // Flag 0 here, because the info is an argument, not a return value.
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 3; any nonzero reply int means true.
             */
            @Override
            public boolean isDownloading(int taskId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(taskId);
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 4; reads the reply as isDownloading does.
             */
            @Override
            public boolean isPaused(int taskId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(taskId);
                    remote.transact(4, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 5; returns null when the reply's presence int is 0.
             */
            @Override
            public DownloadInfo getDownloadInfo(int taskId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(taskId);
                    remote.transact(5, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 6; a null list is written so that the stub reads null.
             */
            @Override
            public void updateChunks(int taskId, List<DownloadChunk> chunks) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(taskId);
                    data.writeTypedList(chunks);
                    remote.transact(6, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 7; a null list written by the stub comes back as null.
             */
            @Override
            public List<DownloadChunk> getChunks(int taskId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(taskId);
                    remote.transact(7, data, reply, 0);
                    reply.readException();
                    return reply.createTypedArrayList(DownloadChunk.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 8; the url string may be null.
             */
            @Override
            public List<DownloadInfo> getInfosByUrl(String url) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(url);
                    remote.transact(8, data, reply, 0);
                    reply.readException();
                    return reply.createTypedArrayList(DownloadInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 9; writes two ints and a long, in the order case 9 reads them.
             */
            @Override
            public void setChunkProgress(int taskId, int chunkIndex, long progress) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(taskId);
                    data.writeInt(chunkIndex);
                    data.writeLong(progress);
                    remote.transact(9, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 10; writes four ints, so both byte counts must fit in an int.
             */
            @Override
            public void updateStatusCode(int taskId, int statusCode, int currentBytes, int expectedBytes) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(taskId);
                    data.writeInt(statusCode);
                    data.writeInt(currentBytes);
                    data.writeInt(expectedBytes);
                    remote.transact(10, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 11; reads only the reply's exception marker.
             */
            @Override
            public void removeTask(int taskId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(taskId);
                    remote.transact(11, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 12; uses the same layout as updateChunks.
             */
            @Override
            public void replaceChunks(int taskId, List<DownloadChunk> chunks) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(taskId);
                    data.writeTypedList(chunks);
                    remote.transact(12, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 13; the chunk is preceded by a presence int.
             */
            @Override
            public void addChunk(DownloadChunk chunk) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (chunk != null) {
                        data.writeInt(1);
                        chunk.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(13, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 14; the reply holds a long.
             */
            @Override
            public long getCurrentBytes(int taskId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(taskId);
                    remote.transact(14, data, reply, 0);
                    reply.readException();
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 15; url is written before baseDir, and a leading 0 in the reply yields null.
             */
            @Override
            public DownloadInfo findDownloadInfo(String url, String baseDir) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(url);
                    data.writeString(baseDir);
                    remote.transact(15, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 16; the flag goes as 1 or 0.
             */
            @Override
            public void setDownloadEnabled(int taskId, boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(taskId);
                    data.writeInt(enabled ? 1 : 0);
                    remote.transact(16, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void resumeTask(int taskId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(taskId);
                    remote.transact(17, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 18; returns the stub's int unchanged.
             */
            @Override
            public int getStatus(int taskId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(taskId);
                    remote.transact(18, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 19; the list is rebuilt through DownloadInfo.CREATOR.
             */
            @Override
            public List<DownloadInfo> getSuccessedByName(String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    remote.transact(19, data, reply, 0);
                    reply.readException();
                    return reply.createTypedArrayList(DownloadInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 20; nonzero means true.
             */
            @Override
            public boolean isSuccessful(int taskId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(taskId);
                    remote.transact(20, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 21; a null notification is sent as 0 with no parcel.
             */
            @Override
            public void showNotification(int taskId, Notification notification) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(taskId);
                    if (notification != null) {
                        data.writeInt(1);
                        notification.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(21, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void removeNotification(int taskId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(taskId);
                    remote.transact(22, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 23; the visibility flag follows the task id.
             */
            @Override
            public void setNotificationVisible(int taskId, boolean visible) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(taskId);
                    data.writeInt(visible ? 1 : 0);
                    remote.transact(23, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 24; nonzero means true.
             */
            @Override
            public boolean isRunning(int taskId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(taskId);
                    remote.transact(24, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 25; RemoteCallback.Stub.asInterface turns the returned binder into an
             * interface, or gives null when none was sent.
             */
            @Override
            public RemoteCallback getDownloaderBinder(int taskId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(taskId);
                    remote.transact(25, data, reply, 0);
                    reply.readException();
                    return RemoteCallback.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 26; works as getDownloaderBinder does, for a RemoteDownloadChecker.
             */
            @Override
            public RemoteDownloadChecker getTaskBinder(int taskId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(taskId);
                    remote.transact(26, data, reply, 0);
                    reply.readException();
                    return RemoteDownloadChecker.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 27; sends a group id and wraps the reply with
             * FileUriProvider.FileUriProviderStub.
             */
            @Override
            public FileUriProvider getQueueBinder(int groupId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(groupId);
                    remote.transact(27, data, reply, 0);
                    reply.readException();
                    return FileUriProvider.FileUriProviderStub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 28; nonzero means true.
             */
            @Override
            public boolean isTaskCanceled(int taskId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(taskId);
                    remote.transact(28, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 29; the flag follows the task id.
             */
            @Override
            public void setForegroundMode(int taskId, boolean isForeground) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(taskId);
                    data.writeInt(isForeground ? 1 : 0);
                    remote.transact(29, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 30; a null list is written as null.
             */
            @Override
            public void pauseTasks(List<String> urls) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStringList(urls);
                    remote.transact(30, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 31; the flag follows the task id.
             */
            @Override
            public void setRetryable(int taskId, boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(taskId);
                    data.writeInt(enabled ? 1 : 0);
                    remote.transact(31, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 32; writes priority first, then taskId, the listener's binder or null, the
             * group and the flag.
             */
            @Override
            public void startDownloadWithCallback(int priority, int taskId, DownloadAidlListener listener, int group, boolean isExclusive) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(priority);
                    data.writeInt(taskId);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    data.writeInt(group);
                    data.writeInt(isExclusive ? 1 : 0);
                    remote.transact(32, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 33; the queue flag is written last.
             */
            @Override
            public void startDownloadWithOptions(int priority, int taskId, DownloadAidlListener listener, int group, boolean exclusive, boolean queue) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(priority);
                    data.writeInt(taskId);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    data.writeInt(group);
                    data.writeInt(exclusive ? 1 : 0);
                    data.writeInt(queue ? 1 : 0);
                    remote.transact(33, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 34; sends the listener's binder, or null when the listener is null.
             */
            @Override
            public void registerDownloadCallback(RemoteProgressListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(34, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 35; the callback goes as a binder after the task id.
             */
            @Override
            public void registerTaskListener(int taskId, RemoteCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(taskId);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(35, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 36; the task is sent as its binder.
             */
            @Override
            public void registerGlobalListener(DownloadAidlTask task) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(task != null ? task.asBinder() : null);
                    remote.transact(36, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 37; writes url then baseDir and reads an int reply.
             */
            @Override
            public int getTaskId(String url, String baseDir) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(url);
                    data.writeString(baseDir);
                    remote.transact(37, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<DownloadInfo> getInfosByName(String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    remote.transact(38, data, reply, 0);
                    reply.readException();
                    return reply.createTypedArrayList(DownloadInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 39; writes nothing but the token.
             */
            @Override
            public void removeAllTasks() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(39, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void stopTask(int taskId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(taskId);
                    remote.transact(40, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 41; taskId is written before priority, to match case 41.
             */
            @Override
            public void setTaskPriority(int taskId, int priority) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(taskId);
                    data.writeInt(priority);
                    remote.transact(41, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 42; the size is written as a long.
             */
            @Override
            public void setChunkSize(int taskId, long size) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(taskId);
                    data.writeLong(size);
                    remote.transact(42, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 43; uses the same list encoding as pauseTasks.
             */
            @Override
            public void resumeTasks(List<String> urls) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStringList(urls);
                    remote.transact(43, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 44; writes a single flag.
             */
            @Override
            public void setServiceForeground(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(enabled ? 1 : 0);
                    remote.transact(44, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 45; uses the same info encoding as saveDownloadInfo.
             */
            @Override
            public boolean addTask(DownloadInfo info) throws RemoteException {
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
                    remote.transact(45, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<DownloadInfo> getInfosByTag(String tag) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(tag);
                    remote.transact(46, data, reply, 0);
                    reply.readException();
                    return reply.createTypedArrayList(DownloadInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 47; writes the token only and reads a boolean reply.
             */
            @Override
            public boolean isServiceForeground() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(47, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<DownloadInfo> getInfosByMimeType(String mimeType) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(mimeType);
                    remote.transact(48, data, reply, 0);
                    reply.readException();
                    return reply.createTypedArrayList(DownloadInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void cancelTask(int taskId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(taskId);
                    remote.transact(49, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 50; writes the token only and reads a boolean reply.
             */
            @Override
            public boolean hasActiveTasks() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(50, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 51; writes the token only and reads a boolean reply.
             */
            @Override
            public boolean isAllTasksDone() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(51, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 52; writes the token only and reads nothing after the exception check.
             */
            @Override
            public void stopService() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(52, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void deleteTask(int taskId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(taskId);
                    remote.transact(53, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 54; reads an int reply.
             */
            @Override
            public int getChunkCount(int taskId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(taskId);
                    remote.transact(54, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 55; uses the same layout as startDownloadWithCallback.
             */
            @Override
            public void startDownloadWithNotify(int priority, int taskId, DownloadAidlListener listener, int group, boolean isExclusive) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(priority);
                    data.writeInt(taskId);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    data.writeInt(group);
                    data.writeInt(isExclusive ? 1 : 0);
                    remote.transact(55, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 56; listenerId follows taskId and comes before the listener's binder.
             */
            @Override
            public void removeListener(int taskId, int listenerId, DownloadAidlListener listener, int group, boolean main) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(taskId);
                    data.writeInt(listenerId);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    data.writeInt(group);
                    data.writeInt(main ? 1 : 0);
                    remote.transact(56, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
