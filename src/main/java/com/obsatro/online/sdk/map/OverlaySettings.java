/*
 * Adds overlays, finds them by tag, lists and removes them, and through its parents takes overlay
 * click listeners, map taps and state restored from a MapState.
 */
package com.obsatro.online.sdk.map;

import com.google.common.base.Optional;
import com.obsatro.core.maps.OnMapTapListener;

import java.io.Serializable;
import java.util.List;

public interface OverlaySettings extends OnMapTapListener, Persistable, OverlaysCallbackExtension {
    Overlay addOverlay(Overlay overlay);

    boolean areOverlaysActive();

    Optional<Overlay> findOverlayByTag(Serializable tag);

    List<Overlay> getOverlays();

    void removeOverlay(Overlay overlay);

    void removeOverlayByTag(String tag);

    void removeOverlays();
}
