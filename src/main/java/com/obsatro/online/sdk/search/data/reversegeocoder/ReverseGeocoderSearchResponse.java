/*
 * Result of a reverse-geocoding call: the matched addresses plus a summary and version, on top of
 * ServiceBaseResponse. Callers see the addresses only as an ImmutableList, never the raw array,
 * and batch processing reaches this type through the visitor in accept.
 */
package com.obsatro.online.sdk.search.data.reversegeocoder;

import com.google.common.collect.ImmutableList;
import com.obsatro.online.sdk.common.service.ServiceBaseResponse;
import com.obsatro.online.sdk.search.BatchableSearchResponse;
import com.obsatro.online.sdk.search.data.batch.BatchableSearchResponseVisitor;
import com.obsatro.online.sdk.search.data.common.Summary;

import java.io.Serializable;

import lombok.Getter;

/**
 * The Class ReverseGeocoderSearchResponse.
 */
@Getter
public class ReverseGeocoderSearchResponse extends ServiceBaseResponse implements Serializable, BatchableSearchResponse {
    private static final long serialVersionUID = 875678962756627404L;
    protected ReverseGeocoderFullAddress[] addresses;
    Summary summary;
    String version;

    @Override
    public String toString() {
        // Goes through getAddresses so addresses print as list contents instead of an array
        // identity.
        return "ReverseGeocoderSearchResponse(version=" + getVersion() + ", summary=" + getSummary() + ", addresses="
                + getAddresses() + ")";
    }

    /**
     * A null or empty array yields an empty list; otherwise the array is copied into an immutable
     * list, and any null element makes copyOf throw NullPointerException.
     */
    public ImmutableList<ReverseGeocoderFullAddress> getAddresses() {
        if (hasResults()) {
            return ImmutableList.copyOf(addresses);
        } else {
            return ImmutableList.of();
        }
    }

    public boolean hasResults() {
        return addresses != null && addresses.length > 0;
    }

    @Override
    public void accept(BatchableSearchResponseVisitor v) {
        // Double dispatch: the visitor overload for this concrete type is chosen here at compile
        // time.
        v.visit(this);
    }

}
