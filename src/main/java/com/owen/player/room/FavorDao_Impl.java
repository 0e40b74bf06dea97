/*
 * Reads and writes FavorInfo rows of the t_favor table, whose columns are movie_data, urlMd5 and
 * id. The constructor builds one insert, one delete and one update adapter on the given database.
 * insert, delete and update each wrap a single adapter call in a transaction of its own. getById
 * and getAll run a pooled query and copy each cursor row's three columns into a new FavorInfo.
 */
package com.owen.player.room;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.owen.player.room.data.FavorInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FavorDao_Impl implements FavorDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfFavorInfo;

    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfFavorInfo;

    private final EntityDeletionOrUpdateAdapter __updateAdapterOfFavorInfo;

    public FavorDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfFavorInfo = new EntityInsertionAdapter<FavorInfo>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so an entity whose id was left at 0
                // lets SQLite pick the key when id is an integer primary key. An id of 5 is stored
                // as 5.
                return "INSERT OR ABORT INTO `t_favor`(`movie_data`,`urlMd5`,`id`) VALUES (?,?,nullif(?, 0))";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FavorInfo value) {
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
                stmt.bindLong(3, value.getId());
            }
        };
        this.__deletionAdapterOfFavorInfo = new EntityDeletionOrUpdateAdapter<FavorInfo>(__db) {
            @Override
            public String createQuery() {
                // Rows are matched by id alone, so the other fields of the passed FavorInfo play
                // no part.
                return "DELETE FROM `t_favor` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FavorInfo value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfFavorInfo = new EntityDeletionOrUpdateAdapter<FavorInfo>(__db) {
            @Override
            public String createQuery() {
                // id is set to the same value the WHERE clause matches on, so the key never
                // changes. An id with no row updates nothing and inserts nothing.
                return "UPDATE OR ABORT `t_favor` SET `movie_data` = ?,`urlMd5` = ?,`id` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FavorInfo value) {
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
                stmt.bindLong(3, value.getId());
                stmt.bindLong(4, value.getId());
            }
        };
    }

    @Override
    public void insert(FavorInfo info) {
        // setTransactionSuccessful is reached only if the adapter returns. If it throws, for
        // example on an OR ABORT conflict, endTransaction in finally rolls back and the exception
        // propagates to the caller.
        __db.beginTransaction();
        try {
            __insertionAdapterOfFavorInfo.insert(info);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(FavorInfo info) {
        __db.beginTransaction();
        try {
            __deletionAdapterOfFavorInfo.handle(info);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(FavorInfo info) {
        __db.beginTransaction();
        try {
            __updateAdapterOfFavorInfo.handle(info);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<FavorInfo> getById(String md5Id) {
        // T_FAVOR and `t_favor` name the same table, because SQLite ignores case in table names.
        final String _sql = "SELECT * FROM T_FAVOR WHERE urlMd5=? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null md5Id binds NULL, and urlMd5 = NULL matches no row in SQL, so the call then
        // returns an empty list.
        if (md5Id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, md5Id);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up by name once, before the loop; a missing column
            // throws IllegalArgumentException.
            final int _cursorIndexOfMovieData = _cursor.getColumnIndexOrThrow("movie_data");
            final int _cursorIndexOfUrlMd5 = _cursor.getColumnIndexOrThrow("urlMd5");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final List<FavorInfo> _result = new ArrayList<FavorInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final FavorInfo _item;
                _item = new FavorInfo();
                _item.setMovieData(_cursor.getString(_cursorIndexOfMovieData));
                _item.setUrlMd5(_cursor.getString(_cursorIndexOfUrlMd5));
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _result.add(_item);
            }
            return _result;
        } finally {
            // Once the query has returned, this runs even if reading throws, so the cursor is
            // closed and the borrowed statement goes back to the pool.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<FavorInfo> getAll() {
        // There is no ORDER BY, so callers get rows in whatever order SQLite returns them.
        final String _sql = "SELECT * FROM T_FAVOR";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfMovieData = _cursor.getColumnIndexOrThrow("movie_data");
            final int _cursorIndexOfUrlMd5 = _cursor.getColumnIndexOrThrow("urlMd5");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final List<FavorInfo> _result = new ArrayList<FavorInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final FavorInfo _item;
                _item = new FavorInfo();
                _item.setMovieData(_cursor.getString(_cursorIndexOfMovieData));
                _item.setUrlMd5(_cursor.getString(_cursorIndexOfUrlMd5));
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
