/*
 * Holds the parameters of a reverse-geocoding request in Java fields and turns them into a native
 * query object on demand. The constructor only stores values; prepare creates the native object
 * from the coordinates, then pushes each optional parameter that is non-null and returns the
 * handle. getNativeHandle and dispose both work on that handle, so prepare must run before either
 * of them. The native library is loaded when the class is initialised, before any native method
 * can be reached.
 */
package com.obsatro.online.sdk.search.data.reversegeocoder;

import com.obsatro.online.sdk.common.jni.BaseRequestQuery;
import com.obsatro.online.sdk.common.util.StaticLibraryLoader;

import lombok.ToString;

@ToString
public class ReverseGeocoderSearchQuery extends BaseRequestQuery {

    static {
        // Runs at class initialisation, so the library is in place before any of the static native
        // methods below is invoked.
        StaticLibraryLoader.loadLibraryOnlyForDalvik("mapssdk-search-android");
    }

    private double latitude;
    private double longitude;
    /**
     * Optional parameters: null means the parameter is left unset on the native query rather than
     * sent with some value.
     */
    private Integer radius;
    private String languagePrefix;
    private Float heading;
    private String number;
    private Boolean returnSpeedLimit;
    private Boolean returnRoadUse;
    private String roadUse;
    private String entityType;
    private String geopoliticalView;

    /* pointer to native object */
    @ToString.Exclude
    private long nativeHandle = 0;

    public ReverseGeocoderSearchQuery(Double latitude,
                                      Double longitude,
                                      Integer radius,
                                      String languagePrefix,
                                      Float heading,
                                      String number,
                                      Boolean returnSpeedLimit,
                                      Boolean returnRoadUse,
                                      String roadUse,
                                      String entityType,
                                      String geopoliticalView) {
        // The coordinate fields are primitive doubles, so unboxing a null latitude or longitude
        // here throws NullPointerException.
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.languagePrefix = languagePrefix;
        this.heading = heading;
        this.number = number;
        this.returnSpeedLimit = returnSpeedLimit;
        this.returnRoadUse = returnRoadUse;
        this.roadUse = roadUse;
        this.entityType = entityType;
        this.geopoliticalView = geopoliticalView;
    }

    @Override
    public long prepare() {
        // The native object starts from the coordinates alone, and every later call mutates this
        // same handle, which is why it must be assigned first.
        nativeHandle = nativeConstruct(latitude, longitude);

        // Each optional parameter is forwarded only when set; boxed Integer, Float and Boolean
        // values are unboxed for the native call, so a radius of 50 reaches native code as int 50.
        if (radius != null) {
            nativeWithRadius(nativeHandle, radius);
        }

        if (languagePrefix != null) {
            nativeWithLanguagePrefix(nativeHandle, languagePrefix);
        }

        if (heading != null) {
            nativeWithHeading(nativeHandle, heading);
        }

        if (number != null) {
            nativeWithNumber(nativeHandle, number);
        }

        if (returnSpeedLimit != null) {
            nativeWithReturnSpeedLimit(nativeHandle, returnSpeedLimit);
        }

        if (returnRoadUse != null) {
            nativeWithReturnRoadUse(nativeHandle, returnRoadUse);
        }

        if (roadUse != null) {
            nativeWithRoadUse(nativeHandle, roadUse);
        }

        if (entityType != null) {
            nativeWithEntityType(nativeHandle, entityType);
        }

        if (geopoliticalView != null) {
            nativeWithGeopoliticalView(nativeHandle, geopoliticalView);
        }

        return nativeHandle;
    }

    @Override
    public long getNativeHandle() {
        // Zero is the field's initial value and marks a query that prepare has not yet turned into
        // a native object.
        if (nativeHandle == 0) {
            throw new IllegalArgumentException("The query was never persisted to native form.");
        }
        return nativeHandle;
    }

    @Override
    public void dispose() {
        // Passes whatever handle is currently held, so dispose is meant to follow prepare.
        nativeDestruct(nativeHandle);
    }

    private static native long nativeConstruct(double latitude, double longitude);

    private static native void nativeDestruct(long nativeHandle);

    private static native void nativeWithRadius(long nativeHandle, int radius);

    private static native void nativeWithLanguagePrefix(long nativeHandle, String languagePrefix);

    private static native void nativeWithHeading(long nativeHandle, float heading);

    private static native void nativeWithNumber(long nativeHandle, String number);

    private static native void nativeWithReturnSpeedLimit(long nativeHandle, boolean returnSpeedLimit);

    private static native void nativeWithReturnRoadUse(long nativeHandle, boolean returnRoadUse);

    private static native void nativeWithRoadUse(long nativeHandle, String roadUse);

    private static native void nativeWithEntityType(long nativeHandle, String entityType);

    private static native void nativeWithGeopoliticalView(long nativeHandle, String geopoliticalView);

}
