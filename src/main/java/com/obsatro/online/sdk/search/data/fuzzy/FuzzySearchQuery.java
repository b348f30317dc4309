package com.obsatro.online.sdk.search.data.fuzzy;

import com.obsatro.online.sdk.common.jni.BaseRequestQuery;
import com.obsatro.online.sdk.common.location.LatLng;
import com.obsatro.online.sdk.common.util.StaticLibraryLoader;

import lombok.ToString;

/**
 * Holds the fuzzy search parameters in Java and copies them into a native query object in
 * prepare(). The native object is released through dispose(). Built by {@link FuzzySearchQueryBuilder}.
 */
@ToString
public class FuzzySearchQuery extends BaseRequestQuery {

    static {
        StaticLibraryLoader.loadLibraryOnlyForDalvik("mapssdk-search-android");
    }

    private String term;
    private LatLng position;
    private Integer limit;
    private Boolean typeAhead;

    /* pointer to native object */
    @ToString.Exclude
    private long nativeHandle = 0;

    public FuzzySearchQuery(String term, LatLng position, Integer limit, Boolean typeAhead) {
        this.term = term;
        this.position = position;
        this.limit = limit;
        this.typeAhead = typeAhead;
    }

    /**
     * Builds a new native query and returns its handle; optional fields that are null are not passed.
     */
    @Override
    public long prepare() {
        nativeHandle = nativeConstruct(term);

        if (position != null) {
            nativeWithPosition(nativeHandle, position.getLatitude(), position.getLongitude());
        }

        if (limit != null) {
            nativeWithLimit(nativeHandle, limit);
        }

        if (typeAhead != null) {
            nativeWithTypeAhead(nativeHandle, typeAhead);
        }

        return nativeHandle;
    }

    /**
     * A handle of zero means prepare() has not run, so prepare() must be called before this.
     */
    @Override
    public long getNativeHandle() {
        if (nativeHandle == 0) {
            throw new IllegalArgumentException("The query was never persisted to native form.");
        }
        return nativeHandle;
    }

    @Override
    public void dispose() {
        nativeDestruct(nativeHandle);
    }

    private static native long nativeConstruct(String term);

    private static native void nativeDestruct(long nativeHandle);

    private static native void nativeWithPosition(long nativeHandle, double latitude, double longitude);

    private static native void nativeWithLimit(long nativeHandle, int limit);

    private static native void nativeWithTypeAhead(long nativeHandle, boolean typeAhead);
}
