package com.obsatro.online.sdk.map;

/**
 * A part of the map that takes its state back from a saved MapState.
 */
public interface Persistable {
    void onViewStateRestored(MapState mapState);
}
