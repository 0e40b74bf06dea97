/*
 * Holds one table's four write statements and compiles each on its first request, then hands the
 * same SQLiteStatement to every later caller. The SQL text comes from SqlStatements, built from
 * the table name, all columns and the key columns given at construction.
 */
package app.download.db.aidl;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import download.util.SqlStatements;

/**
 * The compiled statements of one table, built on first use: insert and replace over all columns,
 * update of all columns and delete, both keyed by the key columns.
 */
public class DownloadTable {
    private final SQLiteDatabase database;
    private final String table;
    private final String[] columns;
    private final String[] keyColumns;
    /**
     * Each statement stays null until its getter first runs. The synchronized getters keep two
     * threads from compiling it twice, but binding and executing a returned statement is left to
     * the callers.
     */
    private SQLiteStatement insertStatement;
    private SQLiteStatement replaceStatement;
    private SQLiteStatement updateStatement;
    private SQLiteStatement deleteStatement;

    public DownloadTable(SQLiteDatabase database, String table, String[] columns, String[] keyColumns) {
        this.database = database;
        this.table = table;
        this.columns = columns;
        this.keyColumns = keyColumns;
    }

    public synchronized SQLiteStatement getInsertStatement() {
        if (insertStatement == null) {
            insertStatement = database.compileStatement(SqlStatements.buildInsert("INSERT INTO ", table, columns));
        }
        return insertStatement;
    }

    public synchronized SQLiteStatement getReplaceStatement() {
        if (replaceStatement == null) {
            replaceStatement = database.compileStatement(SqlStatements.buildInsertOrReplace(table, columns, columns));
        }
        return replaceStatement;
    }

    /** Binds the columns first, then the key columns. */
    public synchronized SQLiteStatement getUpdateStatement() {
        if (updateStatement == null) {
            updateStatement = database.compileStatement(SqlStatements.buildUpdate(table, columns, keyColumns));
        }
        return updateStatement;
    }

    public synchronized SQLiteStatement getDeleteStatement() {
        if (deleteStatement == null) {
            // Built from the key columns alone, so a delete removes whatever rows match them.
            deleteStatement = database.compileStatement(SqlStatements.buildDelete(table, keyColumns));
        }
        return deleteStatement;
    }
}
