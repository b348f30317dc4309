/*
 * Chainable contract for an additional-data query: setting a geometry data source returns a
 * non-null query, so further calls can follow.
 */
package com.obsatro.online.sdk.search.data.additionaldata;

import androidx.annotation.NonNull;

import com.obsatro.online.sdk.search.data.common.additionaldata.GeometryDataSource;

public interface IAdditionalDataSearchQuery {
    @NonNull
    IAdditionalDataSearchQuery withGeometryDataSource(GeometryDataSource source);
}
