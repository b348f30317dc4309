/*
 * Turns three optional lists of fuzzy, geometry and reverse-geocoder sub-queries into one native
 * batch request. prepare() builds the native batch object. It then takes each sub-query in list
 * order, prepares it, passes its native handle to the batch and disposes it again, and finally
 * returns the batch handle. getNativeHandle() reports that handle and dispose() destroys it, so
 * callers call prepare first and dispose last.
 */
package com.obsatro.online.sdk.search.data.batch;

import com.obsatro.online.sdk.common.jni.BaseRequestQuery;
import com.obsatro.online.sdk.common.util.StaticLibraryLoader;
import com.obsatro.online.sdk.search.data.fuzzy.FuzzySearchQuery;
import com.obsatro.online.sdk.search.data.geometry.GeometrySearchQuery;
import com.obsatro.online.sdk.search.data.reversegeocoder.ReverseGeocoderSearchQuery;

import java.util.List;

import lombok.ToString;

@ToString
public class BatchSearchQuery extends BaseRequestQuery {

    static {
        // Runs once when the class is initialized, before any native method here can be called.
        StaticLibraryLoader.loadLibraryOnlyForDalvik("mapssdk-search-android");
    }

    @ToString.Exclude
    private long nativeHandle = 0;
    private List<FuzzySearchQuery> fuzzySearchQuerys;
    private List<GeometrySearchQuery> geometrySearchQuerys;
    private List<ReverseGeocoderSearchQuery> reverseGeocoderSearchQuerys;

    public BatchSearchQuery(List<FuzzySearchQuery> fuzzySearchQuerys, List<GeometrySearchQuery> geometrySearchQuerys,
            List<ReverseGeocoderSearchQuery> reverseGeocoderSearchQuerys) {
        this.fuzzySearchQuerys = fuzzySearchQuerys;
        this.geometrySearchQuerys = geometrySearchQuerys;
        this.reverseGeocoderSearchQuerys = reverseGeocoderSearchQuerys;
    }

    native static long nativeConstruct();

    native static void nativeDestruct(long nativeHandle);

    native static void nativeWithFuzzySearchQuery(long nativeHandle, long fuzzySearchQuery);

    native static void nativeWithGeometrySearchQuery(long nativeHandle, long geometrySearchQuery);

    native static void nativeWithReverseGeocoderSearchQuery(long nativeHandle, long reverseGeocoderSearchQuery);

    @Override
    public long prepare() {
        nativeHandle = nativeConstruct();
        // A null list is skipped, so any of the three lists may be null; each loop needs only
        // prepare, getNativeHandle and dispose, hence the BaseRequestQuery type.
        if (fuzzySearchQuerys != null) {
            for (BaseRequestQuery baseRequestQuery : fuzzySearchQuerys) {
                baseRequestQuery.prepare();
                // The sub-query's native object exists only between its prepare() and dispose(),
                // so its handle is passed to the batch inside that window.
                nativeWithFuzzySearchQuery(nativeHandle, baseRequestQuery.getNativeHandle());
                baseRequestQuery.dispose();
            }
        }
        if (geometrySearchQuerys != null) {
            for (BaseRequestQuery baseRequestQuery : geometrySearchQuerys) {
                baseRequestQuery.prepare();
                nativeWithGeometrySearchQuery(nativeHandle, baseRequestQuery.getNativeHandle());
                baseRequestQuery.dispose();
            }
        }
        if (reverseGeocoderSearchQuerys != null) {
            for (BaseRequestQuery baseRequestQuery : reverseGeocoderSearchQuerys) {
                baseRequestQuery.prepare();
                nativeWithReverseGeocoderSearchQuery(nativeHandle, baseRequestQuery.getNativeHandle());
                baseRequestQuery.dispose();
            }
        }
        return nativeHandle;
    }

    @Override
    public long getNativeHandle() {
        return nativeHandle;
    }

    @Override
    public void dispose() {
        nativeDestruct(nativeHandle);
    }
}
