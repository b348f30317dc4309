/*
 * Two map display modes, 2D and 3D, with no values attached.
 */
package com.obsatro.online.sdk.map.model;

public enum MapModeType {
    MODE_2D,
    MODE_3D
}
