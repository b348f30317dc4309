package com.obsatro.online.sdk.map;

/**
 * Common type of the overlays kept in a MapState; their concrete classes are stored with them.
 */
abstract class OverlayImpl implements Overlay {
}
