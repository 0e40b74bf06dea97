/*
 * Implements ResRuleDao by binding ResRuleInfo fields into SQLite statements and mapping cursor
 * rows back into new ResRuleInfo objects. The constructor builds three adapters on the shared
 * RoomDatabase, one each for insert, update and delete, and the write methods call them inside a
 * transaction. The three read methods instead acquire a pooled RoomSQLiteQuery, run it, and copy
 * every row column by column. Insert and update bind the same seven columns in the same order,
 * with booleans stored as 1 or 0.
 */
package com.owen.player.room;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.owen.player.room.data.ResRuleInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Room-style DAO for t_rule_manage, written to the schema in AppDbManager_Impl. Every write runs
 * in its own transaction; every read closes its cursor and releases its pooled statement.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ResRuleDao_Impl implements ResRuleDao {
    // Shared by all three adapters and all three read methods; every transaction and query in this
    // class runs against it.
    private final RoomDatabase __db;

    // Holds the INSERT statement for a ResRuleInfo; only insert uses it.
    private final EntityInsertionAdapter __insertionAdapterOfResRuleInfo;

    // Only update uses it; it finds the row by id.
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfResRuleInfo;

    // Only delete uses it; id is the only field of the object it reads.
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfResRuleInfo;

    public ResRuleDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfResRuleInfo = new EntityInsertionAdapter<ResRuleInfo>(__db) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so SQLite assigns a new key.
                return "INSERT OR ABORT INTO `t_rule_manage`(`id`,`name`,`url`,`rule_str`,`rule_id`,`enable`,`open`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ResRuleInfo value) {
                // An id of 0 becomes NULL through the SQL, while any other value is stored as the
                // key, so a nonzero id already in the table makes INSERT OR ABORT throw.
                stmt.bindLong(1, value.getId());
                // Null Strings go through bindNull so the column holds SQL NULL; url, rule_str and
                // rule_id below follow the same pattern.
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getUrl());
                }
                if (value.getRuleStr() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getRuleStr());
                }
                if (value.getRuleId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getRuleId());
                }
                final int _tmp6;
                // SQLite has no boolean type, so true is stored as 1 and false as 0; getEnable
                // encodes its argument the same way, which is what lets its WHERE clause match.
                _tmp6 = value.isEnable() ? 1 : 0;
                stmt.bindLong(6, _tmp6);
                final int _tmp7;
                _tmp7 = value.isOpen() ? 1 : 0;
                stmt.bindLong(7, _tmp7);
            }
        };
        this.__updateAdapterOfResRuleInfo = new EntityDeletionOrUpdateAdapter<ResRuleInfo>(__db) {
            @Override
            public String createQuery() {
                // Every column, id included, is rewritten from the object, but the same id fills
                // the first and last placeholders, so the key never changes. If no row has that
                // id, nothing changes and no error is raised.
                return "UPDATE OR ABORT `t_rule_manage` SET `id` = ?,`name` = ?,`url` = ?,`rule_str` = ?,`rule_id` = ?,`enable` = ?,`open` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ResRuleInfo value) {
                stmt.bindLong(1, value.getId());
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getUrl());
                }
                if (value.getRuleStr() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getRuleStr());
                }
                if (value.getRuleId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getRuleId());
                }
                final int _tmp6;
                _tmp6 = value.isEnable() ? 1 : 0;
                stmt.bindLong(6, _tmp6);
                final int _tmp7;
                _tmp7 = value.isOpen() ? 1 : 0;
                stmt.bindLong(7, _tmp7);
                // The WHERE id takes the same value as placeholder 1, so an object whose id is 0,
                // or is not in the table, updates zero rows.
                stmt.bindLong(8, value.getId());
            }
        };
        this.__deletionAdapterOfResRuleInfo = new EntityDeletionOrUpdateAdapter<ResRuleInfo>(__db) {
            @Override
            public String createQuery() {
                // Only the key decides the row, so a copy with outdated name or url still removes
                // the row with its id.
                return "DELETE FROM `t_rule_manage` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ResRuleInfo value) {
                stmt.bindLong(1, value.getId());
            }
        };
    }

    @Override
    public void insert(ResRuleInfo info) {
        // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // insert back; the same begin, mark, end order wraps update and delete.
        __db.beginTransaction();
        try {
            // This call returns nothing, so the key SQLite assigns for an id of 0 is not reported
            // back through insert.
            __insertionAdapterOfResRuleInfo.insert(info);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(ResRuleInfo info) {
        __db.beginTransaction();
        try {
            // handle returns the number of rows changed, which is dropped here, so update gives no
            // sign of whether any row matched.
            __updateAdapterOfResRuleInfo.handle(info);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(ResRuleInfo info) {
        __db.beginTransaction();
        try {
            // As in update, the changed-row count is dropped, so deleting an id that is not
            // present completes without error.
            __deletionAdapterOfResRuleInfo.handle(info);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<ResRuleInfo> getAll() {
        // SQLite table names are case-insensitive, so T_RULE_MANAGE names the same table the
        // adapters write as t_rule_manage.
        final String _sql = "SELECT * FROM T_RULE_MANAGE";
        // The second argument is the number of placeholders, 0 here. The statement comes from a
        // shared pool and goes back through release in the finally block, after which it must not
        // be used.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up once, before the loop; getColumnIndexOrThrow throws
            // if a column is missing, so a table without rule_id fails here before any row is
            // read.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
            final int _cursorIndexOfRuleStr = _cursor.getColumnIndexOrThrow("rule_str");
            final int _cursorIndexOfRuleId = _cursor.getColumnIndexOrThrow("rule_id");
            final int _cursorIndexOfEnable = _cursor.getColumnIndexOrThrow("enable");
            final int _cursorIndexOfOpen = _cursor.getColumnIndexOrThrow("open");
            // Presized to the row count; an empty table gives an empty list, never null.
            final List<ResRuleInfo> _result = new ArrayList<ResRuleInfo>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ResRuleInfo _item;
                _item = new ResRuleInfo();
                final int _tmpId;
                // Each row becomes a fresh ResRuleInfo filled through its setters, and NULL text
                // columns come back as null Strings.
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final String _tmpUrl;
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                _item.setUrl(_tmpUrl);
                final String _tmpRuleStr;
                _tmpRuleStr = _cursor.getString(_cursorIndexOfRuleStr);
                _item.setRuleStr(_tmpRuleStr);
                final String _tmpRuleId;
                _tmpRuleId = _cursor.getString(_cursorIndexOfRuleId);
                _item.setRuleId(_tmpRuleId);
                final boolean _tmpEnable;
                final int _tmp_Enable;
                _tmp_Enable = _cursor.getInt(_cursorIndexOfEnable);
                // Any nonzero value reads as true: a stored 1 gives true and a stored 0 gives
                // false.
                _tmpEnable = _tmp_Enable != 0;
                _item.setEnable(_tmpEnable);
                final boolean _tmpOpen;
                final int _tmp_Open;
                _tmp_Open = _cursor.getInt(_cursorIndexOfOpen);
                _tmpOpen = _tmp_Open != 0;
                _item.setOpen(_tmpOpen);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs on both return and exception: the cursor is closed first, then the pooled
            // statement is released.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<ResRuleInfo> getName(String name) {
        final String _sql = "SELECT * FROM T_RULE_MANAGE WHERE name=? ";
        // One placeholder, filled just below before the query runs.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null name is bound as NULL, but in SQL name = NULL is never true, so a null argument
        // returns an empty list even if some rows have no name.
        if (name == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, name);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            // From here the row mapping is the same as in getAll.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
            final int _cursorIndexOfRuleStr = _cursor.getColumnIndexOrThrow("rule_str");
            final int _cursorIndexOfRuleId = _cursor.getColumnIndexOrThrow("rule_id");
            final int _cursorIndexOfEnable = _cursor.getColumnIndexOrThrow("enable");
            final int _cursorIndexOfOpen = _cursor.getColumnIndexOrThrow("open");
            final List<ResRuleInfo> _result = new ArrayList<ResRuleInfo>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ResRuleInfo _item;
                _item = new ResRuleInfo();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final String _tmpUrl;
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                _item.setUrl(_tmpUrl);
                final String _tmpRuleStr;
                _tmpRuleStr = _cursor.getString(_cursorIndexOfRuleStr);
                _item.setRuleStr(_tmpRuleStr);
                final String _tmpRuleId;
                _tmpRuleId = _cursor.getString(_cursorIndexOfRuleId);
                _item.setRuleId(_tmpRuleId);
                final boolean _tmpEnable;
                final int _tmp_Enable;
                _tmp_Enable = _cursor.getInt(_cursorIndexOfEnable);
                _tmpEnable = _tmp_Enable != 0;
                _item.setEnable(_tmpEnable);
                final boolean _tmpOpen;
                final int _tmp_Open;
                _tmp_Open = _cursor.getInt(_cursorIndexOfOpen);
                _tmpOpen = _tmp_Open != 0;
                _item.setOpen(_tmpOpen);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<ResRuleInfo> getEnable(boolean enable) {
        final String _sql = "SELECT * FROM T_RULE_MANAGE WHERE enable=? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        final int _tmp;
        // getEnable(true) binds 1 and matches rows stored with enable = 1, the value the adapters
        // write for true.
        _tmp = enable ? 1 : 0;
        _statement.bindLong(1, _tmp);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
            final int _cursorIndexOfRuleStr = _cursor.getColumnIndexOrThrow("rule_str");
            final int _cursorIndexOfRuleId = _cursor.getColumnIndexOrThrow("rule_id");
            final int _cursorIndexOfEnable = _cursor.getColumnIndexOrThrow("enable");
            final int _cursorIndexOfOpen = _cursor.getColumnIndexOrThrow("open");
            final List<ResRuleInfo> _result = new ArrayList<ResRuleInfo>(_cursor.getCount());
            // Mapping matches getAll: each row has enable 1 or 0 to equal the bound value, so
            // every returned item's isEnable equals the argument.
            while(_cursor.moveToNext()) {
                final ResRuleInfo _item;
                _item = new ResRuleInfo();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final String _tmpUrl;
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                _item.setUrl(_tmpUrl);
                final String _tmpRuleStr;
                _tmpRuleStr = _cursor.getString(_cursorIndexOfRuleStr);
                _item.setRuleStr(_tmpRuleStr);
                final String _tmpRuleId;
                _tmpRuleId = _cursor.getString(_cursorIndexOfRuleId);
                _item.setRuleId(_tmpRuleId);
                final boolean _tmpEnable;
                final int _tmp_Enable;
                _tmp_Enable = _cursor.getInt(_cursorIndexOfEnable);
                _tmpEnable = _tmp_Enable != 0;
                _item.setEnable(_tmpEnable);
                final boolean _tmpOpen;
                final int _tmp_Open;
                _tmp_Open = _cursor.getInt(_cursorIndexOfOpen);
                _tmpOpen = _tmp_Open != 0;
                _item.setOpen(_tmpOpen);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Released in the same order as in getAll, cursor first.
            _cursor.close();
            _statement.release();
        }
    }
}
