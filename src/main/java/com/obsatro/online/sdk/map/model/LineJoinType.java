package com.obsatro.online.sdk.map.model;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Line style property line_join type definition.
 */
@AllArgsConstructor
public enum LineJoinType {

    /**
     * A join with a sharp, angled corner.
     */
    MITER("miter"),
    /**
     * A join with a flat, cut-off end which is clipped at one-half the line semi-width above the precise line corner.
     */
    BEVEL("bevel"),
    /**
     * A join with a rounded end which is drawn beyond the endpoint of the line at a radius of one-half of the line's width.
     */
    ROUND("round");
    /**
     * Value of the LineJoinType
     */
    @Getter
    private final String value;
}
