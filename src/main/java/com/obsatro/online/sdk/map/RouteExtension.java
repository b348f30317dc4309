/*
 * Declares route operations on a map: adding from a RouteBuilder, lookup by id, listing,
 * restyling, bringing one to front, clearing, and showing an overview of one or all routes.
 */
package com.obsatro.online.sdk.map;

import com.google.common.base.Optional;

import java.util.List;

interface RouteExtension {

    Route addRoute(RouteBuilder builder);

    void bringRouteToFront(long id);

    void clearRoute();

    void displayRouteOverview(long itemId);

    void displayRoutesOverview();

    Optional<Route> findRouteByID(long id);

    List<Route> getRoutes();

    void updateRouteStyle(long itemId, RouteStyle routeStyle);
}
