/*
 * Chainable setters for the optional along-route settings; each one returns a non-null query, so
 * calls can be chained.
 */
package com.obsatro.online.sdk.search.data.alongroute;

import androidx.annotation.NonNull;

public interface IAlongRouteSearchQuery {
    @NonNull
    IAlongRouteSearchQuery withLimit(Integer limit);

    @NonNull
    IAlongRouteSearchQuery withEVConnectorSetFilter(String EVConnectorSetFilter);

    @NonNull
    IAlongRouteSearchQuery withBrandSet(String brandSet);
}
