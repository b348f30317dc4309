/*
 * Creates routes in the native map through MapViewController, records them as RouteImpl objects
 * and turns taps into route click events. addRoute creates the native route first and stores its
 * ID in the builder. It then pushes any style values the builder sets, and finally builds and
 * records the route. Later style updates merge new values with those stored at build time, and
 * taps are resolved against the recorded list.
 */
package com.obsatro.online.sdk.map;

import androidx.annotation.NonNull;

import com.google.common.base.MoreObjects;
import com.google.common.base.Optional;
import com.obsatro.online.sdk.common.callbacks.CallbackContainer;
import com.obsatro.online.sdk.common.callbacks.ListCallbackContainer;
import com.obsatro.online.sdk.common.location.LatLng;
import com.obsatro.online.sdk.map.TomtomMapCallback.OnRouteClickListener;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

class RouteManager implements RouteSettings {

    /**
     * Every listener registered here is told of the single route chosen in onMapTap.
     */
    CallbackContainer<OnRouteClickListener> routeClickCallbacks = new ListCallbackContainer<>();

    private MapViewController mapViewController;
    private ArrayList<Route> routes = new ArrayList<>();

    public RouteManager(MapViewController mapViewController) {
        this.mapViewController = mapViewController;
    }

    @NonNull
    @Override
    public Route addRoute(RouteBuilder builder) {
        Timber.v("addRoute(routeBuilder = " + builder + ")");
        // The ID must be on the builder before applyRouteStyle, which addresses the native route
        // through getId(), and it is then in place when build() runs.
        builder.id = createNativeRoute(builder);
        applyRouteStyle(builder);

        final RouteImpl route = builder.build();
        routes.add(route);
        return route;
    }

    @Override
    public void onViewStateRestored(MapState mapState) {
        // Shares MapState's list object instead of copying it.
        routes = mapState.routes;
    }

    @Override
    public void updateRouteStyle(long id, RouteStyle routeStyle) {
        Timber.v("updateRouteStyle(routeId = " + id + ", routeStyle = " + routeStyle + ")");
        // Applies to every recorded route with this ID; an unknown ID does nothing.
        for (Route route : routes) {
            if (route.getId() == id) {
                RouteImpl r = (RouteImpl) route;
                // Each property takes the style's value when it is non-null, else the value stored
                // at build time. For example, a style with only width set re-sends the route's
                // original colours, dashes, join and cap along with the new width. The stored
                // RouteImpl is not changed, and Guava's firstNonNull throws NullPointerException
                // if both values are null.
                mapViewController.setRouteFillColor(id, MoreObjects.firstNonNull(routeStyle.getFillColor(), r.getFillColor()));
                mapViewController.setRouteOutlineColor(id, MoreObjects.firstNonNull(routeStyle.getOutlineColor(), r.getOutlineColor()));
                mapViewController.setRouteWidth(id, MoreObjects.firstNonNull(routeStyle.getWidth(), r.getWidth()));
                mapViewController.setRouteDashArray(id, MoreObjects.firstNonNull(routeStyle.getDashList(), r.getDashList()));
                mapViewController.setRouteJoinType(id, MoreObjects.firstNonNull(routeStyle.getLineJoinType(), r.getLineJoinType()));
                mapViewController.setRouteCapType(id, MoreObjects.firstNonNull(routeStyle.getLineCapType(), r.getLineCapType()));
            }
        }
    }

    @Override
    public void addOnRouteClickListener(OnRouteClickListener listener) {
        Timber.v("addOnRouteClickListener(listener = " + listener + ")");
        routeClickCallbacks.addCallback(listener);
    }

    @Override
    public void removeOnRouteClickListener(OnRouteClickListener listener) {
        Timber.v("removeOnRouteClickListener(listener = " + listener + ")");
        routeClickCallbacks.removeCallback(listener);
    }

    @Override
    public void removeOnRouteClickListeners() {
        Timber.v("removeOnRouteClickListeners()");
        routeClickCallbacks.removeAllCallbacks();
    }

    @Override
    public void clearRoute() {
        Timber.v("clearRoute()");
        routes.clear();
        mapViewController.clearRoute();
    }

    @Override
    public void bringRouteToFront(long id) {
        Timber.v("bringRouteToFront(routeId = " + id + ")");
        // Passed straight to the controller, with no check that the ID is in the recorded list.
        mapViewController.bringRouteToFront(id);
    }

    @Override
    public void displayRouteOverview(long routeId) {
        Timber.v("displayRouteOverview(routeId = " + routeId + ")");
        mapViewController.displayRouteOverview(routeId);
    }

    @Override
    public void displayRoutesOverview() {
        Timber.v("displayRoutesOverview()");
        mapViewController.displayRoutesOverview();
    }

    @Override
    public void onMapTap(Float x, Float y) {
        Timber.v("onMapTap(x = " + x + ", y = " + y + ")");
        final List<Long> ids = mapViewController.getRoutesByScreenPoint(x, y);
        // A null or empty hit list means no route was tapped.
        if (ids == null || ids.isEmpty()) {
            //do nothing
            return;
        }
        // Only the first reported ID that matches a recorded route is delivered, and then the
        // method returns. For example, IDs [7, 3] with only 3 recorded notify route 3 alone.
        for (Long id : ids) {
            final com.google.common.base.Optional<Route> routeOptional = findRouteByID(id);
            if (routeOptional.isPresent()) {
                routeClickCallbacks
                        .doOnEachCallback(listener -> notifyRouteClick(routeOptional, listener));
                return;
            }
        }
    }

    @Override
    public void onMapLongTap(Float x, Float y) {
        // long tap is not supported for routes
    }

    @Override
    public Optional<Route> findRouteByID(long id) {
        Timber.v("findRouteByID(id = " + id + ")");
        for (Route route : routes) {
            if (route.getId() == id) {
                return Optional.of(route);
            }
        }
        return Optional.absent();
    }

    @Override
    public List<Route> getRoutes() {
        // Returns the live internal list, so changes callers make alter what lookups and taps see.
        return routes;
    }

    //****************** utility methods ********************

    private long createNativeRoute(RouteBuilder routeBuilder) {
        Timber.v("createNativeRoute(routeBuilder = " + routeBuilder + ")");
        return mapViewController.addRoute(
                LatLng.toArray(routeBuilder.getCoordinates()),
                nativeIconName(routeBuilder.getStartIcon()),
                nativeIconName(routeBuilder.getEndIcon())
        );
    }

    private String nativeIconName(Icon icon) {
        if (icon == null) {
            // A missing icon is sent to the controller as an empty name.
            return "";
        }
        return icon.getName();
    }

    private static void notifyRouteClick(final com.google.common.base.Optional routeOptional, final OnRouteClickListener listener) {
        final Route route = (Route) routeOptional.get();
        listener.onRouteClick(route);
    }

    private void applyRouteStyle(RouteBuilder routeBuilder) {
        // Only style values the builder actually set are sent; unset ones are left as the native
        // route has them. getRouteStyle() must be non-null.
        if (routeBuilder.getRouteStyle().getWidth() != null) {
            mapViewController.setRouteWidth(routeBuilder.getId(), routeBuilder.getRouteStyle().getWidth());
        }
        if (routeBuilder.getRouteStyle().getFillColor() != null) {
            mapViewController.setRouteFillColor(routeBuilder.getId(), routeBuilder.getRouteStyle().getFillColor());
        }
        if (routeBuilder.getRouteStyle().getOutlineColor() != null) {
            mapViewController.setRouteOutlineColor(routeBuilder.getId(), routeBuilder.getRouteStyle().getOutlineColor());
        }
        if (routeBuilder.getRouteStyle().getDashList() != null) {
            mapViewController.setRouteDashArray(routeBuilder.getId(), routeBuilder.getRouteStyle().getDashList());
        }
        if (routeBuilder.getRouteStyle().getLineCapType() != null) {
            mapViewController.setRouteCapType(routeBuilder.getId(), routeBuilder.getRouteStyle().getLineCapType());
        }
        if (routeBuilder.getRouteStyle().getLineJoinType() != null) {
            mapViewController.setRouteJoinType(routeBuilder.getId(), routeBuilder.getRouteStyle().getLineJoinType());
        }
        // Icons are registered with their scale narrowed to float; createNativeRoute has already
        // passed their names to the native route.
        if (routeBuilder.getStartIcon() != null) {
            mapViewController.addIcon(routeBuilder.getStartIcon(), (float) routeBuilder.getStartIcon().getScale());
        }
        if (routeBuilder.getEndIcon() != null) {
            mapViewController.addIcon(routeBuilder.getEndIcon(), (float) routeBuilder.getEndIcon().getScale());
        }
    }
    
}
