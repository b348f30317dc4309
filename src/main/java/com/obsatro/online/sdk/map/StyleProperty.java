package com.obsatro.online.sdk.map;

/**
 * Style settings handed to the native map when it is created.
 */
public enum StyleProperty {
    StyleURL
}
