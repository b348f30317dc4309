/*
 * Describes a search along a route. It takes a term, a route of at least two points, a maximum
 * detour time, and optional limit, geopolitical view, EV connector filter and brand set. prepare()
 * builds the native object from the term, the route and the detour time, then applies each
 * optional value that is non-null and returns the handle. dispose() destroys the object at that
 * handle, so prepare() must run first.
 */
package com.obsatro.online.sdk.search.data.alongroute;

import com.google.common.base.Preconditions;
import com.obsatro.online.sdk.common.jni.BaseRequestQuery;
import com.obsatro.online.sdk.common.location.LatLng;
import com.obsatro.online.sdk.common.util.StaticLibraryLoader;

import java.util.List;

import lombok.Getter;
import lombok.ToString;

@ToString(exclude = "nativeHandle")
public class AlongRouteSearchQuery extends BaseRequestQuery {

    static {
        StaticLibraryLoader.loadLibraryOnlyForDalvik("mapssdk-search-android");
    }

    private String term;
    private List<LatLng> route;
    private Integer maxDetourTime;
    private Integer limit;
    private String geopoliticalView;
    private String EVConnectorSetFilter;
    private String brandSet;

    @Getter
    private long nativeHandle = 0;

    public AlongRouteSearchQuery(String term, List<LatLng> route, Integer maxDetourTime, Integer limit,
            String geopoliticalView, String EVConnectorSetFilter, String brandSet) {

        // A route with 0 or 1 points throws IllegalArgumentException; a null route throws
        // NullPointerException from size() before the check is reached.
        Preconditions.checkArgument(route.size() > 1, "Route needs to have at least 2 points!");

        this.term = term;
        // The list is stored by reference, so later changes to the caller's list are seen by
        // prepare().
        this.route = route;
        this.maxDetourTime = maxDetourTime;
        this.limit = limit;
        this.geopoliticalView = geopoliticalView;
        this.EVConnectorSetFilter = EVConnectorSetFilter;
        this.brandSet = brandSet;
    }

    @Override
    public long prepare() {
        // maxDetourTime is unboxed to int for the native call, so a null detour time throws
        // NullPointerException here. Each call replaces the stored handle.
        nativeHandle = nativeConstruct(term, LatLng.toArray(route), maxDetourTime);
        // Each optional setting is applied only when non-null; otherwise the native default
        // stands.
        if (limit != null) {
            nativeWithLimit(nativeHandle, limit);
        }

        if (geopoliticalView != null) {
            nativeWithGeopoliticalView(nativeHandle, geopoliticalView);
        }

        if (EVConnectorSetFilter != null) {
            nativeWithEVConnectorSetFilter(nativeHandle, EVConnectorSetFilter);
        }

        if (brandSet != null) {
            nativeWithBrandSet(nativeHandle, brandSet);
        }

        return nativeHandle;
    }

    @Override
    public void dispose() {
        // Destroys the object from the most recent prepare() call.
        nativeDestruct(nativeHandle);
    }

    /**
     * Declared to throw IllegalArgumentException, which would propagate out of prepare().
     */
    static native long nativeConstruct(String term, double[] route, int maxDetourTime) throws IllegalArgumentException;

    static native void nativeDestruct(long handle);

    static native void nativeWithLimit(long handle, int value);

    static native void nativeWithGeopoliticalView(long handle, String view);

    static native void nativeWithEVConnectorSetFilter(long handle, String set);

    static native void nativeWithBrandSet(long handle, String set);

}
