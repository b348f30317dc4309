package com.obsatro.online.sdk.map;

import com.obsatro.online.sdk.matching.MatchingDataProvider;

/**
 * Matching data provider bound to one map.
 */
class NativeMapMatchingDataProvider implements MatchingDataProvider {
    private final TomtomMapImpl map;

    NativeMapMatchingDataProvider(TomtomMapImpl map) {
        this.map = map;
    }
}
