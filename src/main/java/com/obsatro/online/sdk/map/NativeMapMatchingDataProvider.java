package com.obsatro.online.sdk.map;

import com.obsatro.online.sdk.matching.MatchingDataProvider;

/**
 * Matching data provider of a map; MatchingDataProvider declares nothing to provide.
 */
class NativeMapMatchingDataProvider implements MatchingDataProvider {

    NativeMapMatchingDataProvider(TomtomMapImpl map) {
    }
}
