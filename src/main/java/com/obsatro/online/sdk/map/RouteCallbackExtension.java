/*
 * Adds a route click listener, removes one, or removes with no argument; RouteSettings inherits
 * these.
 */
package com.obsatro.online.sdk.map;

public interface RouteCallbackExtension {
    void addOnRouteClickListener(TomtomMapCallback.OnRouteClickListener onRouteClickListener);

    void removeOnRouteClickListener(TomtomMapCallback.OnRouteClickListener onRouteClickListener);

    void removeOnRouteClickListeners();
}
