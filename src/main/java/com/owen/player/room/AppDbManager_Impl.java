/*
 * Implements AppDbManager on top of Room: it creates the SQLite open helper whose delegate builds,
 * drops and checks the eight tables, registers those tables with the invalidation tracker, and
 * lazily creates one DAO implementation per accessor. When the file is opened, RoomOpenHelper uses
 * the delegate to run createAllTables on a new file, validateMigration after migrations, or
 * dropAllTables followed by createAllTables on a destructive fallback. The DAO fields are shared
 * across threads and filled at most once under this object's lock. A change to any entity has to
 * be mirrored in the CREATE statements, dropAllTables, validateMigration and the tracker's table
 * list together.
 */
package com.owen.player.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDbManager_Impl extends AppDbManager {
  // Cached DAO instances are volatile so that a thread reading a non-null value outside the lock
  // sees a fully constructed object, which the accessors' double-checked locking depends on.
  private volatile FavorDao _favorDao;

  private volatile SkipDao _skipDao;

  private volatile HistoryDao _historyDao;

  private volatile ParserDao _parserDao;

  private volatile SearchHistoryDao _searchHistoryDao;

  private volatile ResRuleDao _resRuleDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The version 10 given to the delegate must equal the version in AppDbManager's @Database
    // annotation. The first string passed after the delegate is the identity hash, which must
    // match the value written into room_master_table below; the second is a legacy hash.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(10) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Runs only when the database file is first created or after dropAllTables. Every table
        // gets an autoincrement INTEGER id as its primary key, alongside nullable TEXT columns and
        // INTEGER NOT NULL columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_favor` (`movie_data` TEXT, `urlMd5` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // The plain CREATE INDEX has no IF NOT EXISTS clause, so it depends on this method running
        // against tables that were just created.
        _db.execSQL("CREATE  INDEX `index_t_favor_urlMd5` ON `t_favor` (`urlMd5`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_history` (`movie_data` TEXT, `urlMd5` TEXT, `addTime` TEXT, `vodIdPro` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE  INDEX `index_t_history_urlMd5` ON `t_history` (`urlMd5`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_skip_record` (`vodId` TEXT, `skipHeam` INTEGER NOT NULL, `skipHeads` INTEGER NOT NULL, `skipEnds` INTEGER NOT NULL, `skipEndm` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE  INDEX `index_t_skip_record_vodId` ON `t_skip_record` (`vodId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_parser` (`ua` TEXT, `parse` TEXT, `refer` TEXT, `enable` INTEGER NOT NULL, `name` TEXT, `webType` TEXT, `kwd` TEXT, `froms` TEXT, `method` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_search_history` (`searchName` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE  INDEX `index_t_search_history_searchName` ON `t_search_history` (`searchName`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_resource_config` (`config` TEXT, `mid` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_rule_manage` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `url` TEXT, `rule_str` TEXT, `rule_id` TEXT, `enable` INTEGER NOT NULL, `open` INTEGER NOT NULL)");
        _db.execSQL("CREATE  INDEX `index_t_rule_manage_id` ON `t_rule_manage` (`id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_history_2` (`vod_id` TEXT, `progress` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE  INDEX `index_t_history_2_vod_id` ON `t_history_2` (`vod_id`)");
        // room_master_table stores the schema identity hash under the fixed row id 42.
        // RoomOpenHelper reads that row on every open and throws if it differs from the hash given
        // to the constructor.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"6ac6159f5480fb1c2e2bd96338437c2b\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Room calls this before createAllTables when it falls back to destructive migration. It
        // removes only the eight entity tables and leaves room_master_table, whose row is then
        // overwritten by the INSERT OR REPLACE.
        _db.execSQL("DROP TABLE IF EXISTS `t_favor`");
        _db.execSQL("DROP TABLE IF EXISTS `t_history`");
        _db.execSQL("DROP TABLE IF EXISTS `t_skip_record`");
        _db.execSQL("DROP TABLE IF EXISTS `t_parser`");
        _db.execSQL("DROP TABLE IF EXISTS `t_search_history`");
        _db.execSQL("DROP TABLE IF EXISTS `t_resource_config`");
        _db.execSQL("DROP TABLE IF EXISTS `t_rule_manage`");
        _db.execSQL("DROP TABLE IF EXISTS `t_history_2`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Forwards creation to any RoomDatabase.Callback objects registered on the builder. The
        // null check covers a builder that has no callbacks.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase and the invalidation tracker are set before the user callbacks run, so a
        // callback that queries or observes tables works on a ready instance.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each expected table is rebuilt as a TableInfo, where Column takes the name, type, NOT
        // NULL flag and primary-key position. For example, id is (INTEGER, true, 1) and movie_data
        // is (TEXT, false, 0). The result is then compared with what is actually in the file.
        final HashMap<String, TableInfo.Column> _columnsTFavor = new HashMap<String, TableInfo.Column>(3);
        _columnsTFavor.put("movie_data", new TableInfo.Column("movie_data", "TEXT", false, 0));
        _columnsTFavor.put("urlMd5", new TableInfo.Column("urlMd5", "TEXT", false, 0));
        _columnsTFavor.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTFavor = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTFavor = new HashSet<TableInfo.Index>(1);
        _indicesTFavor.add(new TableInfo.Index("index_t_favor_urlMd5", false, Arrays.asList("urlMd5")));
        final TableInfo _infoTFavor = new TableInfo("t_favor", _columnsTFavor, _foreignKeysTFavor, _indicesTFavor);
        // Reads the live table's columns, foreign keys and indexes from the file under the same
        // table name.
        final TableInfo _existingTFavor = TableInfo.read(_db, "t_favor");
        // A difference in columns, types, nullability, primary key or indexes stops the open with
        // an IllegalStateException whose text shows both the expected and the found schema.
        if (!_infoTFavor.equals(_existingTFavor)) {
          throw new IllegalStateException("Migration didn't properly handle t_favor(com.owen.player.room.data.FavorInfo).\n"
                  + " Expected:\n" + _infoTFavor + "\n"
                  + " Found:\n" + _existingTFavor);
        }
        final HashMap<String, TableInfo.Column> _columnsTHistory = new HashMap<String, TableInfo.Column>(5);
        _columnsTHistory.put("movie_data", new TableInfo.Column("movie_data", "TEXT", false, 0));
        _columnsTHistory.put("urlMd5", new TableInfo.Column("urlMd5", "TEXT", false, 0));
        _columnsTHistory.put("addTime", new TableInfo.Column("addTime", "TEXT", false, 0));
        _columnsTHistory.put("vodIdPro", new TableInfo.Column("vodIdPro", "TEXT", false, 0));
        _columnsTHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTHistory = new HashSet<TableInfo.Index>(1);
        _indicesTHistory.add(new TableInfo.Index("index_t_history_urlMd5", false, Arrays.asList("urlMd5")));
        final TableInfo _infoTHistory = new TableInfo("t_history", _columnsTHistory, _foreignKeysTHistory, _indicesTHistory);
        final TableInfo _existingTHistory = TableInfo.read(_db, "t_history");
        if (!_infoTHistory.equals(_existingTHistory)) {
          throw new IllegalStateException("Migration didn't properly handle t_history(com.owen.player.room.data.HistoryInfo).\n"
                  + " Expected:\n" + _infoTHistory + "\n"
                  + " Found:\n" + _existingTHistory);
        }
        final HashMap<String, TableInfo.Column> _columnsTSkipRecord = new HashMap<String, TableInfo.Column>(6);
        _columnsTSkipRecord.put("vodId", new TableInfo.Column("vodId", "TEXT", false, 0));
        _columnsTSkipRecord.put("skipHeam", new TableInfo.Column("skipHeam", "INTEGER", true, 0));
        _columnsTSkipRecord.put("skipHeads", new TableInfo.Column("skipHeads", "INTEGER", true, 0));
        _columnsTSkipRecord.put("skipEnds", new TableInfo.Column("skipEnds", "INTEGER", true, 0));
        _columnsTSkipRecord.put("skipEndm", new TableInfo.Column("skipEndm", "INTEGER", true, 0));
        _columnsTSkipRecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTSkipRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTSkipRecord = new HashSet<TableInfo.Index>(1);
        _indicesTSkipRecord.add(new TableInfo.Index("index_t_skip_record_vodId", false, Arrays.asList("vodId")));
        final TableInfo _infoTSkipRecord = new TableInfo("t_skip_record", _columnsTSkipRecord, _foreignKeysTSkipRecord, _indicesTSkipRecord);
        final TableInfo _existingTSkipRecord = TableInfo.read(_db, "t_skip_record");
        if (!_infoTSkipRecord.equals(_existingTSkipRecord)) {
          throw new IllegalStateException("Migration didn't properly handle t_skip_record(com.owen.player.room.data.PlaySkipInfo).\n"
                  + " Expected:\n" + _infoTSkipRecord + "\n"
                  + " Found:\n" + _existingTSkipRecord);
        }
        final HashMap<String, TableInfo.Column> _columnsTParser = new HashMap<String, TableInfo.Column>(10);
        _columnsTParser.put("ua", new TableInfo.Column("ua", "TEXT", false, 0));
        _columnsTParser.put("parse", new TableInfo.Column("parse", "TEXT", false, 0));
        _columnsTParser.put("refer", new TableInfo.Column("refer", "TEXT", false, 0));
        _columnsTParser.put("enable", new TableInfo.Column("enable", "INTEGER", true, 0));
        _columnsTParser.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsTParser.put("webType", new TableInfo.Column("webType", "TEXT", false, 0));
        _columnsTParser.put("kwd", new TableInfo.Column("kwd", "TEXT", false, 0));
        _columnsTParser.put("froms", new TableInfo.Column("froms", "TEXT", false, 0));
        _columnsTParser.put("method", new TableInfo.Column("method", "INTEGER", true, 0));
        _columnsTParser.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTParser = new HashSet<TableInfo.ForeignKey>(0);
        // t_parser declares no index, so its expected index set is empty. The same holds for
        // t_resource_config further down.
        final HashSet<TableInfo.Index> _indicesTParser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTParser = new TableInfo("t_parser", _columnsTParser, _foreignKeysTParser, _indicesTParser);
        final TableInfo _existingTParser = TableInfo.read(_db, "t_parser");
        if (!_infoTParser.equals(_existingTParser)) {
          throw new IllegalStateException("Migration didn't properly handle t_parser(com.owen.player.room.data.ParseInfo).\n"
                  + " Expected:\n" + _infoTParser + "\n"
                  + " Found:\n" + _existingTParser);
        }
        final HashMap<String, TableInfo.Column> _columnsTSearchHistory = new HashMap<String, TableInfo.Column>(2);
        _columnsTSearchHistory.put("searchName", new TableInfo.Column("searchName", "TEXT", false, 0));
        _columnsTSearchHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTSearchHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTSearchHistory = new HashSet<TableInfo.Index>(1);
        _indicesTSearchHistory.add(new TableInfo.Index("index_t_search_history_searchName", false, Arrays.asList("searchName")));
        final TableInfo _infoTSearchHistory = new TableInfo("t_search_history", _columnsTSearchHistory, _foreignKeysTSearchHistory, _indicesTSearchHistory);
        final TableInfo _existingTSearchHistory = TableInfo.read(_db, "t_search_history");
        if (!_infoTSearchHistory.equals(_existingTSearchHistory)) {
          throw new IllegalStateException("Migration didn't properly handle t_search_history(com.owen.player.room.data.SearchHistoryInfo).\n"
                  + " Expected:\n" + _infoTSearchHistory + "\n"
                  + " Found:\n" + _existingTSearchHistory);
        }
        final HashMap<String, TableInfo.Column> _columnsTResourceConfig = new HashMap<String, TableInfo.Column>(3);
        _columnsTResourceConfig.put("config", new TableInfo.Column("config", "TEXT", false, 0));
        _columnsTResourceConfig.put("mid", new TableInfo.Column("mid", "TEXT", false, 0));
        _columnsTResourceConfig.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTResourceConfig = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTResourceConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTResourceConfig = new TableInfo("t_resource_config", _columnsTResourceConfig, _foreignKeysTResourceConfig, _indicesTResourceConfig);
        final TableInfo _existingTResourceConfig = TableInfo.read(_db, "t_resource_config");
        if (!_infoTResourceConfig.equals(_existingTResourceConfig)) {
          throw new IllegalStateException("Migration didn't properly handle t_resource_config(com.owen.player.room.data.ResConfigInfo).\n"
                  + " Expected:\n" + _infoTResourceConfig + "\n"
                  + " Found:\n" + _existingTResourceConfig);
        }
        final HashMap<String, TableInfo.Column> _columnsTRuleManage = new HashMap<String, TableInfo.Column>(7);
        _columnsTRuleManage.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTRuleManage.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsTRuleManage.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        _columnsTRuleManage.put("rule_str", new TableInfo.Column("rule_str", "TEXT", false, 0));
        _columnsTRuleManage.put("rule_id", new TableInfo.Column("rule_id", "TEXT", false, 0));
        _columnsTRuleManage.put("enable", new TableInfo.Column("enable", "INTEGER", true, 0));
        _columnsTRuleManage.put("open", new TableInfo.Column("open", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTRuleManage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTRuleManage = new HashSet<TableInfo.Index>(1);
        // Matches the extra index on the primary-key column that createAllTables creates for
        // t_rule_manage.
        _indicesTRuleManage.add(new TableInfo.Index("index_t_rule_manage_id", false, Arrays.asList("id")));
        final TableInfo _infoTRuleManage = new TableInfo("t_rule_manage", _columnsTRuleManage, _foreignKeysTRuleManage, _indicesTRuleManage);
        final TableInfo _existingTRuleManage = TableInfo.read(_db, "t_rule_manage");
        if (!_infoTRuleManage.equals(_existingTRuleManage)) {
          throw new IllegalStateException("Migration didn't properly handle t_rule_manage(com.owen.player.room.data.ResRuleInfo).\n"
                  + " Expected:\n" + _infoTRuleManage + "\n"
                  + " Found:\n" + _existingTRuleManage);
        }
        final HashMap<String, TableInfo.Column> _columnsTHistory2 = new HashMap<String, TableInfo.Column>(3);
        _columnsTHistory2.put("vod_id", new TableInfo.Column("vod_id", "TEXT", false, 0));
        _columnsTHistory2.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0));
        _columnsTHistory2.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTHistory2 = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTHistory2 = new HashSet<TableInfo.Index>(1);
        _indicesTHistory2.add(new TableInfo.Index("index_t_history_2_vod_id", false, Arrays.asList("vod_id")));
        final TableInfo _infoTHistory2 = new TableInfo("t_history_2", _columnsTHistory2, _foreignKeysTHistory2, _indicesTHistory2);
        final TableInfo _existingTHistory2 = TableInfo.read(_db, "t_history_2");
        if (!_infoTHistory2.equals(_existingTHistory2)) {
          throw new IllegalStateException("Migration didn't properly handle t_history_2(com.owen.player.room.data.HistoryInfo2).\n"
                  + " Expected:\n" + _infoTHistory2 + "\n"
                  + " Found:\n" + _existingTHistory2);
        }
      }
    }, "6ac6159f5480fb1c2e2bd96338437c2b", "661ae35226a1b4f2e05c0f1cb20389bf");
    // Wraps the callback in the SQLite configuration and passes it to the open helper factory the
    // builder configured. All the schema work above therefore runs when that helper first opens
    // the file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Lists every entity table so that observers of any of them are notified after writes. The
    // names must match the CREATE statements exactly.
    return new InvalidationTracker(this, "t_favor","t_history","t_skip_record","t_parser","t_search_history","t_resource_config","t_rule_manage","t_history_2");
  }

  @Override
  public void clearAllTables() {
    // This is Room's main-thread check; the allowMainThreadQueries setting used in AppDbManager
    // turns it into a no-op.
    super.assertNotMainThread();
    // Getting the writable database can trigger the create or migration path above if the file has
    // not been opened yet.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All eight DELETEs run in one transaction, so either every table is emptied or, if a
      // statement throws, endTransaction rolls them all back. DELETE leaves the AUTOINCREMENT
      // counters as they were, so new ids continue after the old maximum.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `t_favor`");
      _db.execSQL("DELETE FROM `t_history`");
      _db.execSQL("DELETE FROM `t_skip_record`");
      _db.execSQL("DELETE FROM `t_parser`");
      _db.execSQL("DELETE FROM `t_search_history`");
      _db.execSQL("DELETE FROM `t_resource_config`");
      _db.execSQL("DELETE FROM `t_rule_manage`");
      _db.execSQL("DELETE FROM `t_history_2`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes logged pages back into the main
      // file. The returned cursor is closed at once because only the checkpoint's side effect is
      // wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite does not allow VACUUM inside a transaction, so it is skipped when this call is made
      // within an outer transaction. Otherwise it shrinks the file after the deletes.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Uses double-checked locking: the unlocked read serves the usual case, and the second check
  // under the lock stops two threads from each building a FavorDao_Impl. Every accessor below
  // follows the same pattern with its own field.
  @Override
  public FavorDao favorDao() {
    if (_favorDao != null) {
      return _favorDao;
    } else {
      synchronized(this) {
        if(_favorDao == null) {
          _favorDao = new FavorDao_Impl(this);
        }
        return _favorDao;
      }
    }
  }

  @Override
  public HistoryDao historyDao() {
    if (_historyDao != null) {
      return _historyDao;
    } else {
      synchronized(this) {
        if(_historyDao == null) {
          _historyDao = new HistoryDao_Impl(this);
        }
        return _historyDao;
      }
    }
  }

  @Override
  public ParserDao parserDao() {
    if (_parserDao != null) {
      return _parserDao;
    } else {
      synchronized(this) {
        if(_parserDao == null) {
          _parserDao = new ParserDao_Impl(this);
        }
        return _parserDao;
      }
    }
  }

  @Override
  public ResRuleDao resRuleDao() {
    if (_resRuleDao != null) {
      return _resRuleDao;
    } else {
      synchronized(this) {
        if(_resRuleDao == null) {
          _resRuleDao = new ResRuleDao_Impl(this);
        }
        return _resRuleDao;
      }
    }
  }

  @Override
  public SearchHistoryDao searchHistoryDao() {
    if (_searchHistoryDao != null) {
      return _searchHistoryDao;
    } else {
      synchronized(this) {
        if(_searchHistoryDao == null) {
          _searchHistoryDao = new SearchHistoryDao_Impl(this);
        }
        return _searchHistoryDao;
      }
    }
  }

  // All six accessors lock on this same database object, so first calls to different DAOs made at
  // the same time briefly wait on each other.
  @Override
  public SkipDao skipDao() {
    if (_skipDao != null) {
      return _skipDao;
    } else {
      synchronized(this) {
        if(_skipDao == null) {
          _skipDao = new SkipDao_Impl(this);
        }
        return _skipDao;
      }
    }
  }
}
