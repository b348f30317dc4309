/*
 * Result holding a geometry data source and an optional GeoJSON geometry. Its fields are private
 * and have no public setters; they are filled through private setters that are kept from
 * shrinking. accept() dispatches to the visitor overload for this type.
 */
package com.obsatro.online.sdk.search.data.additionaldata.result;

import androidx.annotation.Keep;

import com.google.common.base.Optional;
import com.obsatro.online.sdk.common.geojson.GeoJsonObject;
import com.obsatro.online.sdk.search.data.additionaldata.AdditionalDataSearchResultVisitor;
import com.obsatro.online.sdk.search.data.common.additionaldata.GeometryDataSource;

public class GeometryResult extends AdditionalDataSearchResult {
    @Keep
    private GeometryDataSource dataSource;
    @Keep
    private Optional<GeoJsonObject> geometryData = Optional.absent();

    /**
     * Leaves dataSource null and geometryData absent until the setters run.
     */
    public GeometryResult() {
    }

    public GeometryDataSource getDataSource() {
        return dataSource;
    }

    public Optional<GeoJsonObject> getGeometryData() {
        return geometryData;
    }

    @Override
    public void accept(AdditionalDataSearchResultVisitor visitor) {
        // The static type of this is GeometryResult, so Java selects the visitor overload for
        // geometry results.
        visitor.visit(this);
    }

    @Keep
    private void setErrorMessage(String errorMessage) {
        this.errorMessage = Optional.fromNullable(errorMessage);
    }

    @Keep
    private void setGeometryData(GeoJsonObject geometryData) {
        this.geometryData = Optional.fromNullable(geometryData);
    }
}
