/*
 * Stores and reads PlaySkipInfo rows in the t_skip_record table through the RoomDatabase handle
 * given to the constructor. The constructor builds three statement adapters that bind an entity's
 * fields to SQL placeholders: insert, delete and update. The insert, delete and update methods
 * each run one adapter inside its own transaction. getAll and getById run a SELECT and copy each
 * cursor row into a new PlaySkipInfo. The field skipHeadm maps to the column skipHeam in every
 * statement and in both readers, so a rename on either side must be made in all of them together.
 */
package com.owen.player.room;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.owen.player.room.data.PlaySkipInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The raw adapter fields below take PlaySkipInfo arguments without type checks, which is what this
 * suppression covers.
 */
@SuppressWarnings("unchecked")
public final class SkipDao_Impl implements SkipDao {
    /**
     * Shared database handle: every adapter is built on it, and every method runs its statements
     * and queries against it.
     */
    private final RoomDatabase __db;
    private final EntityInsertionAdapter __insertionAdapterOfPlaySkipInfo;
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPlaySkipInfo;
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfPlaySkipInfo;

    public SkipDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Each adapter compiles the SQL returned by createQuery and calls bind once per entity
        // before running it.
        this.__insertionAdapterOfPlaySkipInfo = new EntityInsertionAdapter<PlaySkipInfo>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `t_skip_record`(`vodId`,`skipHeam`,`skipHeads`,`skipEnds`,`skipEndm`,`id`) VALUES (?,?,?,?,?,nullif(?, 0))";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PlaySkipInfo value) {
                // Placeholders are numbered from 1 in the column order of the INSERT text, so each
                // index here must stay in step with that list. A null vodId needs bindNull.
                if (value.getVodId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getVodId());
                }
                stmt.bindLong(2, value.getSkipHeadm());
                stmt.bindLong(3, value.getSkipHeads());
                stmt.bindLong(4, value.getSkipEnds());
                stmt.bindLong(5, value.getSkipEndm());
                // The raw id is bound here; the query's nullif turns a 0 into NULL.
                stmt.bindLong(6, value.getId());
            }
        };
        this.__deletionAdapterOfPlaySkipInfo = new EntityDeletionOrUpdateAdapter<PlaySkipInfo>(__db) {
            @Override
            public String createQuery() {
                // Rows are matched only on the primary key, so the entity's other fields don't
                // affect which row is removed.
                return "DELETE FROM `t_skip_record` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PlaySkipInfo value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfPlaySkipInfo = new EntityDeletionOrUpdateAdapter<PlaySkipInfo>(__db) {
            @Override
            public String createQuery() {
                // SET rewrites every column, including id, and WHERE finds the row by id. If no
                // row has that id, nothing changes and no error is raised.
                return "UPDATE OR ABORT `t_skip_record` SET `vodId` = ?,`skipHeam` = ?,`skipHeads` = ?,`skipEnds` = ?,`skipEndm` = ?,`id` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PlaySkipInfo value) {
                if (value.getVodId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getVodId());
                }
                stmt.bindLong(2, value.getSkipHeadm());
                stmt.bindLong(3, value.getSkipHeads());
                stmt.bindLong(4, value.getSkipEnds());
                stmt.bindLong(5, value.getSkipEndm());
                stmt.bindLong(6, value.getId());
                // Placeholder 6 is the SET id and 7 is the WHERE id. Both get the same value, so
                // an update rewrites a row in place and never moves it to another key.
                stmt.bindLong(7, value.getId());
            }
        };
    }

    @Override
    public void insert(PlaySkipInfo playSkipInfo) {
        // If the adapter throws, for example when INSERT OR ABORT hits an existing id,
        // setTransactionSuccessful is skipped. endTransaction then rolls the change back before
        // the exception leaves the method.
        __db.beginTransaction();
        try {
            __insertionAdapterOfPlaySkipInfo.insert(playSkipInfo);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(PlaySkipInfo playSkipInfo) {
        __db.beginTransaction();
        try {
            // handle binds the entity's id and runs the DELETE. An id with no matching row removes
            // nothing.
            __deletionAdapterOfPlaySkipInfo.handle(playSkipInfo);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(PlaySkipInfo playSkipInfo) {
        __db.beginTransaction();
        try {
            // Runs the UPDATE bound with the entity's current fields, inside the same
            // commit-or-roll-back pattern as insert.
            __updateAdapterOfPlaySkipInfo.handle(playSkipInfo);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<PlaySkipInfo> getAll() {
        // SQLite matches table names without regard to case, so this reads the t_skip_record table
        // the adapters write.
        final String _sql = "SELECT * FROM T_SKIP_RECORD";
        // The 0 is the number of bind arguments this query takes.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow
            // throws if the table lacks a column, for example if skipHeam were renamed.
            final int _cursorIndexOfVodId = _cursor.getColumnIndexOrThrow("vodId");
            final int _cursorIndexOfSkipHeadm = _cursor.getColumnIndexOrThrow("skipHeam");
            final int _cursorIndexOfSkipHeads = _cursor.getColumnIndexOrThrow("skipHeads");
            final int _cursorIndexOfSkipEnds = _cursor.getColumnIndexOrThrow("skipEnds");
            final int _cursorIndexOfSkipEndm = _cursor.getColumnIndexOrThrow("skipEndm");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            // The list is presized from the cursor's row count. An empty table gives an empty
            // list, never null.
            final List<PlaySkipInfo> _result = new ArrayList<PlaySkipInfo>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final PlaySkipInfo _item;
                _item = new PlaySkipInfo();
                final String _tmpVodId;
                _tmpVodId = _cursor.getString(_cursorIndexOfVodId);
                _item.setVodId(_tmpVodId);
                final int _tmpSkipHeadm;
                _tmpSkipHeadm = _cursor.getInt(_cursorIndexOfSkipHeadm);
                _item.setSkipHeadm(_tmpSkipHeadm);
                final int _tmpSkipHeads;
                _tmpSkipHeads = _cursor.getInt(_cursorIndexOfSkipHeads);
                _item.setSkipHeads(_tmpSkipHeads);
                final int _tmpSkipEnds;
                _tmpSkipEnds = _cursor.getInt(_cursorIndexOfSkipEnds);
                _item.setSkipEnds(_tmpSkipEnds);
                final int _tmpSkipEndm;
                _tmpSkipEndm = _cursor.getInt(_cursorIndexOfSkipEndm);
                _item.setSkipEndm(_tmpSkipEndm);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query is released even when reading throws, so
            // neither is left open.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<PlaySkipInfo> getById(String vodId) {
        // Several rows can share one vodId, so every match is returned as a list, in the same
        // entity form as getAll.
        final String _sql = "SELECT * FROM T_SKIP_RECORD WHERE vodId=? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // Binding NULL makes the condition vodId = NULL, which SQL never treats as true, so a null
        // argument yields an empty list.
        if (vodId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, vodId);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfVodId = _cursor.getColumnIndexOrThrow("vodId");
            final int _cursorIndexOfSkipHeadm = _cursor.getColumnIndexOrThrow("skipHeam");
            final int _cursorIndexOfSkipHeads = _cursor.getColumnIndexOrThrow("skipHeads");
            final int _cursorIndexOfSkipEnds = _cursor.getColumnIndexOrThrow("skipEnds");
            final int _cursorIndexOfSkipEndm = _cursor.getColumnIndexOrThrow("skipEndm");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final List<PlaySkipInfo> _result = new ArrayList<PlaySkipInfo>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final PlaySkipInfo _item;
                _item = new PlaySkipInfo();
                final String _tmpVodId;
                _tmpVodId = _cursor.getString(_cursorIndexOfVodId);
                _item.setVodId(_tmpVodId);
                final int _tmpSkipHeadm;
                _tmpSkipHeadm = _cursor.getInt(_cursorIndexOfSkipHeadm);
                _item.setSkipHeadm(_tmpSkipHeadm);
                final int _tmpSkipHeads;
                _tmpSkipHeads = _cursor.getInt(_cursorIndexOfSkipHeads);
                _item.setSkipHeads(_tmpSkipHeads);
                final int _tmpSkipEnds;
                _tmpSkipEnds = _cursor.getInt(_cursorIndexOfSkipEnds);
                _item.setSkipEnds(_tmpSkipEnds);
                final int _tmpSkipEndm;
                _tmpSkipEndm = _cursor.getInt(_cursorIndexOfSkipEndm);
                _item.setSkipEndm(_tmpSkipEndm);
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
}
