/*
 * Implements MapStateDao over a RoomDatabase by hand-binding each MapState field to a SQL
 * statement and reading rows back from a cursor. List and settings fields pass through the
 * MapStateDataConverters instances held here, which turn them into JSON strings on insert and back
 * into objects on read. Inserts and deletes each run in their own transaction. Reads return at
 * most one MapState per native handle.
 */
package com.obsatro.online.sdk.map;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class MapStateDao_Impl implements MapStateDao {
  /**
   * Database that every statement and transaction in this class runs against; it is supplied by
   * MapStateDatabase_Impl.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement and the bind logic, so insertMapState only has to call
   * insert.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMapState;

  /**
   * Converter instances are created once per DAO and reused for every insert and read, since all
   * six are only called from bind and getMapStates.
   */
  private final MapStateDataConverters.MarkersDataConverter __markersDataConverter = new MapStateDataConverters.MarkersDataConverter();

  private final MapStateDataConverters.OverlaysDataConverter __overlaysDataConverter = new MapStateDataConverters.OverlaysDataConverter();

  private final MapStateDataConverters.RoutesDataConverter __routesDataConverter = new MapStateDataConverters.RoutesDataConverter();

  private final MapStateDataConverters.GestureDetectionSettingsDataConverter __gestureDetectionSettingsDataConverter = new MapStateDataConverters.GestureDetectionSettingsDataConverter();

  private final MapStateDataConverters.ChevronDataConverter __chevronDataConverter = new MapStateDataConverters.ChevronDataConverter();

  private final MapStateDataConverters.TrafficSelectedStateModelDataConverter __trafficSelectedStateModelDataConverter = new MapStateDataConverters.TrafficSelectedStateModelDataConverter();

  /**
   * Reusable DELETE statement; deleteMapStates acquires it and must release it after each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteMapStates;

  public MapStateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMapState = new EntityInsertionAdapter<MapState>(__db) {
      @Override
      public String createQuery() {
        // Column order here fixes the bind indexes used below. nullif(?, 0) turns id 0 into NULL
        // so AUTOINCREMENT assigns a new id; an id such as 5 is kept, and REPLACE then overwrites
        // row 5.
        return "INSERT OR REPLACE INTO `map_state`(`id`,`markers`,`overlays`,`routes`,`gesturesDetectionSettings`,`chevrons`,`trafficSelectedState`,`gpsIndicator`,`gpsIndicatorType`,`myLocationEnabled`,`nativeMapHandle`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MapState value) {
        // Index 1 is id; an unsaved MapState has id 0 and so becomes a new row.
        stmt.bindLong(1, value.getId());
        final String _tmp;
        // The list converters return null for a null list, which is bound as SQL NULL; an empty
        // list is written as the JSON text [] instead.
        _tmp = __markersDataConverter.fromMarkers(value.markers);
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __overlaysDataConverter.fromOverlays(value.overlays);
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __routesDataConverter.fromRoutes(value.routes);
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_2);
        }
        final String _tmp_3;
        // The gesture and traffic converters also return null for a null object, leaving those
        // nullable TEXT columns NULL.
        _tmp_3 = __gestureDetectionSettingsDataConverter.fromGestureSettings(value.gesturesDetectionSettings);
        if (_tmp_3 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = __chevronDataConverter.fromChevrons(value.chevrons);
        if (_tmp_4 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_4);
        }
        final String _tmp_5;
        _tmp_5 = __trafficSelectedStateModelDataConverter.fromObj(value.trafficSelectedState);
        if (_tmp_5 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_5);
        }
        if (value.gpsIndicator == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.gpsIndicator);
        }
        if (value.gpsIndicatorType == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.gpsIndicatorType);
        }
        final int _tmp_6;
        // The boolean is stored as 1 or 0 because the column is INTEGER NOT NULL; getMapStates
        // reads any nonzero value back as true.
        _tmp_6 = value.myLocationEnabled ? 1 : 0;
        stmt.bindLong(10, _tmp_6);
        // Column 11 holds the handle that getMapStates and deleteMapStates match on.
        stmt.bindLong(11, value.nativeMapHandle);
      }
    };
    // The query text has one placeholder, which deleteMapStates binds to the handle.
    this.__preparedStmtOfDeleteMapStates = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM map_state WHERE nativeMapHandle = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertMapState(final MapState map) {
    // If insert throws, setTransactionSuccessful is skipped and endTransaction in finally rolls
    // the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMapState.insert(map);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMapStates(final long mapHandle) {
    // The statement is acquired before the transaction and released in finally, so later calls can
    // reuse it even after a failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMapStates.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, mapHandle);
      // Removes every row with this handle, not just the first; the returned row count is not
      // used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMapStates.release(_stmt);
    }
  }

  @Override
  public MapState getMapStates(final long mapHandle) {
    final String _sql = "SELECT * FROM map_state WHERE nativeMapHandle = ?";
    // Asks for a query with one bind argument; finally releases it back to Room along with the
    // closed cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, mapHandle);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are looked up by name, so a table that lacks any of these columns makes
      // getColumnIndexOrThrow throw before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMarkers = _cursor.getColumnIndexOrThrow("markers");
      final int _cursorIndexOfOverlays = _cursor.getColumnIndexOrThrow("overlays");
      final int _cursorIndexOfRoutes = _cursor.getColumnIndexOrThrow("routes");
      final int _cursorIndexOfGesturesDetectionSettings = _cursor.getColumnIndexOrThrow("gesturesDetectionSettings");
      final int _cursorIndexOfChevrons = _cursor.getColumnIndexOrThrow("chevrons");
      final int _cursorIndexOfTrafficSelectedState = _cursor.getColumnIndexOrThrow("trafficSelectedState");
      final int _cursorIndexOfGpsIndicator = _cursor.getColumnIndexOrThrow("gpsIndicator");
      final int _cursorIndexOfGpsIndicatorType = _cursor.getColumnIndexOrThrow("gpsIndicatorType");
      final int _cursorIndexOfMyLocationEnabled = _cursor.getColumnIndexOrThrow("myLocationEnabled");
      final int _cursorIndexOfNativeMapHandle = _cursor.getColumnIndexOrThrow("nativeMapHandle");
      final MapState _result;
      // Only the first row is read. If several rows share the handle, the rest are ignored. If no
      // row matches, the method returns null.
      if(_cursor.moveToFirst()) {
        _result = new MapState();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfMarkers);
        // Each JSON column is decoded by its converter; for overlays a NULL column becomes an
        // empty list, while NULL gesture or traffic columns stay null.
        _result.markers = __markersDataConverter.toMarkers(_tmp);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfOverlays);
        _result.overlays = __overlaysDataConverter.toOverlays(_tmp_1);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfRoutes);
        _result.routes = __routesDataConverter.toRoutes(_tmp_2);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfGesturesDetectionSettings);
        _result.gesturesDetectionSettings = __gestureDetectionSettingsDataConverter.toGestureSettings(_tmp_3);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfChevrons);
        _result.chevrons = __chevronDataConverter.toChevrons(_tmp_4);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfTrafficSelectedState);
        _result.trafficSelectedState = __trafficSelectedStateModelDataConverter.toObj(_tmp_5);
        final String _tmpGpsIndicator;
        _tmpGpsIndicator = _cursor.getString(_cursorIndexOfGpsIndicator);
        _result.gpsIndicator = _tmpGpsIndicator;
        final String _tmpGpsIndicatorType;
        _tmpGpsIndicatorType = _cursor.getString(_cursorIndexOfGpsIndicatorType);
        _result.gpsIndicatorType = _tmpGpsIndicatorType;
        final boolean _tmpMyLocationEnabled;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfMyLocationEnabled);
        // For example, a stored 1 gives true and 0 gives false.
        _tmpMyLocationEnabled = _tmp_6 != 0;
        _result.myLocationEnabled = _tmpMyLocationEnabled;
        final long _tmpNativeMapHandle;
        _tmpNativeMapHandle = _cursor.getLong(_cursorIndexOfNativeMapHandle);
        _result.nativeMapHandle = _tmpNativeMapHandle;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs even when a converter throws while decoding, so the cursor and the pooled query are
      // never left open.
      _cursor.close();
      _statement.release();
    }
  }
}
