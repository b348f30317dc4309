package com.obsatro.online.sdk.map.model;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Line style property line_cap type definition.
 */
@AllArgsConstructor
public enum LineCapType {

    /**
     * A cap with a rounded end which is drawn beyond the endpoint of the line at a radius of one-half of the line's width.
     */
    ROUND("round"),

    /**
     * A cap with a squared-off end which is drawn to the exact endpoint of the line.
     */
    BUTT("butt"),

    /**
     * A cap with a squared-off end which is drawn beyond the endpoint of the line at a distance of one-half of the line's width.
     */
    SQUARE("square");

    /**
     * Value of the LineCapType
     */
    @Getter
    private final String value;

}
