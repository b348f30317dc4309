package com.obsatro.online.sdk.map;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.room.Room;

import com.obsatro.online.sdk.common.util.Contextable;

import lombok.AllArgsConstructor;

import timber.log.Timber;

/**
 * Room persistence library local db
 */
@Keep
@AllArgsConstructor
class RoomMapDatabase implements Contextable, MapDatabase {

    /**
     * Name of the Room database file; changing it means previously stored map states are no longer
     * found.
     */
    public static final String DB_NAME = "mapDb";

    private Context context;

    private static MapStateDatabase mapStateDb;

    /**
     * A single Room database instance is built on first use, with the application context, and
     * shared afterwards. allowMainThreadQueries lets these calls run on the UI thread without Room
     * throwing. fallbackToDestructiveMigration drops stored map
     * states when the schema version changes.
     */
    private MapStateDao getMapStateDao() {
        synchronized (RoomMapDatabase.class) {
            if (mapStateDb == null) {
                mapStateDb = Room.databaseBuilder(getContext().getApplicationContext(), MapStateDatabase.class, DB_NAME)
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .build();
            }
            return mapStateDb.mapStateDao();
        }
    }

    @Override
    public void deleteMapStates(long id) {
        Timber.v("deleteMapStates()");
        getMapStateDao().deleteMapStates(id);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public MapState getMapStates(long id) {
        return getMapStateDao().getMapStates(id);
    }

    @Override
    public void insertMapState(MapState mapState) {
        Timber.v("insertMapState(mapState = " + mapState + ")");
        getMapStateDao().insertMapState(mapState);
    }

}
