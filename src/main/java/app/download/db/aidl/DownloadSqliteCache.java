/*
 * Persists download tasks in SQLite across three tables: downloader rows for task info,
 * downloadChunk rows for chunk progress, and segments rows that hold one JSON array of segments
 * per task. Most methods first call ensureDatabase, which gets the process-wide database and
 * builds this instance's table wrappers; writers share their prepared statements and lock on a
 * statement while it is bound. Most writes are queued on DownloadComponentManager's executor and
 * return before they run, while findById, findSegments, getSegmentMap, queryByName and some
 * deletes run on the caller's thread. Several find methods only write a fixed status, and
 * sometimes byte counts, to the task row and then return null. restoreCache reads every task row
 * on the database executor, deletes invalid rows, writes changed rows back, prunes incomplete
 * tasks and hands the result to the registered callback.
 */
package app.download.db.aidl;

import download.log.DownloadLogger;
import vendor.downloader.engine.core.impl.schema.DownloadTableSchema;
import app.download.config.ConfigProvider;
import download.util.DownloadDbUtils;
import download.util.FlagUtils;
import download.util.SqlStatements;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;
import com.ss.android.socialbase.downloader.downloader.DownloadErrorCallback;
import com.ss.android.socialbase.downloader.downloader.RestorableDownloadCache;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.segment.Segment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each instance keeps its own table wrappers and callback, but all instances share the static
 * database; the restoring constructor starts a restore at once.
 */
public class DownloadSqliteCache extends DownloadCacheContract.AbstractDownloadCache implements RestorableDownloadCache {
    /**
     * Assigned only by ensureDatabase under the class lock, and volatile so other threads see it
     * without locking; saveRestoredInfos also uses it as its monitor.
     */
    private static volatile SQLiteDatabase database; // 全进程共享
    /**
     * Wrapper for the downloader table whose insert, update and delete statements are reused by
     * every writer; null until ensureDatabase succeeds.
     */
    private DownloadTable downloadTable;
    /**
     * Wrapper for the downloadChunk table, built together with the other two wrappers.
     */
    private DownloadTable chunkTable;

    /**
     * ensureDatabase tests this field because it is assigned last, so a non-null value means all
     * three wrappers exist.
     */
    private DownloadTable segmentTable;
    /**
     * Set true only when a restoreCache call that has a listener finishes, and returned by
     * isEmpty; the restoring constructor sets it to false first.
     */
    private volatile boolean failed;
    /**
     * Receives restored data in notifyCacheListener, which reads it once into a local.
     */
    DownloadCacheCallback callback = null;

    public DownloadSqliteCache() {
        this(false);
    }

    /**
     * With restore false nothing happens, and the database is opened by the first later call. With
     * true, deleteAll queues a restore with no listener, so failed stays false after it.
     */
    public DownloadSqliteCache(boolean restore) {
        if (!restore) {
            return;
        }
        failed = false;
        deleteAll();
    }

    // 插入下载信息
    private void insertDownloadInfoAsync(final DownloadInfo downloadInfo) {
        // The database and table are set up on the caller's thread so the null check below can
        // skip queueing a task that could not run.
        ensureDatabase();
        if (database == null || downloadTable == null) {
            return;
        }
        // The insert runs later on the component executor; this method returns before it, and a
        // failure is only printed.
        DownloadComponentManager.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    SQLiteStatement statement = downloadTable.getInsertStatement();
                    insertInfo(downloadInfo, statement);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });

    }

    // 替换下载信息
    private synchronized void saveOrUpdateInfo(DownloadInfo downloadInfo) {
        // Runs on the component executor through updateDownloadInfo; synchronized on this instance
        // so only one save per instance checks for the row and writes at a time.
        try {
            if (downloadInfo == null) {
                return;
            }
            // hasSegments() only checks that a row exists. A new task is inserted on another queued
            // task, while an existing one is updated on this thread.
            if (!hasSegments(downloadInfo.getTaskId())) {
                insertDownloadInfoAsync(downloadInfo);
                return;
            }
            // Copied to a local so the null check and the update use the same wrapper.
            DownloadTable downloadTable2 = downloadTable;
            if (downloadTable2 == null) {
                return;
            }
            try {
                // Binds the whole info to the shared update statement; updateInfo adds the task id
                // as the WHERE value.
                updateInfo(downloadInfo, downloadTable2.getUpdateStatement());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Only infos whose save path was redirected are recycled; an exception ends the loop silently
     * and the rest stay unrecycled.
     */
    private void recycleInvalidInfos(List<DownloadInfo> infos) {
        if (infos == null) {
            return;
        }
        try {
            for (DownloadInfo info : infos) {
                if (info != null && info.isSavePathRedirected()) {
                    DownloadDbUtils.recycle(info);
                }
            }
        } catch (Throwable e) {
        }
    }


    /**
     * Expects the database to be set; callers reach it after ensureDatabase or after their own
     * null check.
     */
    private void beginTransaction() {
        database.beginTransaction();
    }

    /**
     * Ending a transaction that never reached setTransactionSuccessful rolls back all its writes,
     * so a failure partway through saveRestoredInfos or deleteAllData leaves the tables as they
     * were. The inTransaction check skips the call when beginTransaction itself failed.
     */
    private void endTransactionSafely() {
        try {
            if (database != null && database.inTransaction()) {
                database.endTransaction();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    // 批量保存DownloadInfo
    private void saveRestoredInfos(final List<DownloadInfo> invalidInfos, List<Integer> invalidIds, final SparseArray<DownloadInfo> validInfos, final SparseArray<DownloadInfo> successCache,
                      final SparseArray<List<DownloadChunk>> successChunkCache) {
        // validInfos holds the rows to rewrite, keyed by the id they are stored under;
        // restoreCache fills invalidIds and invalidInfos together, so both lists have the same
        // length.
        final int vsize = validInfos.size();
        if (vsize < 0 || database == null) {
            return;
        }

        // Locking on the shared database object makes concurrent restores run one after the other,
        // and each batch is a single transaction.
        synchronized (database) {
            try {
                beginTransaction();

                if (!invalidInfos.isEmpty()) {
                    // Ids are bound as strings because the delete API takes String arguments.
                    String[] sValidInfos = new String[invalidIds.size()];
                    for (int i = 0; i < sValidInfos.length; i++) {
                        sValidInfos[i] = String.valueOf(invalidIds.get(i));
                    }
                    // 按配置选择删除无效任务的方式
                    String where;
                    // Both branches build one placeholder per invalid id. With three ids, new
                    // char[2] holds two NUL characters, the replace turns them into "?,?," and the
                    // trailing "?" completes "?,?,?". This branch compares _id as text, which
                    // matches the string arguments; the other branch gets its placeholders from
                    // SqlStatements.
                    if (ConfigProvider.getEmpty().getBoolean("clear_invalid_task_error")) {
                        where = "CAST(_id AS TEXT) IN (" + new String(new char[invalidInfos.size() - 1]).replace("\0", "?,") + "?)";
                    } else {
                        where = "_id IN (" + SqlStatements.appendPlaceholders(new StringBuilder(), sValidInfos.length) + ")";
                    }
                    // The same ids remove the task rows and their chunk rows, so no chunk row is
                    // left without its task.
                    database.delete("downloader", where, sValidInfos);
                    database.delete("downloadChunk", where, sValidInfos);
                }
                for (int i = 0; i < vsize; i++) {
                    int id = validInfos.keyAt(i);
                    DownloadInfo downloadInfo = validInfos.get(id);
                    // Delete then insert replaces the row stored under the key. For an info
                    // re-keyed in restoreCache the key is its old task id, so the old row is
                    // removed and the info's current values are inserted.
                    database.delete("downloader", "_id = ?", new String[]{String.valueOf(id)});
                    database.insert("downloader", null, downloadInfo.toContentValues());
                    // Only multi-chunk tasks have their chunk rows rewritten. The chunks are read
                    // under the key, deleted and reinserted with the info's task id, so they
                    // follow a re-keyed task.
                    if (downloadInfo.getChunkCount() > 1) {
                        List<DownloadChunk> chunkList = findSegments(id);
                        if (chunkList.size() > 0) {
                            database.delete("downloadChunk", "_id = ?", new String[]{String.valueOf(id)});
                            for (DownloadChunk chunk : chunkList) {
                                chunk.setTaskId(downloadInfo.getTaskId());
                                database.insert("downloadChunk", null, chunk.toContentValues());
                            }
                        }
                    }
                }
                // Fills the chunk cache with a copy of each cached task's chunk rows as they stand
                // after the rewrites above; a task with no chunk rows gets no entry.
                if (successCache != null && successChunkCache != null) {
                    synchronized (successCache) {
                        int len = successCache.size();
                        for (int i = 0; i < len; i++) {
                            DownloadInfo downloadInfo = successCache.valueAt(i);
                            int id = downloadInfo.getTaskId();
                            List<DownloadChunk> chunkList = DownloadDbUtils.copyList(findSegments(id));
                            if (chunkList != null && chunkList.size() > 0) {
                                successChunkCache.put(id, chunkList);
                            }
                        }
                    }
                }
                database.setTransactionSuccessful();
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                endTransactionSafely();
            }
        }
    }

    /**
     * Binding and executing happen under the statement's lock because the prepared statement is
     * shared; another thread binding in between would mix values from two rows.
     */
    private void insertInfo(DownloadInfo downloadInfo, SQLiteStatement statement) {
        if (downloadInfo == null || statement == null) {
            return;
        }
        try {
            synchronized (statement) {
                downloadInfo.bindValues(statement);
                statement.executeInsert();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same locking as insertInfo, here for the shared chunk insert statement.
     */
    private void insertChunk(final DownloadChunk downloadChunk, SQLiteStatement statement) {
        if (downloadChunk == null || statement == null) {
            return;
        }
        try {
            synchronized (statement) {
                downloadChunk.bindToStatement(statement);
                statement.executeInsert();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs a plain update on one downloader row. If the calling thread already holds the database
     * lock, it waits for a short time and then updates anyway.
     */
    private void updateInfoValues(int id, ContentValues updateValues) {
        try {
            int retry = 10;
            // retry starts at 10 and is decremented before the test, so the loop sleeps for retry
            // values 9 down to 0: at most 10 sleeps of 5 ms, about 50 ms.
            while (database.isDbLockedByCurrentThread() && --retry >= 0) {
                try {
                    Thread.sleep(5L);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            try {
                database.update("downloader", updateValues, "_id = ? ", new String[]{String.valueOf(id)});
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void updateInfo(DownloadInfo downloadInfo, SQLiteStatement statement) {
        if (downloadInfo == null || statement == null) {
            return;
        }
        try {
            // Held across binding and execution so the shared update statement's parameters all
            // belong to one task.
            synchronized (statement) {
                downloadInfo.bindValues(statement);
                // The task id fills the slot right after the last column bound by
                // bindValues(), which is the WHERE parameter of the update statement.
                statement.bindLong(downloadInfo.getBindIndex() + 1, downloadInfo.getTaskId());
                statement.execute();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Double-checked locking on the class: the unlocked test skips the lock once setup is done,
     * and the locked retest keeps two threads from building the wrappers twice. An exception
     * leaves segmentTable null so the next call retries, while the database is fetched only while
     * it is still null.
     */
    private void ensureDatabase() {
        if (database == null || segmentTable == null) {
            synchronized (DownloadSqliteCache.class) {
                if (database == null || segmentTable == null) {
                    try {
                        if (database == null) {
                            database = DatabaseHelperProvider.getInstance().getWritableDatabase();
                        }
                        downloadTable = new DownloadTable(database, "downloader", DownloadTableSchema.downloaderColumns, DownloadTableSchema.downloaderIndexes);
                        chunkTable = new DownloadTable(database, "downloadChunk", DownloadTableSchema.chunkColumns, DownloadTableSchema.chunkIndexes);
                        segmentTable = new DownloadTable(database, "segments", DownloadTableSchema.segmentColumns, DownloadTableSchema.segmentIndexes);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    // 删除所有数据
    private synchronized void deleteAllData() {
        // Clears the downloader and downloadChunk tables in one transaction; the segments table is
        // not touched.
        try {
            beginTransaction();
            database.delete("downloader", null, null);
            database.delete("downloadChunk", null, null);
            database.setTransactionSuccessful();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            endTransactionSafely();
        }
    }

    // 更新分块的chunkIndex
    private void updateChunkIndex(int id, int chunkIndex, int hostChunkIndex, int newChunkIndex, SQLiteStatement statement) {
        // The statement argument only serves as a lock, so this update is serialized with other
        // users of the chunk update statement; the write itself goes through database.update. Rows
        // match on task id, old chunk index and host chunk index.
        try {
            synchronized (statement) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("chunkIndex", Integer.valueOf(newChunkIndex));
                database.update("downloadChunk", contentValues, "_id = ? AND chunkIndex = ? AND hostChunkIndex = ?", new String[]{Integer.toString(id), Integer.toString(chunkIndex), Integer.toString(hostChunkIndex)});
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Sets curOffset on the chunk rows that match the task id, the chunk index and the host chunk
     * index.
     */
    private void updateHostChunkOffset(int id, int chunkIndex, int hostChunkIndex, long offset, SQLiteStatement statement) {
        try {
            synchronized (statement) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("curOffset", Long.valueOf(offset));
                database.update("downloadChunk", contentValues, "_id = ? AND chunkIndex = ? AND hostChunkIndex = ?", new String[]{Integer.toString(id), Integer.toString(chunkIndex), Integer.toString(hostChunkIndex)});
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Matches on task id and chunk index only, so every row with that chunk index gets the offset,
     * whatever its host chunk index.
     */
    private void updateChunkOffset(int id, int chunkIndex, long offset, SQLiteStatement statement) {
        try {
            synchronized (statement) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("curOffset", Long.valueOf(offset));
                database.update("downloadChunk", contentValues, "_id = ? AND chunkIndex = ?", new String[]{Integer.toString(id), Integer.toString(chunkIndex)});
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Shared path for the status-writing find methods: it ensures the database, then queues
     * updateInfoValues, so the caller returns before the row changes. The ContentValues object
     * goes to the queued task, so callers must not reuse it.
     */
    private void updateInfoAsync(final int id, final ContentValues contentValues) {
        ensureDatabase();
        if (database == null) {
            return;
        }
        DownloadComponentManager.execute(new Runnable() {
            public void run() {
                updateInfoValues(id, contentValues);
            }
        });
    }

    /**
     * Expects a delete statement whose only parameter, at position 1, is the id. Errors are
     * printed, not thrown, so callers cannot tell when a delete failed.
     */
    private void executeDeleteById(int id, SQLiteStatement statement) {
        if (statement == null) {
            return;
        }
        try {
            synchronized (statement) {
                statement.bindLong(1, id);
                statement.execute();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    // 指定id下载offset更新
    @Override
    public void updateChunk(final int id, final int chunkIndex, final int hostChunkIndex, final long offset) {
        ensureDatabase();
        // Task id 0 and a negative chunk index or offset are ignored; a host chunk's hostChunkIndex
        // is -1.
        if (id == 0 || chunkIndex < 0 || offset < 0 || database == null || chunkTable == null) {
            return;
        }
        // Validation happens on the caller's thread; the offset write runs later on the component
        // executor through updateHostChunkOffset.
        DownloadComponentManager.execute(new Runnable() {
            public void run() {
                try {
                    updateHostChunkOffset(id, chunkIndex, hostChunkIndex, offset, chunkTable.getUpdateStatement());
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        });
    }

    /**
     * Accepts the call and writes nothing; task rows are written through updateDownloadInfo.
     */
    @Override
    public void saveDownloadInfo(DownloadInfo info) {

    }

    // 获取DownloadInfo
    @Override
    public DownloadInfo findById(int id) {
        // A synchronous read on the caller's thread: the first row with a matching _id becomes a
        // DownloadInfo, otherwise the result is null; a query or parse error also gives null.
        ensureDatabase();
        if (database == null) {
            return null;
        }
        DownloadInfo downloadInfo = null;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(String.format("SELECT * FROM %s WHERE %s = ?", "downloader", "_id"), new String[]{Integer.toString(id)});
            if (cursor.moveToNext()) {
                downloadInfo = new DownloadInfo(cursor);
            }
            return downloadInfo;
        } catch (Throwable e) {
            e.printStackTrace();
            return downloadInfo;
        } finally {
            DownloadDbUtils.closeQuietly(cursor);
        }
    }

    @Override
    public DownloadInfo findLatest(int taskId) {
        return null;
    }

    // 更新下载状态
    @Override
    public DownloadInfo findByGroup(int taskId) {
        // Only queues status 5 and isFirstDownload 0 for the task row, and returns null without
        // reading anything.
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", 5);
        contentValues.put("isFirstDownload", 0);
        updateInfoAsync(taskId, contentValues);
        return null;
    }

    @Override
    public void saveSegments(int taskId, List<DownloadChunk> segments) {

    }

    @Override
    public DownloadInfo findBackup(int taskId) {
        // Queues status 1 for the task row and returns null.
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", 1);
        updateInfoAsync(taskId, contentValues);
        return null;
    }

    @Override
    public List<DownloadInfo> queryByUrl(String s) {
        return null;
    }

    // 更新分块的下载offset
    @Override
    public void updateStatus(final int taskId, final int chunkIndex, final long chunkCount) {
        // chunkCount is the value written to curOffset of every chunk row with this task id and
        // chunk index; a negative value is ignored.
        ensureDatabase();
        if (taskId == 0 || chunkIndex < 0 || chunkCount < 0L || database == null || chunkTable == null) {
            return;
        }
        DownloadComponentManager.execute(new Runnable() {
            public void run() {
                try {
                    updateChunkOffset(taskId, chunkIndex, chunkCount, chunkTable.getUpdateStatement());
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        });
    }

    // 更新chunk index
    @Override
    public void updateSegmentStatus(final int taskId, final int chunkIndex, final int hostChunkIndex, final int hostRealChunkIndex) {
        ensureDatabase();
        // Skipped when the host chunk index or the new index is negative, or when the new index
        // equals chunkIndex; chunkIndex itself is not range-checked.
        if (taskId == 0 || hostChunkIndex < 0 || hostRealChunkIndex == chunkIndex || hostRealChunkIndex < 0 || database == null || chunkTable == null) {
            return;
        }
        DownloadComponentManager.execute(new Runnable() {
            public void run() {
                try {
                    updateChunkIndex(taskId, chunkIndex, hostChunkIndex, hostRealChunkIndex, chunkTable.getUpdateStatement());
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        });
    }

    @Override
    public DownloadInfo findCompleted(int taskId) {
        // Queues status -7 for the task row and returns null.
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", -7);
        updateInfoAsync(taskId, contentValues);
        return null;
    }


    @Override
    public void replaceSegments(int taskId, List<DownloadChunk> segments) {
        // The delete and each insert are queued as separate executor tasks, so none of them has
        // run when this returns. Null entries are skipped, and sub-chunks are saved right after
        // their host chunk, one level deep.
        try {
            deleteChunks(taskId);
            if (segments != null) {
                for (DownloadChunk segment : segments) {
                    if (segment == null) {
                        continue;
                    }
                    saveSegment(segment);
                    if (!segment.hasSubChunks()) {
                        continue;
                    }
                    for (DownloadChunk subChunk : segment.getSubChunks()) {
                        saveSegment(subChunk);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveSegment(final DownloadChunk downloadChunk) {
        // Inserts one chunk row on the executor through the shared chunk insert statement.
        ensureDatabase();
        if (database == null || chunkTable == null) {
            return;
        }
        DownloadComponentManager.execute(new Runnable() {
            public void run() {
                try {
                    SQLiteStatement access = chunkTable.getInsertStatement();
                    insertChunk(downloadChunk, access);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 删除下载信息
    public boolean deleteDownloadInfo(final int taskId) {
        // Deletes the task row on the calling thread. Returns true whenever the table wrapper
        // exists, because executeDeleteById prints its own errors instead of throwing.
        ensureDatabase();
        if (database == null || downloadTable == null) {
            return false;
        }
        try {
            executeDeleteById(taskId, downloadTable.getDeleteStatement());
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }


    @Override
    public Map<Long, Segment> getSegmentMap(int taskId) {
        // Reads the first segments row for the task and parses its info column as a JSON array,
        // keying each Segment by its start offset, so a later segment with the same offset
        // replaces an earlier one. Returns null when there is no row, no database, or any error.
        ensureDatabase();
        if (database == null) {
            return null;
        }
        Cursor cursor = null;
        int i2 = 0;
        try {
            cursor = database.rawQuery(String.format("SELECT * FROM %s WHERE %s = ?", "segments", "_id"), new String[]{Integer.toString(taskId)});
            if (cursor.moveToNext()) {
                int idx = cursor.getColumnIndex("info");
                int i = -1;
                String string = null;
                if (idx >= 0) {
                    i = idx;
                }
                if (i >= 0) {
                    string = cursor.getString(i);
                }
                HashMap<Long, Segment> map = new HashMap<>();
                JSONArray jSONArray = new JSONArray(string);
                while (i2 < jSONArray.length()) {
                    JSONObject jSONObject = jSONArray.getJSONObject(i2);
                    Segment segment = new Segment(jSONObject);
                    map.put(segment.getStartOffset(), segment);
                    i2++;
                }
                return map;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        } finally {
            DownloadDbUtils.closeQuietly(cursor);
        }
        return null;
    }

    @Override
    public void deleteSegments(final int id) {
        // Deletes the task's segments row synchronously, unlike deleteChunks, which queues its
        // delete.
        ensureDatabase();
        if (database == null) {
            return;
        }
        try {
            executeDeleteById(id, segmentTable.getDeleteStatement());
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }


    /**
     * Returns the list from getSegments, which is null when no segments are stored.
     */
    @Override
    public List getSegmentList(int id) {
        return getSegments(id);
    }

    @Override
    public DownloadInfo findByIdAndTime(int id, long chunkCount) {
        // Queues status -3, with curBytes taken from chunkCount and both first-time flags cleared;
        // returns null.
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", -3);
        contentValues.put("curBytes", chunkCount);
        contentValues.put("isFirstDownload", 0);
        contentValues.put("isFirstSuccess", 0);
        updateInfoAsync(id, contentValues);
        return null;
    }

    @Override
    public DownloadInfo findByIdAndOffset(int id, long chunkCount) {
        // Queues status -2 together with curBytes; returns null.
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", -2);
        // 下载offset
        contentValues.put("curBytes", chunkCount);
        updateInfoAsync(id, contentValues);
        return null;
    }

    @Override
    public DownloadInfo findByKey(final int taskId, final long fileSize, final String eTag, final String name) {
        // Queues status 3 with the total size and eTag. name is written only when it is non-empty,
        // so a null or empty name keeps the stored one.
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", 3);
        contentValues.put("totalBytes", fileSize);
        contentValues.put("eTag", eTag);
        if (!TextUtils.isEmpty(name)) {
            contentValues.put("name", name);
        }
        updateInfoAsync(taskId, contentValues);
        return null;
    }

    @Override
    public void restoreCache(final SparseArray<DownloadInfo> cacheList, final SparseArray<List<DownloadChunk>> segmentList, final CacheReadyListener listener) {
        // The whole restore runs on the database executor, and this method returns at once; with
        // no executor nothing runs and the listener is never called. Null cache arguments are
        // replaced with fresh arrays, and these are what the callback receives.
        try {
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    ensureDatabase();
                    if (database == null) {
                        return;
                    }
                    SparseArray<DownloadInfo> successCache = cacheList;
                    if (successCache == null) {
                        successCache = new SparseArray<>();
                    }
                    SparseArray<List<DownloadChunk>> successChunkList = segmentList;
                    if (successChunkList == null) {
                        successChunkList = new SparseArray<>();
                    }
                    DownloadErrorCallback downloadCacheService = DownloadComponentManager.getDownloadCacheService();
                    SparseArray<DownloadInfo> validInfos = new SparseArray<>();
                    List<Integer> invalidIds = new ArrayList<>(); // 无效的taskId
                    List<DownloadInfo> invalidInfos = new ArrayList<>(); // 无效的downloadInfos
                    Cursor infoCursor = null;
                    try {
                        // Each row is classified in turn; the cursor is closed in finally before
                        // the write phase starts.
                        infoCursor = database.rawQuery("SELECT * FROM downloader", null);
                        DownloadInfo info;
                        while (infoCursor.moveToNext()) {
                            info = new DownloadInfo(infoCursor);
                            // setStartIndex receives the real status as read from the row, before
                            // any status change below.
                            info.setStartIndex(info.getRealStatus());
                            // Started tasks are stored as status -5 and, while the config flag is
                            // on (its default is true), queued for write-back under their task id.
                            if (info.isDownloadStarted()) {
                                info.setStatus(-5);
                                if (ConfigProvider.getEmpty().getBooleanOr("status_not_update_to_db", true)) {
                                    validInfos.put(info.getTaskId(), info);
                                }
                            }
                            // With a save path and a name, a status 1 row with no bytes is
                            // invalid; any other row keeps its progress only if its status is -3
                            // or 11 or its file data checks out.
                            boolean isInvalidInfo;
                            // 无效downloadInfo的判断：文件名或者存储路径为空，或状态需要修复但不允许重置
                            if (TextUtils.isEmpty(info.getSavePath()) || TextUtils.isEmpty(info.getName())) {
                                isInvalidInfo = true;
                            } else {
                                if (info.getStatus() == 1 && info.getCurBytes() <= 0) {
                                    isInvalidInfo = true;
                                } else {
                                    if (!(info.getStatus() == -3 || info.getStatus() == 11 || info.isFileDataValid())) {
                                        info.resetDownloadData(); // 清空下载表相关进度
                                    }
                                    isInvalidInfo = false;
                                }
                                // Status 11 becomes -5 only after the progress check above, which
                                // exempted it.
                                if (info.getStatus() == 11) {
                                    info.setStatus(-5);
                                }
                                // 下载状态异常，需要修复
                                if (DownloadDbUtils.needsRepair(info.getStatus(), info.getSavePath(), info.getName())) {
                                    // The repair check also runs on rows already marked invalid
                                    // above; with the flag set, no reset happens and the row is
                                    // dropped as invalid.
                                    if (!FlagUtils.hasFlag(33554432)) {
                                        // 重置 downloadInfo做修复
                                        info.reset();
                                    } else {
                                        isInvalidInfo = true;
                                    }
                                }
                            }


                            if (isInvalidInfo) {
                                invalidIds.add(info.getTaskId());
                                invalidInfos.add(info);
                            } else {
                                int taskId = info.getTaskId();
                                // fileHash starts as the task id. When the cache service maps the
                                // url and save path to another id, the info takes that id and is
                                // queued under its old id, which saveRestoredInfos uses to replace
                                // the old row.
                                int fileHash = taskId;
                                if (downloadCacheService != null) {
                                    // With no cache service the hash stays the task id, so the
                                    // info is not re-keyed.
                                    fileHash = downloadCacheService.getTaskId(info.getUrl(), info.getSavePath());
                                }
                                if (fileHash != taskId) {
                                    info.setId(fileHash);
                                    validInfos.put(taskId, info);
                                }
                                // The cache key is read from info.getTaskId() after setId has run.
                                if (successCache != null) {
                                    synchronized (successCache) {
                                        successCache.put(info.getTaskId(), info);
                                    }
                                }
                            }
                        }
                    } catch (Throwable th) {
                        th.printStackTrace();
                    } finally {
                        // 关闭cursor
                        DownloadDbUtils.closeQuietly(infoCursor);
                    }
                    // 回收downloadInfos
                    recycleInvalidInfos(invalidInfos);
                    // 删除无效的downloadInfo和downloadChunk，写回需要更新的downloadInfo
                    saveRestoredInfos(invalidInfos, invalidIds, validInfos, successCache, successChunkList);
                    // 从缓存中移除不满足条件的任务
                    try {
                        // Ids to drop are collected first and removed after the loop, since
                        // removing from a SparseArray while walking it by index would skip
                        // entries. Key 0 is never pruned.
                        if (successCache != null) {
                            synchronized (successCache) {
                                List<Integer> arrayList2 = new ArrayList<>();
                                for (int i2 = 0; i2 < successCache.size(); i2++) {
                                    int keyAt = successCache.keyAt(i2);
                                    if (keyAt != 0) {
                                        DownloadInfo downloadInfo = successCache.get(keyAt);
                                        // With this flag, status -3 entries are kept even when
                                        // isChunkCompleted() fails.
                                        if (FlagUtils.hasFlag(8192)) {
                                            if (downloadInfo == null || downloadInfo.isChunkCompleted() || downloadInfo.getStatus() == -3) {
                                                continue;
                                            }
                                            arrayList2.add(downloadInfo.getTaskId());
                                            keyAt = downloadInfo.getTaskId();
                                        } else {
                                            if (downloadInfo == null || downloadInfo.isChunkCompleted()) {
                                                continue;
                                            }
                                            arrayList2.add(downloadInfo.getTaskId());
                                            keyAt = downloadInfo.getTaskId();
                                        }
                                        // The chunk list goes at once, while the info is removed
                                        // only after the loop.
                                        successChunkList.remove(keyAt);
                                    }
                                }
                                for (Integer num2 : arrayList2) {
                                    successCache.remove(num2);
                                }
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    } finally {
                        // This runs even after a pruning error: the listener is told first and
                        // failed is set true, then the callback always gets both caches, pruned or
                        // not.
                        if (listener != null) {
                            listener.onCacheReady();
                            failed = true;
                        }
                        notifyCacheListener(successCache, successChunkList);
                    }
                }
            };
            // The restore needs this executor; the runnable is dropped when it is null.
            Executor dbExecutor = DownloadComponentManager.getDbExecutor();
            if (dbExecutor != null) {
                dbExecutor.execute(run);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    @Override
    public void replaceSegment(DownloadChunk i) {
        // Same as saveSegment: a queued insert, with no delete of an existing row.
        saveSegment(i);
    }

    @Override
    public DownloadInfo findByIdAndSize(int id, long size) {
        // Queues status -1 and curBytes. isFirstDownload is cleared only when size is positive, so
        // a size of 0 leaves it as stored.
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", -1);
        // 下载offset
        contentValues.put("curBytes", size);
        if (size > 0) {
            contentValues.put("isFirstDownload", 0);
        }
        updateInfoAsync(id, contentValues);
        return null;
    }

    public DownloadInfo findByIdAndVersion(final int id, final long i8) {
        // Queues status -4 with curBytes taken from i8; returns null.
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", -4);
        // 下载offset
        contentValues.put("curBytes", i8);
        updateInfoAsync(id, contentValues);
        return null;
    }

    // 更新下载状态
    @Override
    public DownloadInfo findByIdAndBytes(int id, long bytes) {
        // Queues status 4 with the byte count; returns null.
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", 4);
        contentValues.put("curBytes", bytes);
        updateInfoAsync(id, contentValues);
        return null;
    }

    // 注册callback
    @Override
    public void registerCallback(DownloadCacheCallback callback) {
        // Replaces any earlier callback, so only the latest one receives onDataRestored.
        this.callback = callback;
    }

    // 保存segmentMap
    @Override
    public boolean saveSegmentMap(int id, Map<Long, Segment> segments) {
        // Timing starts before ensureDatabase, so the logged cost includes setup.
        long currentTimeMillis = System.currentTimeMillis();
        ensureDatabase();
        if (database == null) {
            return false;
        }
        // If serializing a segment throws, the segments already added are still saved.
        JSONArray jSONArray = new JSONArray();
        try {
            for (Long l : segments.keySet()) {
                jSONArray.put(segments.get(Long.valueOf(l)).toJson());
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        String str = "json=" + jSONArray;
        // The replace statement binds the id at 1 and the JSON text at 2, so each task keeps one
        // segments row that is overwritten each time; clearBindings drops values left by an
        // earlier use.
        SQLiteStatement replaceStmt = segmentTable.getReplaceStatement();
        synchronized (replaceStmt) {
            replaceStmt.clearBindings();
            replaceStmt.bindLong(1, (long) id);
            replaceStmt.bindString(2, jSONArray.toString());
            replaceStmt.execute();
        }
        DownloadLogger.log("SqlDownloadCache", "updateSegments cost=" + DownloadDbUtils.elapsedSince(currentTimeMillis));
        // Returns false in every case, including after a successful write.
        return false;
    }

    // 更新下载chunkCount
    @Override
    public DownloadInfo findByGroupAndIndex(final int id, final int chunkCount) {
        // Unlike the other find methods, this writes chunkCount synchronously on the caller's
        // thread, with the same bounded wait as updateInfoValues, and returns null.
        ensureDatabase();
        if (database == null) {
            return null;
        }
        try {
            int retry = 10;
            while (database.isDbLockedByCurrentThread() && --retry >= 0) {
                try {
                    Thread.sleep(5L);
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
            ContentValues updateValues = new ContentValues();
            updateValues.put("chunkCount", Integer.valueOf(chunkCount));
            database.update("downloader", updateValues, "_id = ? ", new String[]{Integer.toString(id)});
        } catch (Throwable th2) {
            th2.printStackTrace();
        }
        return null;
    }

    @Override
    public List<DownloadInfo> queryByName(String name) {

        // Matches the url column against the argument and adds only the first matching row; the
        // result is never null, and an empty list means no row or an error.
        ensureDatabase();
        List<DownloadInfo> arrayList = new ArrayList<>();
        if (database == null) {
            return arrayList;
        }
        Cursor rawQuery = null;
        try {
            rawQuery = database.rawQuery(String.format("SELECT * FROM %s WHERE %s = ?", "downloader", "url"), new String[]{name});
            if (rawQuery.moveToNext()) {
                arrayList.add(new DownloadInfo(rawQuery));
            }
        } catch (Throwable th) {
            th.printStackTrace();
        } finally {
            DownloadDbUtils.closeQuietly(rawQuery);
        }
        return arrayList;
    }

    // 从数据库恢复缓存
    @Override
    public void deleteAll() {
        // Starts a restore with no caches and no listener: invalid rows are deleted and changed
        // rows rewritten as in restoreCache, and fresh caches go to the callback; clearCache is
        // what empties the tables.
        restoreCache(null, null, null);
    }

    // 数据库里是否存在该taskId的下载信息
    @Override
    public boolean hasSegments(int id) {
        try {
            // Reads the full row through findById on the caller's thread; any failure counts as no
            // row.
            return findById(id) != null;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }


    @Override
    public boolean updateDownloadInfo(final DownloadInfo info) {
        // Returns true once the save is queued; whether to insert or update is decided later in
        // saveOrUpdateInfo.
        ensureDatabase();
        if (info == null || database == null) {
            return false;
        }
        DownloadComponentManager.execute(new Runnable() {
            @Override
            public void run() {
                saveOrUpdateInfo(info);
            }
        });
        return true;
    }

    @Override
    public List<DownloadInfo> queryByTag(String tag) {
        return null;
    }

    @Override
    public void clearCache() {
        // Queues deleteAllData, which leaves the segments table as it is.
        ensureDatabase();
        if (database == null) {
            return;
        }
        DownloadComponentManager.execute(new Runnable() {
            @Override
            public void run() {
                deleteAllData();
            }
        });
    }

    // 根据taskId查询下载关联数据
    @Override
    public List<DownloadChunk> findSegments(int id) {
        // Returns every chunk row stored under the id in cursor order, or an empty list, never
        // null, when there are none, no database, or an error. saveRestoredInfos also calls it
        // inside its transaction.
        List<DownloadChunk> list = new ArrayList<>();
        ensureDatabase();
        if (database == null) {
            return list;
        }
        Cursor chunkCursor = null;
        try {
            chunkCursor = database.rawQuery(String.format("SELECT * FROM %s WHERE %s = ?", "downloadChunk", "_id"), new String[]{Integer.toString(id)});
            while (chunkCursor.moveToNext()) {
                list.add(new DownloadChunk(chunkCursor));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            DownloadDbUtils.closeQuietly(chunkCursor);
        }
        return list;
    }


    @Override
    public List<DownloadInfo> queryByHost(String host) {
        return null;
    }

    // 表是否准备
    @Override
    public boolean isEmpty() {
        // Returns failed, which is true only after a restore with a listener has finished.
        return this.failed;
    }

    // 根据taskId删除分块
    @Override
    public void deleteChunks(final int id) {

        // Queues one delete of all chunk rows for the id.
        ensureDatabase();
        if (database == null || chunkTable == null) {
            return;
        }
        DownloadComponentManager.execute(new Runnable() {
            public void run() {
                try {
                    SQLiteStatement access = chunkTable.getDeleteStatement();
                    executeDeleteById(id, access);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public boolean deleteDownload(final int id) {
        // Returns true before anything runs. Inside the queued task, the task-row and segment
        // deletes run directly, while deleteChunks queues yet another task.
        DownloadComponentManager.execute(new Runnable() {
            public void run() {
                // 删除下载信息、分块和segment数据
                deleteDownloadInfo(id);
                deleteChunks(id);
                deleteSegments(id);
            }
        });
        return true;
    }


    // 获取Segment列表
    public ArrayList<Segment> getSegments(int id) {
        // Values come in HashMap order, not start-offset order; the result is null, not an empty
        // list, when nothing is stored.
        Map<Long, Segment> chunkMap = getSegmentMap(id);
        if (chunkMap == null || chunkMap.isEmpty()) {
            return null;
        }
        ArrayList<Segment> arrayList = new ArrayList<>();
        arrayList.addAll(chunkMap.values());
        return arrayList;
    }

    /**
     * send the results of restoring the database to the callback.
     *
     * @param downloadInfoCache  从数据库恢复的下载信息
     * @param downloadChunkCache 从数据库恢复的分段缓存
     */
    public void notifyCacheListener(SparseArray<DownloadInfo> downloadInfoCache, SparseArray<List<DownloadChunk>> downloadChunkCache) {
        // Exceptions from the conversion or from the callback are swallowed, so the restore still
        // counts as finished.
        try {
            HashMap<Integer, DownloadInfo> downloadInfoHashMap = DownloadDbUtils.sparseArrayToMap(downloadInfoCache); // sparseArray转hashMap
            HashMap<Integer, List<DownloadChunk>> downloadChunkHashMap = DownloadDbUtils.sparseArrayToMap(downloadChunkCache); // sparseArray转hashMap
            // Read into a local once, so a registerCallback on another thread cannot swap it
            // between the null check and the call.
            DownloadCacheCallback downloadCacheCallback = callback;
            if (downloadCacheCallback != null) {
                downloadCacheCallback.onDataRestored(downloadInfoHashMap, downloadChunkHashMap);
            }
        } catch (Throwable e) {
        }
    }

}
