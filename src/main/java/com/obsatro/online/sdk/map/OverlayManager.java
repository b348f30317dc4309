/*
 * Keeps a list of map overlays in step with the native layer reached through MapViewController,
 * and turns native hit-tests into typed click events. An overlay is registered natively through
 * BaseOverlay.createOverlay before it enters the list, and every removal path calls the controller
 * as well as editing the list. On a tap the controller reports the circle, polygon and polyline
 * IDs under the point. Each ID is looked up in the list and, when found, passed to every listener
 * for that shape type.
 */
package com.obsatro.online.sdk.map;

import androidx.annotation.NonNull;

import com.google.common.base.Optional;
import com.obsatro.online.sdk.common.callbacks.CallbackContainer;
import com.obsatro.online.sdk.common.callbacks.ListCallbackContainer;
import com.obsatro.online.sdk.common.func.FuncUtils;
import com.obsatro.online.sdk.map.TomtomMapCallback.OnCircleClickListener;
import com.obsatro.online.sdk.map.TomtomMapCallback.OnPolygonClickListener;
import com.obsatro.online.sdk.map.TomtomMapCallback.OnPolylineClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

class OverlayManager implements OverlaySettings {

    private final MapViewController mapViewController;
    /**
     * Holds the overlays as createOverlay returned them; onViewStateRestored replaces the whole
     * list.
     */
    protected ArrayList<Overlay> overlays;

    public OverlayManager(MapViewController mapViewController) {
        this.mapViewController = mapViewController;
        overlays = new ArrayList<>();
    }

    /**
     * One container per clickable shape type. onMapTap picks the container by the hit-test list an
     * ID came from, not by the overlay's class.
     */
    CallbackContainer<OnCircleClickListener> circleClickCallbacks = new ListCallbackContainer<>();
    CallbackContainer<OnPolygonClickListener> polygonClickCallbacks = new ListCallbackContainer<>();
    CallbackContainer<OnPolylineClickListener> polylineClickCallbacks = new ListCallbackContainer<>();

    @Override
    public Overlay addOverlay(Overlay overlay) {
        // Duplicates are found with equals, so an equal overlay already in the list is returned
        // and nothing is registered natively a second time.
        if (overlays.contains(overlay)) {
            Timber.v("Duplicated overlay found");
            return overlays.get(overlays.indexOf(overlay));
        } else {
            // The cast throws ClassCastException for an Overlay that does not extend BaseOverlay.
            Overlay newOverlay = ((BaseOverlay) overlay).createOverlay(mapViewController);
            overlays.add(newOverlay);

            Timber.v("addOverlay(overlay = " + overlay + ")");
            // The caller gets back its own argument while the list stores createOverlay's result;
            // for the polygon and polyline overlays these are the same object, since they return
            // this.
            return overlay;
        }
    }

    @Override
    public boolean areOverlaysActive() {
        boolean overlaysActive = !overlays.isEmpty();

        Timber.v("areOverlaysActive() : " + overlaysActive);
        return overlaysActive;
    }

    @Override
    public Optional<Overlay> findOverlayByTag(Serializable tag) {
        for (Overlay tempOverlay : overlays) {
            // Returns the first overlay whose non-null tag equals the given one; overlays without
            // a tag never match, and a null argument finds nothing.
            if (tempOverlay.getTag() != null && tempOverlay.getTag().equals(tag)) {
                Timber.v("Overlay found by tag %s", tag);
                return Optional.of(tempOverlay);
            }
        }
        return Optional.absent();
    }

    private Optional<Overlay> findOverlayById(long id) {
        // Scans a copy from getOverlays and returns the first overlay with this ID, whatever its
        // shape type.
        for (Overlay overlay : getOverlays()) {
            if (overlay.getId() == id) {
                Timber.v("Overlay with the ID: %d has been found", id);
                return Optional.of(overlay);
            }
        }
        Timber.v("findOverlayByID(id = " + id + ") : not found");
        return Optional.absent();
    }

    @NonNull
    @Override
    public List<Overlay> getOverlays() {
        // A new list on each call, so callers cannot add or remove entries in the manager through
        // it.
        return new ArrayList<>(overlays);
    }

    @Override
    public void onMapLongTap(Float x, Float y) {
    }

    @Override
    public void onMapTap(Float x, Float y) {
        Timber.v("onMapTap(x = " + x + ", y = " + y + ")");
        // All three hit-tests run before any listener, so the set of IDs checked is fixed; an
        // overlay removed by an earlier listener is simply not found later in the same tap.
        List<Long> ids = mapViewController.getCirclesByScreenPoint(x, y);
        List<Long> polygonsId = mapViewController.getPolygonsByScreenPoint(x, y);
        List<Long> polylineIds = mapViewController.getPolylinesByScreenPoint(x, y);
        Timber.d("Prepared circles, polygons and polylines by screen point");
        for (long id : ids) {
            // IDs from the controller that match no overlay in the list are skipped silently.
            FuncUtils.apply(findOverlayById(id), overlay -> dispatchCircleClick(overlay));
        }
        for (long polygonId : polygonsId) {
            FuncUtils.apply(findOverlayById(polygonId), overlay -> dispatchPolygonClick(overlay));
        }
        for (long polylineId : polylineIds) {
            FuncUtils.apply(findOverlayById(polylineId), overlay -> dispatchPolylineClick(overlay));
        }
    }

    @Override
    public void onViewStateRestored(MapState mapState) {
        // The manager now shares MapState's list object rather than a copy, so later changes show
        // up in both.
        overlays = mapState.overlays;
    }

    @Override
    public void addOnCircleClickListener(OnCircleClickListener callback) {
        Timber.v("addOnCircleClickListener(listener = " + callback + ")");
        circleClickCallbacks.addCallback(callback);
    }

    @Override
    public void removeOnCircleClickListener(OnCircleClickListener callback) {
        Timber.v("removeOnCircleClickListener(listener = " + callback + ")");
        circleClickCallbacks.removeCallback(callback);
    }

    @Override
    public void removeOnCircleClickListeners() {
        Timber.v("removeOnCircleClickListeners()");
        circleClickCallbacks.removeAllCallbacks();
    }

    @Override
    public void addOnPolygonClickListener(OnPolygonClickListener callback) {
        Timber.v("addOnPolygonClickListener(listener = " + callback + ")");
        polygonClickCallbacks.addCallback(callback);
    }

    @Override
    public void removeOnPolygonClickListener(OnPolygonClickListener callback) {
        Timber.v("removeOnPolygonClickListener(listener = " + callback + ")");
        polygonClickCallbacks.removeCallback(callback);
    }

    @Override
    public void removeOnPolygonClickListeners() {
        Timber.v("removeOnPolygonClickListeners()");
        polygonClickCallbacks.removeAllCallbacks();
    }

    @Override
    public void addOnPolylineClickListener(TomtomMapCallback.OnPolylineClickListener callback) {
        Timber.v("addOnPolylineClickListener(listener = " + callback + ")");
        polylineClickCallbacks.addCallback(callback);
    }

    @Override
    public void removeOnPolylineClickListener(TomtomMapCallback.OnPolylineClickListener callback) {
        Timber.v("removeOnPolylineClickListener(listener = " + callback + ")");
        polylineClickCallbacks.removeCallback(callback);
    }

    @Override
    public void removeOnPolylineClickListeners() {
        Timber.v("removeOnPolylineClickListeners()");
        polylineClickCallbacks.removeAllCallbacks();
    }

    @Override
    public void removeOverlay(Overlay overlay) {
        // The native removal happens only if the overlay was in the list, found by equals;
        // otherwise only an info log is written.
        if (overlays.remove(overlay)) {
            mapViewController.removeOverlay(overlay.getId());
            Timber.d("Overlay with ID: %d has been removed", overlay.getId());
        } else {
            Timber.i("Overlay with ID: %d has been NOT removed", overlay.getId());
        }
    }

    @Override
    public void removeOverlayByTag(String tag) {
        Iterator<Overlay> iterator = overlays.iterator();
        // Iterator.remove lets overlays be dropped during the scan without
        // ConcurrentModificationException; every overlay with an equal tag is removed, not just
        // the first.
        while (iterator.hasNext()) {
            Overlay tempOverlay = iterator.next();
            if (tempOverlay.getTag() != null && tempOverlay.getTag().equals(tag)) {
                Timber.v("Overlay found by tag and removed %s", tag);
                mapViewController.removeOverlay(tempOverlay.getId());
                iterator.remove();
            }
        }
    }

    @Override
    public void removeOverlays() {
        Timber.v("removeOverlays()");
        // Clears the native layer first and then the list, leaving both empty.
        mapViewController.removeOverlays();
        overlays.clear();
        Timber.d("removeOverlays(): overlays has been removed");
    }

    private void dispatchCircleClick(Overlay overlay) {
        circleClickCallbacks.doOnEachCallback(listener -> notifyCircleClick(overlay, listener));
    }

    private static void notifyCircleClick(final Overlay overlay, OnCircleClickListener listener) {
        listener.onCircleClick((Circle) overlay);
    }

    private void dispatchPolygonClick(Overlay overlay) {
        polygonClickCallbacks.doOnEachCallback(listener -> notifyPolygonClick(overlay, listener));
    }

    private static void notifyPolygonClick(final Overlay overlay, OnPolygonClickListener listener) {
        listener.onPolygonClick((Polygon) overlay);
    }

    private void dispatchPolylineClick(Overlay overlay) {
        polylineClickCallbacks.doOnEachCallback(listener -> notifyPolylineClick(overlay, listener));
    }

    private static void notifyPolylineClick(final Overlay overlay, OnPolylineClickListener listener) {
        listener.onPolylineClick((Polyline) overlay);
    }

}
