/*
 * Implements HistoryDao over the t_history table, mapping its five columns movie_data, urlMd5,
 * addTime, vodIdPro and id to HistoryInfo. The constructor builds three adapters that hold the
 * insert, delete and update SQL and bind an entity's fields to it. Each write method calls one
 * adapter inside its own transaction. The four reads borrow a pooled statement, bind any argument,
 * walk the cursor into a fresh list, and after the query has run close the cursor and release the
 * statement in finally. They differ only in their SQL: by urlMd5 largest addTime first, every row,
 * by vodIdPro, or one row per urlMd5.
 */
package com.owen.player.room;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.owen.player.room.data.HistoryInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HistoryDao_Impl implements HistoryDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfHistoryInfo;

    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfHistoryInfo;

    private final EntityDeletionOrUpdateAdapter __updateAdapterOfHistoryInfo;

    public HistoryDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // The four text fields bind as strings, or as NULL when unset, at positions 1 to 4. The id
        // binds last, at position 5, where the SQL passes it through nullif.
        this.__insertionAdapterOfHistoryInfo = new EntityInsertionAdapter<HistoryInfo>(__db) {
            @Override
            public String createQuery() {
                // An id of 0 becomes NULL through nullif, letting SQLite assign the key if id is
                // an integer primary key. Any other id is inserted as given, and a clash with an
                // existing key makes OR ABORT throw.
                return "INSERT OR ABORT INTO `t_history`(`movie_data`,`urlMd5`,`addTime`,`vodIdPro`,`id`) VALUES (?,?,?,?,nullif(?, 0))";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HistoryInfo value) {
                if (value.getMovieData() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getMovieData());
                }
                if (value.getUrlMd5() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUrlMd5());
                }
                // addTime is bound as a string, matching how every query below reads it back with
                // getString.
                if (value.getAddTime() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getAddTime());
                }
                if (value.getVodIdPro() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getVodIdPro());
                }
                stmt.bindLong(5, value.getId());
            }
        };
        this.__deletionAdapterOfHistoryInfo = new EntityDeletionOrUpdateAdapter<HistoryInfo>(__db) {
            @Override
            public String createQuery() {
                // Only the id is bound, so a HistoryInfo whose id matches no row deletes nothing.
                return "DELETE FROM `t_history` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HistoryInfo value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfHistoryInfo = new EntityDeletionOrUpdateAdapter<HistoryInfo>(__db) {
            @Override
            public String createQuery() {
                // Every column is rewritten from the entity, and the row is found by the same id
                // that is bound at position 6, so id keeps its value.
                return "UPDATE OR ABORT `t_history` SET `movie_data` = ?,`urlMd5` = ?,`addTime` = ?,`vodIdPro` = ?,`id` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HistoryInfo value) {
                if (value.getMovieData() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getMovieData());
                }
                if (value.getUrlMd5() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUrlMd5());
                }
                if (value.getAddTime() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getAddTime());
                }
                if (value.getVodIdPro() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getVodIdPro());
                }
                stmt.bindLong(5, value.getId());
                // This is the WHERE id, bound from the same getId as the SET id at position 5.
                stmt.bindLong(6, value.getId());
            }
        };
    }

    @Override
    public void insert(HistoryInfo info) {
        // The insert commits only when the adapter returns normally. If it throws, endTransaction
        // in finally rolls back and the exception reaches the caller.
        __db.beginTransaction();
        try {
            __insertionAdapterOfHistoryInfo.insert(info);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(HistoryInfo info) {
        __db.beginTransaction();
        try {
            // handle returns the number of rows removed, which this method does not pass on.
            __deletionAdapterOfHistoryInfo.handle(info);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(HistoryInfo info) {
        __db.beginTransaction();
        try {
            // Updating a row that does not exist changes nothing and raises no error.
            __updateAdapterOfHistoryInfo.handle(info);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<HistoryInfo> getById(String md5Id) {
        // A null md5Id binds NULL, which equals nothing in SQL, so it gives an empty list.
        // Otherwise all matching rows come back with the largest addTime first.
        final String _sql = "SELECT * FROM T_HISTORY WHERE urlMd5=? ORDER BY addTime DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (md5Id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, md5Id);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            // Indexes are resolved by name before the loop, so each row is read by position.
            final int _cursorIndexOfMovieData = _cursor.getColumnIndexOrThrow("movie_data");
            final int _cursorIndexOfUrlMd5 = _cursor.getColumnIndexOrThrow("urlMd5");
            final int _cursorIndexOfAddTime = _cursor.getColumnIndexOrThrow("addTime");
            final int _cursorIndexOfVodIdPro = _cursor.getColumnIndexOrThrow("vodIdPro");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            // The list is presized to the row count. With no matching rows the loop never runs and
            // an empty list is returned, never null.
            final List<HistoryInfo> _result = new ArrayList<HistoryInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final HistoryInfo _item;
                _item = new HistoryInfo();
                _item.setMovieData(_cursor.getString(_cursorIndexOfMovieData));
                _item.setUrlMd5(_cursor.getString(_cursorIndexOfUrlMd5));
                _item.setAddTime(_cursor.getString(_cursorIndexOfAddTime));
                _item.setVodIdPro(_cursor.getString(_cursorIndexOfVodIdPro));
                // id is read with getInt, as a 32-bit value.
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _result.add(_item);
            }
            return _result;
        } finally {
            // Once the query has returned, this runs on success and on error alike, so the
            // statement always goes back to the pool.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<HistoryInfo> getAllIngoreRepeat() {
        // Returns every row with no grouping and no ORDER BY, so rows that share a urlMd5 all
        // appear, in whatever order SQLite returns them.
        final String _sql = "SELECT  * FROM T_HISTORY";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfMovieData = _cursor.getColumnIndexOrThrow("movie_data");
            final int _cursorIndexOfUrlMd5 = _cursor.getColumnIndexOrThrow("urlMd5");
            final int _cursorIndexOfAddTime = _cursor.getColumnIndexOrThrow("addTime");
            final int _cursorIndexOfVodIdPro = _cursor.getColumnIndexOrThrow("vodIdPro");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final List<HistoryInfo> _result = new ArrayList<HistoryInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final HistoryInfo _item;
                _item = new HistoryInfo();
                _item.setMovieData(_cursor.getString(_cursorIndexOfMovieData));
                _item.setUrlMd5(_cursor.getString(_cursorIndexOfUrlMd5));
                _item.setAddTime(_cursor.getString(_cursorIndexOfAddTime));
                _item.setVodIdPro(_cursor.getString(_cursorIndexOfVodIdPro));
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<HistoryInfo> getByVodIdPro(String vodIdPro) {
        // Filters on vodIdPro. As in getById, a null argument binds NULL and matches no row.
        final String _sql = "SELECT * FROM T_HISTORY WHERE vodIdPro=? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (vodIdPro == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, vodIdPro);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfMovieData = _cursor.getColumnIndexOrThrow("movie_data");
            final int _cursorIndexOfUrlMd5 = _cursor.getColumnIndexOrThrow("urlMd5");
            final int _cursorIndexOfAddTime = _cursor.getColumnIndexOrThrow("addTime");
            final int _cursorIndexOfVodIdPro = _cursor.getColumnIndexOrThrow("vodIdPro");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final List<HistoryInfo> _result = new ArrayList<HistoryInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final HistoryInfo _item;
                _item = new HistoryInfo();
                _item.setMovieData(_cursor.getString(_cursorIndexOfMovieData));
                _item.setUrlMd5(_cursor.getString(_cursorIndexOfUrlMd5));
                _item.setAddTime(_cursor.getString(_cursorIndexOfAddTime));
                _item.setVodIdPro(_cursor.getString(_cursorIndexOfVodIdPro));
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<HistoryInfo> getAll() {
        // GROUP BY urlMd5 yields one row per distinct urlMd5, and all rows whose urlMd5 is NULL
        // form a single group. SQLite takes the other columns, addTime included, from one row of
        // each group that the query does not fix. The groups are then ordered by that addTime,
        // largest first.
        final String _sql = "SELECT  * FROM T_HISTORY GROUP BY urlMd5 ORDER BY addTime DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfMovieData = _cursor.getColumnIndexOrThrow("movie_data");
            final int _cursorIndexOfUrlMd5 = _cursor.getColumnIndexOrThrow("urlMd5");
            final int _cursorIndexOfAddTime = _cursor.getColumnIndexOrThrow("addTime");
            final int _cursorIndexOfVodIdPro = _cursor.getColumnIndexOrThrow("vodIdPro");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            // The list holds one entry per group, so its size is the number of distinct urlMd5
            // groups.
            final List<HistoryInfo> _result = new ArrayList<HistoryInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final HistoryInfo _item;
                _item = new HistoryInfo();
                _item.setMovieData(_cursor.getString(_cursorIndexOfMovieData));
                _item.setUrlMd5(_cursor.getString(_cursorIndexOfUrlMd5));
                _item.setAddTime(_cursor.getString(_cursorIndexOfAddTime));
                _item.setVodIdPro(_cursor.getString(_cursorIndexOfVodIdPro));
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
