package com.obsatro.online.sdk.map;

import androidx.annotation.Keep;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

/**
 * MapStateDao class is used to store, read and delete MapState data.
 */

@Keep
@Dao
interface MapStateDao {

    /**
     * Inserts or replaces the record in database
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertMapState(MapState map);

    /**
     * Gets the MapStates data for particular native map handle
     */
    @Query("SELECT * FROM map_state WHERE nativeMapHandle = :mapHandle")
    MapState getMapStates(long mapHandle);

    /**
     * Deletes the MapStates for particular native map handle
     */
    @Query("DELETE FROM map_state WHERE nativeMapHandle = :mapHandle")
    void deleteMapStates(long mapHandle);
}
