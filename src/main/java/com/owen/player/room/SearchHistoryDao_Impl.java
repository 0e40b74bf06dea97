/*
 * Implements SearchHistoryDao over t_search_history, whose rows hold a searchName text column and
 * an integer id key. The constructor builds an insertion adapter and a deletion adapter on the
 * shared RoomDatabase, and each write method wraps its adapter call in its own transaction. The
 * three reads each acquire a pooled RoomSQLiteQuery and differ only in their SQL. Each copies
 * searchName and id from every row into a new SearchHistoryInfo.
 */
package com.owen.player.room;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.owen.player.room.data.SearchHistoryInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Room-style DAO for t_search_history, written to the schema in AppDbManager_Impl. Every write
 * runs in its own transaction; every read closes its cursor and releases its pooled statement.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchHistoryDao_Impl implements SearchHistoryDao {
    // Shared by both adapters and all three reads.
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfSearchHistoryInfo;

    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSearchHistoryInfo;

    public SearchHistoryDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSearchHistoryInfo = new EntityInsertionAdapter<SearchHistoryInfo>(__db) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so SQLite assigns a new key.
                return "INSERT OR ABORT INTO `t_search_history`(`searchName`,`id`) VALUES (?,nullif(?, 0))";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SearchHistoryInfo value) {
                // searchName fills the first placeholder and id the second, matching the INSERT
                // column list, which puts searchName before id.
                if (value.getSearchName() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getSearchName());
                }
                // The stored id values decide the order in which getAll and getFisrtData return
                // rows.
                stmt.bindLong(2, value.getId());
            }
        };
        this.__deletionAdapterOfSearchHistoryInfo = new EntityDeletionOrUpdateAdapter<SearchHistoryInfo>(__db) {
            @Override
            public String createQuery() {
                // Only id is bound, so the searchName of the passed object plays no part in which
                // row is removed.
                return "DELETE FROM `t_search_history` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SearchHistoryInfo value) {
                stmt.bindLong(1, value.getId());
            }
        };
    }

    @Override
    public void insert(SearchHistoryInfo info) {
        // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // insert back.
        __db.beginTransaction();
        try {
            // Nothing here stops the same searchName from being stored twice; the insert fails
            // only on a clash with an existing nonzero id.
            __insertionAdapterOfSearchHistoryInfo.insert(info);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(SearchHistoryInfo info) {
        __db.beginTransaction();
        try {
            // The changed-row count from handle is dropped, so deleting an id that is not present
            // completes without error.
            __deletionAdapterOfSearchHistoryInfo.handle(info);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<SearchHistoryInfo> getAll() {
        // Highest id first: rows with ids 1, 2 and 3 come back as 3, 2, 1.
        final String _sql = "SELECT * FROM T_SEARCH_HISTORY ORDER BY id DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfSearchName = _cursor.getColumnIndexOrThrow("searchName");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            // An empty table gives an empty list, never null.
            final List<SearchHistoryInfo> _result = new ArrayList<SearchHistoryInfo>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final SearchHistoryInfo _item;
                _item = new SearchHistoryInfo();
                final String _tmpSearchName;
                _tmpSearchName = _cursor.getString(_cursorIndexOfSearchName);
                _item.setSearchName(_tmpSearchName);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<SearchHistoryInfo> getByStr(String searchName) {
        final String _sql = "SELECT * FROM T_SEARCH_HISTORY WHERE searchName=? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null searchName binds NULL, and searchName = NULL matches nothing in SQL, so the
        // result is empty.
        if (searchName == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, searchName);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfSearchName = _cursor.getColumnIndexOrThrow("searchName");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final List<SearchHistoryInfo> _result = new ArrayList<SearchHistoryInfo>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final SearchHistoryInfo _item;
                _item = new SearchHistoryInfo();
                final String _tmpSearchName;
                _tmpSearchName = _cursor.getString(_cursorIndexOfSearchName);
                _item.setSearchName(_tmpSearchName);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<SearchHistoryInfo> getFisrtData() {
        // Lowest id wins. On an empty table the loop below never runs and the list is empty.
        final String _sql = "SELECT * FROM T_SEARCH_HISTORY ORDER BY id ASC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfSearchName = _cursor.getColumnIndexOrThrow("searchName");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final List<SearchHistoryInfo> _result = new ArrayList<SearchHistoryInfo>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final SearchHistoryInfo _item;
                _item = new SearchHistoryInfo();
                final String _tmpSearchName;
                _tmpSearchName = _cursor.getString(_cursorIndexOfSearchName);
                _item.setSearchName(_tmpSearchName);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closed and released even if mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }
}
