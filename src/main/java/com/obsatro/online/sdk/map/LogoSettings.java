package com.obsatro.online.sdk.map;

import com.obsatro.online.sdk.annotations.DeprecatedSince;

/**
 * The whole interface is deprecated, and so is each of its methods. New code should not rely on
 * it.
 */
@Deprecated
@DeprecatedSince(month = 11, year = 2019)
public interface LogoSettings {

    /**
     * Applies default logo for TomTom Maps.
     */
    @Deprecated
    @DeprecatedSince(month = 11, year = 2019)
    void applyDefaultLogo();

    /**
     * Applies inverted logo for TomTom Maps.
     */
    @Deprecated
    @DeprecatedSince(month = 11, year = 2019)
    void applyInvertedLogo();
}
