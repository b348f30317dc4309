/*
 * Collects a start icon, an end icon and an optional location, then builds a ChevronImpl from
 * them. The icons are fixed at create time, and only the location can be set fluently.
 */
package com.obsatro.online.sdk.map;

import com.obsatro.online.sdk.common.location.LatLng;

public class ChevronBuilder {

    private LatLng location;

    private Icon startIcon;

    private Icon endIcon;

    private ChevronBuilder(final Icon startIcon, final Icon endIcon) {
        this.startIcon = startIcon;
        this.endIcon = endIcon;
    }

    public static ChevronBuilder create(Icon startIcon, Icon endIcon) {
        return new ChevronBuilder(startIcon, endIcon);
    }

    /**
     * If location was never called, null is passed as the location.
     */
    public Chevron build() {
        return new ChevronImpl(startIcon, endIcon, location);
    }

    public ChevronBuilder location(final LatLng location) {
        this.location = location;
        return this;
    }
}
