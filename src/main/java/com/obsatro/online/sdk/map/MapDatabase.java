package com.obsatro.online.sdk.map;

/**
 * Storage of map states, keyed by the native map handle.
 */
public interface MapDatabase {
    void deleteMapStates(long id);

    MapState getMapStates(long id);

    void insertMapState(MapState mapState);
}
