package com.obsatro.online.sdk.map;

import androidx.annotation.Keep;
import androidx.room.Database;
import androidx.room.RoomDatabase;

/**
 * MapStateDatabase abstract class is used to get the database instance and to interact with the database.
 */

@Keep
@Database(entities = {MapState.class}, version = 7)
abstract class MapStateDatabase extends RoomDatabase {
    // Returns the DAO for the single map_state table of this schema.
    public abstract MapStateDao mapStateDao();
}
