/*
 * Builds the Room database that holds map_state: it creates the SQLite open helper whose callback
 * creates, drops, opens and checks the schema, watches the table for changes and hands out one
 * shared MapStateDao_Impl. On open, Room compares the identity string stored in room_master_table
 * with the one given here, and validateMigration checks the table layout after a migration.
 */
package com.obsatro.online.sdk.map;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public final class MapStateDatabase_Impl extends MapStateDatabase {
  /**
   * volatile lets the unsynchronized first check in mapStateDao see a DAO that another thread has
   * fully built.
   */
  private volatile MapStateDao _mapStateDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate version 7 matches the version in the @Database annotation, so a stored database
    // of another version goes through migration.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(7) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column names and order agree with the DAO insert statement. The two NOT NULL INTEGER
        // columns back primitive fields, so a null there cannot occur.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `map_state` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `markers` TEXT, `overlays` TEXT, `routes` TEXT, `gesturesDetectionSettings` TEXT, `chevrons` TEXT, `trafficSelectedState` TEXT, `gpsIndicator` TEXT, `gpsIndicatorType` TEXT, `myLocationEnabled` INTEGER NOT NULL, `nativeMapHandle` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The string written here is the same first identity string passed to RoomOpenHelper
        // below; Room compares the two when the database is opened.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"6d5cee0b3aec1b2b7785160ce3e2acbc\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only map_state; room_master_table is not touched here.
        _db.execSQL("DROP TABLE IF EXISTS `map_state`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered, so the loop is skipped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set and the invalidation tracker is started before user callbacks run, so
        // those callbacks already see a working database.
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
        // Expected layout of map_state: 11 columns, each given as name, type, NOT NULL flag and
        // primary key position, where only id has position 1.
        final HashMap<String, TableInfo.Column> _columnsMapState = new HashMap<String, TableInfo.Column>(11);
        _columnsMapState.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsMapState.put("markers", new TableInfo.Column("markers", "TEXT", false, 0));
        _columnsMapState.put("overlays", new TableInfo.Column("overlays", "TEXT", false, 0));
        _columnsMapState.put("routes", new TableInfo.Column("routes", "TEXT", false, 0));
        _columnsMapState.put("gesturesDetectionSettings", new TableInfo.Column("gesturesDetectionSettings", "TEXT", false, 0));
        _columnsMapState.put("chevrons", new TableInfo.Column("chevrons", "TEXT", false, 0));
        _columnsMapState.put("trafficSelectedState", new TableInfo.Column("trafficSelectedState", "TEXT", false, 0));
        _columnsMapState.put("gpsIndicator", new TableInfo.Column("gpsIndicator", "TEXT", false, 0));
        _columnsMapState.put("gpsIndicatorType", new TableInfo.Column("gpsIndicatorType", "TEXT", false, 0));
        _columnsMapState.put("myLocationEnabled", new TableInfo.Column("myLocationEnabled", "INTEGER", true, 0));
        _columnsMapState.put("nativeMapHandle", new TableInfo.Column("nativeMapHandle", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMapState = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMapState = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMapState = new TableInfo("map_state", _columnsMapState, _foreignKeysMapState, _indicesMapState);
        final TableInfo _existingMapState = TableInfo.read(_db, "map_state");
        // Compares the expected layout with the table read from disk; any difference throws, and
        // the message lists both descriptions.
        if (! _infoMapState.equals(_existingMapState)) {
          throw new IllegalStateException("Migration didn't properly handle map_state(com.obsatro.online.sdk.map.MapState).\n"
                  + " Expected:\n" + _infoMapState + "\n"
                  + " Found:\n" + _existingMapState);
        }
      }
    }, "6d5cee0b3aec1b2b7785160ce3e2acbc", "727760c985bce1a3cdaa11d7bedd0efd");
    // The configured file name and the callback above go into the helper configuration, and the
    // factory from the Room configuration builds the helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only map_state is tracked, since it is the one entity table.
    return new InvalidationTracker(this, "map_state");
  }

  @Override
  public void clearAllTables() {
    // Room rejects this call on the main thread because it deletes rows and may VACUUM.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `map_state`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends: the WAL checkpoint flushes the deletions, and VACUUM is
      // only run outside a transaction, because SQLite does not allow it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public MapStateDao mapStateDao() {
    // Double-checked locking means the first caller builds the DAO inside the lock, and later
    // callers get the same instance without locking.
    if (_mapStateDao != null) {
      return _mapStateDao;
    } else {
      synchronized(this) {
        if(_mapStateDao == null) {
          _mapStateDao = new MapStateDao_Impl(this);
        }
        return _mapStateDao;
      }
    }
  }
}
