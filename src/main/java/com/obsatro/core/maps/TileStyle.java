/*
 * Pairs each tile style with the lowercase string its getter returns.
 */
package com.obsatro.core.maps;

import lombok.Getter;

enum TileStyle {
    MAIN("main"),
    NIGHT("night");

    @Getter
    private final String value;

    TileStyle(String value) {
        this.value = value;
    }
}
