/*
 * Maps ParseInfo objects to rows of t_parser and back through Room's statement adapters. The
 * constructor builds one insert, one update and one delete adapter, each pairing its SQL with a
 * bind method that fills the placeholders from the object's getters in column order. insert,
 * update and delete each run their adapter inside a transaction. getById and getAll run a pooled
 * query and copy each cursor row into a new ParseInfo.
 */
package com.owen.player.room;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.owen.player.room.data.ParseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Room-style DAO for t_parser, written to the schema in AppDbManager_Impl. Every write runs in its
 * own transaction; every read closes its cursor and releases its pooled statement.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ParserDao_Impl implements ParserDao {
    // Database supplying the connection, the transactions and the statement cache for every
    // adapter and query here.
    private final RoomDatabase __db;

    // Builds and caches the INSERT statement; its bind order must match the column list in
    // createQuery.
    private final EntityInsertionAdapter __insertionAdapterOfParseInfo;

    // Writes every column of the row whose id matches the object's id.
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfParseInfo;

    // Deletes by id alone; no other field of the object is read.
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfParseInfo;

    public ParserDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfParseInfo = new EntityInsertionAdapter<ParseInfo>(__db) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so SQLite assigns a new key.
                return "INSERT OR ABORT INTO `t_parser`(`ua`,`parse`,`refer`,`enable`,`name`,`webType`,`kwd`,`froms`,`method`,`id`) VALUES (?,?,?,?,?,?,?,?,?,nullif(?, 0))";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ParseInfo value) {
                // bindString is never given null; a missing value becomes SQL NULL instead.
                if (value.getUa() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getUa());
                }
                if (value.getParse() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getParse());
                }
                if (value.getRefer() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getRefer());
                }
                final int _tmp4;
                // SQLite has no boolean type, so enable is stored as 1 or 0 and read back as true
                // for any nonzero value.
                _tmp4 = value.isEnable() ? 1 : 0;
                stmt.bindLong(4, _tmp4);
                if (value.getName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getName());
                }
                if (value.getWebType() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getWebType());
                }
                if (value.getKwd() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getKwd());
                }
                if (value.getFroms() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getFroms());
                }
                // method is a plain int column, bound as a long.
                stmt.bindLong(9, value.getMethod());
                // Bound as the tenth value. An id of 0 becomes NULL through nullif and SQLite
                // picks the next rowid; any other id is stored as given, and a clash aborts the
                // insert.
                stmt.bindLong(10, value.getId());
            }
        };
        this.__updateAdapterOfParseInfo = new EntityDeletionOrUpdateAdapter<ParseInfo>(__db) {
            @Override
            public String createQuery() {
                // The id is both a SET value and the WHERE match, so the statement has 11
                // placeholders.
                return "UPDATE OR ABORT `t_parser` SET `ua` = ?,`parse` = ?,`refer` = ?,`enable` = ?,`name` = ?,`webType` = ?,`kwd` = ?,`froms` = ?,`method` = ?,`id` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ParseInfo value) {
                if (value.getUa() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getUa());
                }
                if (value.getParse() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getParse());
                }
                if (value.getRefer() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getRefer());
                }
                final int _tmp4;
                _tmp4 = value.isEnable() ? 1 : 0;
                stmt.bindLong(4, _tmp4);
                if (value.getName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getName());
                }
                if (value.getWebType() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getWebType());
                }
                if (value.getKwd() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getKwd());
                }
                if (value.getFroms() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getFroms());
                }
                stmt.bindLong(9, value.getMethod());
                // Parameters 10 and 11 carry the same id, so the row is found by its key and the
                // key itself stays unchanged.
                stmt.bindLong(10, value.getId());
                stmt.bindLong(11, value.getId());
            }
        };
        this.__deletionAdapterOfParseInfo = new EntityDeletionOrUpdateAdapter<ParseInfo>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `t_parser` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ParseInfo value) {
                // The only placeholder is the key; an id with no row deletes nothing.
                stmt.bindLong(1, value.getId());
            }
        };
    }

    @Override
    public void insert(ParseInfo info) {
        // The write is marked successful only after the adapter returns; if it throws,
        // endTransaction rolls it back and the exception propagates.
        __db.beginTransaction();
        try {
            __insertionAdapterOfParseInfo.insert(info);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(ParseInfo info) {
        __db.beginTransaction();
        try {
            // The count of changed rows is not returned, so an id with no row updates nothing and
            // reports nothing.
            __updateAdapterOfParseInfo.handle(info);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(ParseInfo info) {
        __db.beginTransaction();
        try {
            __deletionAdapterOfParseInfo.handle(info);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<ParseInfo> getById(String parser) {
        // Matches on the parse column, comparing the argument with the stored parse text rather
        // than the id. SQLite names ignore case, so T_PARSER is the table t_parser.
        final String _sql = "SELECT * FROM T_PARSER WHERE parse=? ";
        // Takes a statement from Room's pool, sized for one argument; the finally below returns it
        // to the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null argument binds NULL, and parse=NULL is never true in SQL, so the result is empty.
        if (parser == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, parser);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up once by name, so the table's column order does not
            // matter; a missing column throws.
            final int _cursorIndexOfUa = _cursor.getColumnIndexOrThrow("ua");
            final int _cursorIndexOfParse = _cursor.getColumnIndexOrThrow("parse");
            final int _cursorIndexOfRefer = _cursor.getColumnIndexOrThrow("refer");
            final int _cursorIndexOfEnable = _cursor.getColumnIndexOrThrow("enable");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfWebType = _cursor.getColumnIndexOrThrow("webType");
            final int _cursorIndexOfKwd = _cursor.getColumnIndexOrThrow("kwd");
            final int _cursorIndexOfFroms = _cursor.getColumnIndexOrThrow("froms");
            final int _cursorIndexOfMethod = _cursor.getColumnIndexOrThrow("method");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            // Presized from the row count; no matches give an empty list, not null.
            final List<ParseInfo> _result = new ArrayList<ParseInfo>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ParseInfo _item;
                _item = new ParseInfo();
                final String _tmpUa;
                _tmpUa = _cursor.getString(_cursorIndexOfUa);
                _item.setUa(_tmpUa);
                final String _tmpParse;
                _tmpParse = _cursor.getString(_cursorIndexOfParse);
                _item.setParse(_tmpParse);
                final String _tmpRefer;
                _tmpRefer = _cursor.getString(_cursorIndexOfRefer);
                _item.setRefer(_tmpRefer);
                final boolean _tmpEnable;
                final int _tmp_Enable;
                // Read back as an int; any nonzero value means enabled.
                _tmp_Enable = _cursor.getInt(_cursorIndexOfEnable);
                _tmpEnable = _tmp_Enable != 0;
                _item.setEnable(_tmpEnable);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final String _tmpWebType;
                _tmpWebType = _cursor.getString(_cursorIndexOfWebType);
                _item.setWebType(_tmpWebType);
                final String _tmpKwd;
                _tmpKwd = _cursor.getString(_cursorIndexOfKwd);
                _item.setKwd(_tmpKwd);
                final String _tmpFroms;
                _tmpFroms = _cursor.getString(_cursorIndexOfFroms);
                _item.setFroms(_tmpFroms);
                final int _tmpMethod;
                _tmpMethod = _cursor.getInt(_cursorIndexOfMethod);
                _item.setMethod(_tmpMethod);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closes the cursor and releases the statement whether the loop finished or threw.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<ParseInfo> getAll() {
        // No WHERE and no ORDER BY: every row, in whatever order SQLite returns them.
        final String _sql = "SELECT * FROM T_PARSER";
        // Zero arguments, but still a pooled statement that must be released.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfUa = _cursor.getColumnIndexOrThrow("ua");
            final int _cursorIndexOfParse = _cursor.getColumnIndexOrThrow("parse");
            final int _cursorIndexOfRefer = _cursor.getColumnIndexOrThrow("refer");
            final int _cursorIndexOfEnable = _cursor.getColumnIndexOrThrow("enable");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfWebType = _cursor.getColumnIndexOrThrow("webType");
            final int _cursorIndexOfKwd = _cursor.getColumnIndexOrThrow("kwd");
            final int _cursorIndexOfFroms = _cursor.getColumnIndexOrThrow("froms");
            final int _cursorIndexOfMethod = _cursor.getColumnIndexOrThrow("method");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            // Same row mapping as getById; an empty table gives an empty list.
            final List<ParseInfo> _result = new ArrayList<ParseInfo>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ParseInfo _item;
                _item = new ParseInfo();
                final String _tmpUa;
                _tmpUa = _cursor.getString(_cursorIndexOfUa);
                _item.setUa(_tmpUa);
                final String _tmpParse;
                _tmpParse = _cursor.getString(_cursorIndexOfParse);
                _item.setParse(_tmpParse);
                final String _tmpRefer;
                _tmpRefer = _cursor.getString(_cursorIndexOfRefer);
                _item.setRefer(_tmpRefer);
                final boolean _tmpEnable;
                final int _tmp_Enable;
                // Read back as an int; any nonzero value means enabled.
                _tmp_Enable = _cursor.getInt(_cursorIndexOfEnable);
                _tmpEnable = _tmp_Enable != 0;
                _item.setEnable(_tmpEnable);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final String _tmpWebType;
                _tmpWebType = _cursor.getString(_cursorIndexOfWebType);
                _item.setWebType(_tmpWebType);
                final String _tmpKwd;
                _tmpKwd = _cursor.getString(_cursorIndexOfKwd);
                _item.setKwd(_tmpKwd);
                final String _tmpFroms;
                _tmpFroms = _cursor.getString(_cursorIndexOfFroms);
                _item.setFroms(_tmpFroms);
                final int _tmpMethod;
                _tmpMethod = _cursor.getInt(_cursorIndexOfMethod);
                _item.setMethod(_tmpMethod);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs after the return value is built, so the list stays valid once the cursor is
            // closed.
            _cursor.close();
            _statement.release();
        }
    }
}
