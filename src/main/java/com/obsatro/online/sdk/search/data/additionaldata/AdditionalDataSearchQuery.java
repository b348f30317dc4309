/*
 * Holds an optional geometry data source and geometry zoom for an additional-data search, and
 * turns them into a native request object. prepare() constructs that object, applies only the
 * options that are set, and returns its handle. dispose() destroys the object at the stored
 * handle, so it depends on prepare() having run first.
 */
package com.obsatro.online.sdk.search.data.additionaldata;

import com.obsatro.online.sdk.common.jni.BaseRequestQuery;
import com.obsatro.online.sdk.common.util.StaticLibraryLoader;
import com.obsatro.online.sdk.search.data.common.additionaldata.GeometryDataSource;

import lombok.Getter;
import lombok.ToString;

@ToString(exclude = "nativeHandle")
public class AdditionalDataSearchQuery extends BaseRequestQuery {

    static {
        // The native methods below need this library; the static block runs once, when the class
        // is first initialized.
        StaticLibraryLoader.loadLibraryOnlyForDalvik("mapssdk-search-android");
    }

    private GeometryDataSource geometryDataSource;
    private Integer geometriesZoom;

    @Getter
    private long nativeHandle = 0;

    public AdditionalDataSearchQuery(GeometryDataSource geometryDataSource, Integer geometriesZoom) {
        this.geometryDataSource = geometryDataSource;
        this.geometriesZoom = geometriesZoom;
    }

    @Override
    public void dispose() {
        nativeDestruct(nativeHandle);
    }

    @Override
    public long prepare() {
        // Each call constructs a new native object and overwrites the stored handle.
        nativeHandle = nativeConstruct();
        // Options that are null are skipped, leaving the native defaults; the data source is
        // passed by its string id.
        if (geometryDataSource != null) {
            nativeWithGeometryDataSource(nativeHandle, geometryDataSource.getId());
        }
        if(geometriesZoom != null) {
            nativeWithGeometriesZoom(nativeHandle, geometriesZoom);
        }
        return nativeHandle;
    }

    private static native long nativeConstruct();
    private static native void nativeDestruct(long handler);
    private static native void nativeWithGeometryDataSource(long handle, String id);
    private static native void nativeWithGeometriesZoom(long handle, int zoom);
}
