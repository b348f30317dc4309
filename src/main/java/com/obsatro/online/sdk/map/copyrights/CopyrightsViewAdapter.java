package com.obsatro.online.sdk.map.copyrights;

import android.content.Context;

import com.obsatro.online.sdk.annotations.Beta;

/**
 * The adapter provides a embedded mapView context for the whole dialog view building
 * from view inflating to show user app theme
 */
@Beta(month = 6, year = 2020)
public interface CopyrightsViewAdapter {

    /**
     * @return map context for copyrights view inflating
     */
    @Beta(month = 6, year = 2020)
    Context getContext();

}
