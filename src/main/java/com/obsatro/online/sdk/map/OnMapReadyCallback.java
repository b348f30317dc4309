package com.obsatro.online.sdk.map;

import androidx.annotation.NonNull;

/** An interface definition for a callback to be invoked when a [TomtomMap] is ready to use. */
public interface OnMapReadyCallback {

    /** Called when the [TomtomMap] is ready to use. @param tomtomMap tomtomMap instance */
    void onMapReady(@NonNull TomtomMap tomtomMap);
}
