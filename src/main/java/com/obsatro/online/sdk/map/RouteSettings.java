/*
 * Adds routes from a RouteBuilder, and restyles, brings forward and finds them by long id, shows
 * route overviews and clears, while also taking route clicks, map taps and MapState restores.
 */
package com.obsatro.online.sdk.map;

import com.google.common.base.Optional;
import com.obsatro.core.maps.OnMapTapListener;

import java.util.List;

public interface RouteSettings extends OnMapTapListener, Persistable, RouteCallbackExtension {
    Route addRoute(RouteBuilder builder);

    void updateRouteStyle(long id, RouteStyle routeStyle);

    void clearRoute();

    void bringRouteToFront(long id);

    void displayRouteOverview(long routeId);

    void displayRoutesOverview();

    Optional<Route> findRouteByID(long id);

    List<Route> getRoutes();
}
