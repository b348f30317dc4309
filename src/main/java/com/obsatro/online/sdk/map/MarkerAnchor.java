package com.obsatro.online.sdk.map;

/**
 * Point of a marker's icon that is placed at the marker position. Its ordinal is passed to the
 * native map. The offsets, in icon widths and heights, lead from that point to the middle of the
 * icon's top edge, where a balloon is centred above the icon.
 */
public enum MarkerAnchor {
    Bottom(0f, -1f);

    final float xIconOffset;
    final float yIconOffset;

    MarkerAnchor(float xIconOffset, float yIconOffset) {
        this.xIconOffset = xIconOffset;
        this.yIconOffset = yIconOffset;
    }
}
