/*
 * Manages the chevrons on a map and passes tracking and bearing-smoothing calls on to the map
 * controller. Adding a chevron builds it, creates its native side against the controller's native
 * object, registers its icons and stores it in a list that holds at most one entry. Removing a
 * chevron disposes it and drops it from that list. Tracking is keyed by the chevron's native
 * handle, so startTracking needs a chevron that was added.
 */
package com.obsatro.online.sdk.map;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

class ChevronController implements DrivingSettings {
    private List<Chevron> chevrons;
    private MapViewController controller;

    public ChevronController(MapViewController controller) {
        this.controller = controller;
        this.chevrons = new ArrayList<>();
    }

    /**
     * Any non-empty list throws, so a second addChevron fails until the first chevron is removed.
     */
    private void checkChevronLimit() {
        if (!this.chevrons.isEmpty()) {
            throw new RuntimeException("At this moment, only one chevron can be added. You have already added a chevron, please remove it to add a new one.");
        }
    }

    /**
     * Each icon is registered at its own scale, converted to float; a null normal or dimmed icon
     * is skipped.
     */
    private void registerGpsIcons(ChevronImpl gpsIndicator) {
        Timber.v("registerGpsIndicatorIcon(" + gpsIndicator + ")", new Object[0]);
        if (gpsIndicator.getIcon() != null) {
            this.controller.addIcon(gpsIndicator.getIcon(), (float) gpsIndicator.getIcon().getScale());
            Timber.d("GPS indicator icon added", new Object[0]);
        }
        if (gpsIndicator.getDimmedIcon() != null) {
            this.controller.addIcon(gpsIndicator.getDimmedIcon(), (float) gpsIndicator.getDimmedIcon().getScale());
            Timber.d("Dimmed GPS indicator icon added", new Object[0]);
        }
    }

    @Override
    @NonNull
    public Chevron addChevron(ChevronBuilder chevronBuilder) {
        // The limit is checked before building, so a rejected call creates no native object.
        checkChevronLimit();
        // Any builder result other than a ChevronImpl fails here with ClassCastException.
        ChevronImpl gpsIndicator = (ChevronImpl) chevronBuilder.build();
        // The chevron is stored only after its native side is created, so a failure there leaves
        // the list unchanged.
        gpsIndicator.createNative(this.controller.getNativeObject());
        registerGpsIcons(gpsIndicator);
        this.chevrons.add(gpsIndicator);
        Timber.v("addChevron(chevronBuilder = " + chevronBuilder + ") result " + gpsIndicator, new Object[0]);
        return gpsIndicator;
    }

    @Override
    public void disableMapBearingSmoothing() {
        this.controller.disableMapBearingSmoothing();
    }

    @Override
    public void enableMapBearingSmoothing(long maxFrequencyInterval) {
        this.controller.enableMapBearingSmoothing(maxFrequencyInterval);
    }

    @Override
    public List<Chevron> getChevrons() {
        return this.chevrons;
    }

    @Override
    public boolean isTracking() {
        Timber.v("isTracking()", new Object[0]);
        return this.controller.isTracking();
    }

    @Override
    public void onViewStateRestored(MapState mapState) {
        // This replaces the list with the restored one, so the limit check and later removals act
        // on the restored chevrons.
        this.chevrons = mapState.chevrons;
    }

    @Override
    public void removeChevron(Chevron chavron) {
        Timber.v("removeChevron(chevron = " + chavron + ")", new Object[0]);
        this.chevrons.remove(chavron);
        chavron.dispose();
    }

    @Override
    public void removeChevrons() {
        Timber.v("removeChevrons()", new Object[0]);
        // Each chevron is disposed before the list is cleared; an empty list disposes nothing.
        for (Chevron chevron : this.chevrons) {
            chevron.dispose();
        }
        this.chevrons.clear();
    }

    @Override
    public void startTracking(Chevron chevron) {
        Timber.v("startTracking(chevron = " + chevron + ")", new Object[0]);
        // The controller tracks by native handle, not by the Java object.
        long chevronId = chevron.getNativeHandle();
        this.controller.startTracking(chevronId);
    }

    @Override
    public void stopTracking() {
        Timber.v("stopTracking()", new Object[0]);
        this.controller.stopTracking();
    }
}
