/*
 * Declares a chevron position marker that takes location updates and acts as a GPS indicator. It
 * reports its current location and accepts animation options, which can be made with a generated
 * builder or with constructors.
 */
package com.obsatro.online.sdk.map;

import com.obsatro.online.sdk.annotations.Beta;
import com.obsatro.online.sdk.common.location.LatLng;
import com.obsatro.online.sdk.location.LocationUpdateListener;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Beta(month = 12, year = 2019)
public interface Chevron extends LocationUpdateListener, GpsIndicator {

    @Beta(month = 12, year = 2019)
    LatLng getLocation();

    void updateAnimationOptions(AnimationOptions animationOptions);

    @Beta(month = 12, year = 2019)
    @NoArgsConstructor
    @Getter
    @AllArgsConstructor
    @Builder
    class AnimationOptions {
        /**
         * The builder uses true when this option is not set.
         */
        @Builder.Default
        private boolean cornerRoundingEnabled = true;
    }
}
