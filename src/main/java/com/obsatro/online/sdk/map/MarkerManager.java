/*
 * Keeps the Java-side list of markers in step with the native markers held by mapViewController,
 * using the id returned by the native side as the key for lookup, removal, icon updates and
 * zooming. A tap first checks for a marker cluster and zooms into it; otherwise it runs exactly
 * one MarkerAction, either clearing the selection or selecting the tapped marker and notifying
 * click listeners. A long tap is passed to MarkerDragController, which resolves the marker through
 * findMarkerByID and then follows map drag events. The selected marker's balloon is built by the
 * adapter inside mapContainer and placed again after every rendered frame, from the marker's pixel
 * position plus the adapter's offset.
 */
package com.obsatro.online.sdk.map;

import android.graphics.Point;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.base.Optional;
import com.google.common.collect.Collections2;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.obsatro.core.maps.MapChangedListenerAdapter;
import com.obsatro.core.maps.MarkerCluster;
import com.obsatro.core.maps.OnMapDragListener;
import com.obsatro.online.sdk.common.callbacks.CallbackContainer;
import com.obsatro.online.sdk.common.callbacks.ListCallbackContainer;
import com.obsatro.online.sdk.common.func.FuncUtils;
import com.obsatro.online.sdk.common.location.LatLng;
import com.obsatro.online.sdk.common.util.ViewUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

/**
 * An internal class of {@link TomtomMap} responsible for managing TomTom map markers.
 */
class MarkerManager extends MapChangedListenerAdapter implements MarkerSettings {

    /**
     * Notified by SelectMarkerAction.perform on each tap that hits at least one marker id.
     */
    protected CallbackContainer<TomtomMapCallback.OnMarkerClickListener> markerClickListeners;
    /**
     * Starts as a TextBalloonViewAdapter; it builds the balloon view and supplies the pixel offset
     * used in updateBalloonPosition.
     */
    private BalloonViewAdapter<? extends MarkerBalloon, Marker> balloonViewAdapter;
    private final MapViewController mapViewController;
    /**
     * Source for every lookup, selection query and removal; onViewStateRestored replaces the whole
     * list with the restored one.
     */
    protected ArrayList<Marker> markers = new ArrayList<>();
    /**
     * Null until a balloon is created or an adapter with a view is set; while null,
     * onDidFinishRenderingFrame does no positioning.
     */
    protected View balloonView;
    private final ViewGroup mapContainer;
    /**
     * Attached to markers in addMarker and onDidFinishInitializingMap only, so replacing it leaves
     * markers that are already listed on the old listener until the map finishes initializing
     * again.
     */
    private OnMarkerSelectedListener selectedListener;
    private final MarkerDragController dragController;
    /**
     * Stays null until setDefaultIconWhenNotDefinedByUser is called, so markers added before that
     * call and built without an icon keep a null icon.
     */
    private Icon defaultIcon;

    public MarkerManager(final MapViewController mapViewController,
                         final ViewGroup mapContainer) {
        this.mapViewController = mapViewController;
        this.mapContainer = mapContainer;
        this.markerClickListeners = new ListCallbackContainer<>();
        this.selectedListener = new MarkerBalloonListener(mapContainer, this);
        this.balloonViewAdapter = new TextBalloonViewAdapter();
        // The controller gets this manager as its MarkerSettings, so ids found under a long tap
        // resolve through findMarkerByID against the same list.
        this.dragController = new MarkerDragController(mapViewController, this);
    }

    @NotNull
    private Point getBalloonOffset(Marker marker) {
        return getMarkerBalloonViewAdapter().getBalloonOffset(marker);
    }

    private List<Marker> copyMarkers(List<Marker> sourceMakers) {
        // Callers get a new list, so adding to or removing from it does not change the managed
        // markers.
        return new ArrayList<>(sourceMakers);
    }

    private void deselectAllMarkers() {
        Timber.v("deselectAllMarkers()");
        // Iterates a filtered view of markers; deselect does not add to or remove from the list.
        for (Marker marker : getSelectedMarker()) {
            marker.deselect();
        }
    }

    private void updateBalloonPosition(@NotNull Marker marker, @NotNull PointF position) {
        // A marker without a balloon gets a zero offset. Example: marker pixel (100, 200) with
        // adapter offset (-50, -80) places the balloon's top-left at (50, 120).
        final Point offset = marker.getMarkerBalloon().
                transform(balloon -> balloonOffsetFor(marker, balloon)).
                or(new Point(0, 0));
        balloonView.setX(position.x + offset.x);
        balloonView.setY(position.y + offset.y);
        Timber.v("Balloon position: (" + balloonView.getX() + "," + balloonView.getY() + ")");
    }

    private void createBalloonView(Marker marker, MarkerBalloon balloon) {
        // removeAllViews drops the previous balloon and any other child of mapContainer before the
        // adapter inflates the new view and binds the marker's data to it.
        if (marker.canShowBalloon()) {
            mapContainer.removeAllViews();
            View view = getMarkerBalloonViewAdapter().onCreateView(mapContainer, marker, balloon);
            balloonView = view;
            getMarkerBalloonViewAdapter().onBindView(view, marker, balloon);
        }
    }

    private void ensureIcon(MarkerImpl marker) {
        // Example: a marker built without an icon after a default icon was set is sent to the
        // native side with that default icon.
        if (marker.getIcon() == null) {
            marker.setIcon(defaultIcon);
        }
    }

    private void pushMarkerImage(MarkerImpl marker, Icon icon) {
        // Animated icons are sent without width and height; static ones carry their own size. The
        // anchor is passed as the enum ordinal, so reordering MarkerAnchor constants changes the
        // value the native side receives.
        if (icon.isAnimated()) {
            mapViewController.setAnimatedMarkerImage(marker.getId(),
                    icon.getName(),
                    marker.getIconScale(),
                    icon.getData(),
                    marker.getMarkerAnchor().ordinal());
        } else {
            mapViewController.setMarkerImage(marker.getId(),
                    icon.getName(),
                    icon.getWidth(),
                    icon.getHeight(),
                    marker.getIconScale(),
                    icon.getData(),
                    marker.getMarkerAnchor().ordinal());
        }
    }

    private static boolean hasMarkerId(long id, Marker marker) {
        return marker.getId() == id;
    }

    private boolean isAtPosition(LatLng location, Marker marker) {
        // Double.compare is exact: there is no tolerance, 0.0 and -0.0 differ, and NaN matches
        // NaN.
        return Double.compare(location.getLatitude(), marker.getPosition().getLatitude()) == 0
                && Double.compare(location.getLongitude(), marker.getPosition().getLongitude()) == 0;
    }

    private static boolean hasTag(final Serializable tag, Marker marker) {
        // equals is called on the given tag, so markers without a tag never match.
        return tag != null && tag.equals(marker.getTag());
    }

    private Point balloonOffsetFor(Marker marker, MarkerBalloon balloon) {
        return getBalloonOffset(marker);
    }

    private void recreateBalloon(Marker marker) {
        Timber.v("recreateMarkerBalloon(" + marker + ")");
        FuncUtils.apply(marker.getMarkerBalloon(),
                balloon -> createBalloonView(marker, balloon));
    }

    private void positionBalloon(Marker marker, PointF focusMarkerPoint) {
        updateBalloonPosition(marker, focusMarkerPoint);
    }

    /**
     * ClearSelectionAction accepts a null or empty id list and SelectMarkerAction accepts any
     * non-empty one, so exactly one action runs for any input and the method returns true.
     */
    private boolean performActionsForMarkers(Float x, Float y) {
        final List<MarkerAction> actions = new ArrayList<>();
        actions.add(new ClearSelectionAction());
        actions.add(new SelectMarkerAction());
        final List<Long> markers = getMarkerIdsAt(x, y);
        for (MarkerAction action : actions) {
            if (action.canHandle(markers)) {
                action.perform(markers);
                Timber.v("performActionsForMarkers(x = " + x + ", y = " + y + ") : true");
                return true;
            }
        }
        Timber.v("performActionsForMarkers(x = " + x + ", y = " + y + ") : false");
        return false;
    }

    private static void deselectMarker(Marker marker) {
        marker.deselect();
    }

    /**
     * Only the first cluster under the point is used. The camera moves to its position and zooms
     * in by the cluster's uncluster delta; for example zoom 10 with delta 2 gives zoom 12.
     * Returning true keeps onMapTap from also running the marker actions.
     */
    private boolean performActionsForMarkerClusters(Float x, Float y) {
        Timber.v("performActionsForMarkerClusters(x = " + x + ", y = " + y + ")");
        final List<MarkerCluster> markerClusters =
                mapViewController.getMarkerClustersByScreenPoint(x, y);
        if (markerClusters.isEmpty()) {
            return false;
        }
        deselectAllMarkers();
        final MarkerCluster markerCluster = markerClusters.get(0);
        mapViewController.setCameraPosition(CameraPosition.builder(markerCluster.getPosition())
                .zoom(mapViewController.getZoomLevel() + markerCluster.getUnclusterZoomDelta())
                .build());
        return true;
    }

    private static void deselectById(Marker marker) {
        marker.deselect();
    }

    private static void deselectOnClear(Marker marker) {
        marker.deselect();
    }

    public List<Long> getMarkerIdsAt(Float x, Float y) {
        // Both Float values are unboxed here, so a null coordinate throws NullPointerException.
        final List<Long> markersByScreenPoint =
                mapViewController.getMarkersByScreenPoint(x.doubleValue(), y.doubleValue());
        Timber.v("getMarkersByScreenPoint(x = " + x + ", y = " + y + "):" + markersByScreenPoint);
        return markersByScreenPoint;
    }

    @NonNull
    @Override
    public Marker addMarker(MarkerBuilder markerBuilder) {
        // The builder must produce a MarkerImpl, otherwise the cast throws ClassCastException.
        final MarkerImpl marker = (MarkerImpl) markerBuilder.build();
        Timber.d("addMarker " + marker);
        ensureIcon(marker);
        // The id from the native side becomes the key used later by findMarkerByID,
        // removeMarkerByID and zoomToMarkers.
        marker.setId(mapViewController.addMarker(marker.getPosition().getLatitude(),
                marker.getPosition().getLongitude(),
                marker.getIcon(),
                marker.getIconScale(),
                marker.getMarkerAnchor().ordinal(),
                marker.isDecal(),
                marker.shouldCluster())
        );
        // When an equal marker is already listed, that listed instance is returned and the new
        // instance gets no selection listener and is not added.
        if (markers.contains(marker)) {
            Timber.i("This marker is already on the list");
            return markers.get(markers.indexOf(marker));
        }
        marker.setSelectedListener(selectedListener);
        markers.add(marker);
        return marker;
    }

    @Override
    public void addOnMarkerClickListener(final TomtomMapCallback.OnMarkerClickListener callback) {
        Timber.v("addOnMarkerClickListener(listener = " + callback + ")");
        markerClickListeners.addCallback(callback);
    }

    @Override
    public void addOnMarkerDragListener(TomtomMapCallback.OnMarkerDragListener listener) {
        Timber.v("addOnMarkerDragListener(listener = " + listener + ")");
        dragController.getDragListeners().addCallback(listener);
    }

    @Override
    public final boolean areMarkersActive() {
        return !markers.isEmpty();
    }

    @Override
    public Optional<Marker> findMarkerByID(long id) {
        // Linear scan in insertion order; the first marker with the id wins.
        for (final Marker m : markers) {
            if (m.getId() == id) {
                Timber.v("findMarkerByID(id = " + id + ") : " + m);
                return Optional.of(m);
            }
        }
        Timber.v("findMarkerByID(id = " + id + "): marker not found");
        return Optional.absent();
    }

    @Override
    public Optional<Marker> findMarkerByPosition(final LatLng location) {
        // Uses the exact match in isAtPosition; with several markers at one position the earliest
        // added is returned.
        for (final Marker marker : markers) {
            if (isAtPosition(location, marker)) {
                final Optional<Marker> result = Optional.of(marker);
                Timber.v("findMarkerByPosition(location = " + location + ") : " + result);
                return result;
            }
        }
        Timber.v("findMarkerByPosition(location = " + location + ") : marker not found");
        return Optional.absent();
    }

    @Override
    public Optional<Marker> findMarkerByTag(final Serializable tag) {
        // A null tag always gives an absent result, since equals is called on the tag.
        if (tag != null) {
            for (final Marker marker : markers) {
                if (tag.equals(marker.getTag())) {
                    return Optional.of(marker);
                }
            }
        }
        return Optional.absent();
    }

    @NonNull
    @Override
    public OnMapDragListener getDefaultOnMapDragListener() {
        // The same controller is returned every time; map drag events reach its onMapDragging and
        // onMapDragEnded.
        return dragController;
    }

    @Override
    public BalloonViewAdapter getMarkerBalloonViewAdapter() {
        return balloonViewAdapter;
    }

    @NonNull
    @Override
    public List<Marker> getMarkers() {
        return copyMarkers(this.markers);
    }

    @Override
    public Collection<Marker> getSelectedMarker() {
        // Guava's Collections2.filter returns a live view rather than a copy, so it reflects later
        // selection changes and list changes.
        return Collections2.filter(markers, Marker::isSelected);
    }

    @Override
    public void moveMarker(Marker marker, LatLng newPosition) {
        Timber.v("moveMarker(marker = " + marker + ", newPosition = " + newPosition + ")");
        mapViewController.moveMarker(marker.getId(), newPosition.getLatitude(), newPosition.getLongitude());
        // Markers of any other type move on the map, but their stored position stays as it was.
        if (marker instanceof MarkerImpl) {
            ((MarkerImpl) marker).setPosition(newPosition);
            Timber.i("Marker has been moved to new position");
        }
    }

    @Override
    public void onDidFinishInitializingMap() {
        super.onDidFinishInitializingMap();
        // After initialization, every listed marker, including restored ones, gets the current
        // selection listener, and any marker still selected gets its balloon view rebuilt.
        for (final Marker marker : markers) {
            marker.setSelectedListener(selectedListener);
            if (marker.isSelected()) {
                Timber.v("Marker is already selected, recreating marker balloon");
                recreateBalloon(marker);
            }
        }
    }

    @Override
    public void onDidFinishRenderingFrame() {
        super.onDidFinishRenderingFrame();
        final Collection<Marker> selectedMarker = getSelectedMarker();
        if (selectedMarker.isEmpty() || balloonView == null) {
            return;
        }
        // Only the first selected marker in list order is positioned; tap selection deselects the
        // others first, so usually there is just one.
        final Marker marker = selectedMarker.iterator().next();
        final PointF focusMarkerPoint = mapViewController.pixelForLatLng(marker.getPosition());
        // The pixel point is computed now, before layout; an unmeasured view is positioned once
        // layout completes, and the next frame corrects it if the camera has moved meanwhile.
        if (!ViewUtils.isMeasured(balloonView)) {
            ViewUtils.runAfterLayout(balloonView,
                    () -> positionBalloon(marker, focusMarkerPoint));
        } else {
            updateBalloonPosition(marker, focusMarkerPoint);
        }
    }

    @Override
    public void onMapLongTap(final Float x, final Float y) {
        Timber.v("onMapLongTap(x = " + x + ", y = " + y + ")");
        // A long tap only starts dragging; selection is not changed.
        dragController.startDragAtScreenPoint(x, y);
    }

    @Override
    public void onMapTap(final Float x, final Float y) {
        Timber.v("onMapTap(x = " + x + ", y = " + y + ")");
        // Clusters take priority, so a tap on a cluster never selects or deselects a marker
        // directly.
        if (!performActionsForMarkerClusters(x, y)) {
            performActionsForMarkers(x, y);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable MapState mapState) {
        Timber.v("onViewStateRestored()");
        if (mapState != null) {
            // A null state keeps the current list; otherwise the restored list replaces it without
            // touching native markers here.
            markers = mapState.markers;
        }
    }

    @Override
    public void removeMarker(Marker marker) {
        Timber.v("removeMarker(marker = " + marker + ")");
        // Native removal and deselection run only when the marker was in the list.
        if (markers.remove(marker)) {
            marker.deselect();
            mapViewController.removeMarkers(ImmutableList.of(marker));
        }
    }

    @Override
    public void removeMarkerByID(long id) {
        Timber.v("removeMarkerByID(id = " + id + ")");
        // The filter is a lazy view over markers, so deselection and native removal are done
        // before the entries are removed from the list.
        final Collection<Marker> toRemove = Collections2.filter(markers,
                marker -> hasMarkerId(id, marker));
        FuncUtils.forEach(toRemove, marker -> deselectById(marker));
        mapViewController.removeMarkers(toRemove);
        markers.removeAll(toRemove);
    }

    @Override
    public void removeMarkerByTag(Serializable tag) {
        Timber.v("removeMarkerByTag(tag = " + tag + ")");
        // hasTag never matches when the tag is null, so removing by a null tag removes nothing.
        final Collection<Marker> toRemove = Collections2.filter(markers,
                marker -> hasTag(tag, marker));
        FuncUtils.forEach(toRemove, marker -> deselectMarker(marker));
        mapViewController.removeMarkers(toRemove);
        markers.removeAll(toRemove);
    }

    @Override
    public void removeMarkers() {
        Timber.v("removeMarkers()");
        // The native side is cleared in one call; listed markers are then deselected and the list
        // emptied.
        mapViewController.removeMarkers();
        FuncUtils.forEach(markers, marker -> deselectOnClear(marker));
        markers.clear();
    }

    @Override
    public void removeOnMarkerClickListener(final TomtomMapCallback.OnMarkerClickListener clickListener) {
        Timber.v("removeOnMarkerClickListener(listener = " + clickListener + ")");
        markerClickListeners.removeCallback(clickListener);
    }

    @Override
    public void removeOnMarkerClickListeners() {
        Timber.v("removeOnMarkerClickListeners()");
        markerClickListeners.removeAllCallbacks();
    }

    @Override
    public void removeOnMarkerDragListener(final TomtomMapCallback.OnMarkerDragListener callback) {
        Timber.v("removeOnMarkerDragListener(listener = " + callback + ")");
        dragController.getDragListeners().removeCallback(callback);
    }

    @Override
    public void removeOnMarkerDragListeners() {
        Timber.v("removeOnMarkerDragListeners()");
        dragController.getDragListeners().removeAllCallbacks();
    }

    @Override
    public void setDefaultBehaviorWhenSelected(final OnMarkerSelectedListener defaultBehaviorWhenSelected) {
        Timber.v("setDefaultBehaviorWhenSelected(defaultBehaviorWhenSelected = " + defaultBehaviorWhenSelected + ")");
        this.selectedListener = defaultBehaviorWhenSelected;
    }

    @Override
    public void setDefaultIconWhenNotDefinedByUser(Icon defaultIcon) {
        Timber.d("setDefaultIconWhenNotDefinedByUser default icon " + defaultIcon.getName());
        this.defaultIcon = defaultIcon;
    }

    @Override
    public void setMarkerBalloonViewAdapter(BalloonViewAdapter<? extends MarkerBalloon, Marker> adapter) {
        balloonViewAdapter = adapter;
        // The adapter's current view becomes the balloon at once, so it is positioned on the next
        // frame if a marker is selected.
        balloonView = adapter.getBalloonView();
    }

    @Override
    public void setMarkersClustering(boolean clusteringMode) {
        Timber.v("setMarkersClustering(enabled = " + clusteringMode + ")");
        mapViewController.setMarkerClustering(clusteringMode);
    }

    @Override
    public void setMarkersClustering(final boolean clusteringMode,
                                     final int radius,
                                     final int maxZoomLevel) {
        Timber.v("setMarkersClustering(enabled = " + clusteringMode + ", radius = " + radius + ", maxZoom = " + maxZoomLevel + ")");
        mapViewController.setMarkerClustering(clusteringMode, radius, maxZoomLevel);
    }

    @Override
    public void updateMarkerIcon(@NonNull Marker marker, @NonNull Icon icon) {
        Timber.v("updateMarkerIcon(marker = " + marker + ", icon = " + icon + ")");
        MarkerImpl markerImpl=(MarkerImpl) marker;
        // The icon is stored on the marker first so that later reads of getIcon match what is
        // pushed to the native side.
        markerImpl.setIcon(icon);
        pushMarkerImage(markerImpl, icon);
    }

    @Override
    public void zoomToAllMarkers() {
        Timber.v("zoomToAllMarkers()");
        zoomToMarkers(getMarkers());
    }

    @Override
    public void zoomToMarkers(List<Marker> markers) {
        Timber.v("zoomToMarkers(markers = " + markers + ")");
        // An empty list leaves the camera unchanged.
        if (markers.isEmpty()) {
            Timber.i("no markers to zoom");
            return;
        }
        List<Long> markerIds = new ArrayList<>();
        // Ids are collected in the order of the given list, which may contain markers that are not
        // managed here.
        for (Marker marker : markers) {
            markerIds.add(marker.getId());
        }
        mapViewController.zoomToMarkers(markerIds);
    }

    class SelectMarkerAction implements MarkerAction {

        private void clearSelection() {
            deselectAllMarkers();
        }

        private void notifyMarkerClick(Optional<Marker> marker, final TomtomMapCallback.OnMarkerClickListener listener) {
            // When the marker is absent the listener is not called at all.
            FuncUtils.apply(marker, listener::onMarkerClick);
        }

        private void selectMarker(Marker marker) {
            // Tapping an already selected marker keeps the selection as it is; otherwise all
            // others are deselected first, so taps leave at most one marker selected.
            if (marker.isSelected()) {
                Timber.v("Marker is already selected");
            } else {
                deselectAllMarkers();
                marker.select();
            }
        }

        @Override
        public boolean canHandle(final List<Long> markerIds) {
            return markerIds != null && !markerIds.isEmpty();
        }

        @Override
        public void perform(final List<Long> markerIds) {
            Timber.v("perform(markerIds = " + markerIds + ")");
            // The last id in the hit list is used. Example: hits [3, 7] select marker 7. An id
            // that is not in the list clears the selection and notifies no listener.
            final Optional<Marker> marker =
                    findMarkerByID(Iterables.getLast(markerIds));
            FuncUtils.apply(marker, (m) -> selectMarker(m),
                    () -> clearSelection());
            markerClickListeners.doOnEachCallback(listener ->
                    notifyMarkerClick(marker, listener));
        }

    }

    class ClearSelectionAction implements MarkerAction {

        @Override
        public boolean canHandle(List<Long> markerId) {
            // Accepts exactly the inputs SelectMarkerAction rejects, so the two actions never
            // overlap.
            return markerId == null || markerId.isEmpty();
        }

        @Override
        public void perform(List<Long> markerIds) {
            deselectAllMarkers();
        }
    }

    /**
     * An internal interface indicating possible action to perform on markers
     * while a map event occurs.
     */
    interface MarkerAction {

        /**
         * Check if the given markers can be handled by action.
         * @param markerId list of markerIds to handle by action.
         * @return <b>TRUE</b> if markers can be handled
         */
        boolean canHandle(List<Long> markerId);

        /**
         * Perform the action for the markers indicated by the markerIds.
         * @param markerIds The list of markerIds to handle and perform the action on them.
         */
        void perform(List<Long> markerIds);

    }

}
