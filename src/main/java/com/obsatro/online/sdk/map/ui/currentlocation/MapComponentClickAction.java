package com.obsatro.online.sdk.map.ui.currentlocation;

import com.obsatro.online.sdk.map.ui.ClickableMapComponent;

/**
 * Passes the click to the callback the map set; a null callback (map detached) does nothing.
 */
class MapComponentClickAction implements CurrentLocationViewAction {
    private final ClickableMapComponent.MapComponentClickCallback callback;

    MapComponentClickAction(ClickableMapComponent.MapComponentClickCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean isValid() {
        return callback != null;
    }

    @Override
    public void perform() {
        callback.onMapComponentClicked();
    }
}
