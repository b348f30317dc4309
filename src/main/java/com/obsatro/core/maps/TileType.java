/*
 * Pairs each tile type, NONE included, with its lowercase string value; this enum offers no
 * reverse lookup.
 */
package com.obsatro.core.maps;

import lombok.Getter;

enum TileType {
    NONE("none"),
    BASIC("basic"),
    HYBRID("hybrid"),
    LABELS("labels");

    @Getter
    private final String value;

    TileType(String value) {
        this.value = value;
    }
}
