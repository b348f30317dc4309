/*
 * Adds and removes chevrons built by a ChevronBuilder, tracks one given chevron, and turns bearing
 * smoothing on with an interval or off; as Persistable it also restores from a MapState.
 */
package com.obsatro.online.sdk.map;

import com.obsatro.online.sdk.annotations.Beta;

import java.util.List;

/**
 * Chevrons and camera tracking for driving.
 */
@Beta(month = 12, year = 2019)
public interface DrivingSettings extends Persistable {
    Chevron addChevron(ChevronBuilder chevronBuilder);

    void disableMapBearingSmoothing();

    void enableMapBearingSmoothing(long maxFrequencyInterval);

    List<Chevron> getChevrons();

    boolean isTracking();

    void removeChevron(Chevron chevron);

    void removeChevrons();

    void startTracking(Chevron chevron);

    void stopTracking();
}
