package com.obsatro.online.sdk.map.ui;

/**
 * A map control that reports clicks to a callback.
 */
public interface ClickableMapComponent {
    void setOnMapComponentClickCallback(MapComponentClickCallback callback);

    interface MapComponentClickCallback {
        void onMapComponentClicked();
    }
}
