/*
 * Holds the outcome of a batch search: two request counts and one array of mixed search responses.
 * getSearchResponses() copies the whole array into an immutable list in its original order. The
 * three typed getters stream the array through RxJava, keep only the entries of one response
 * class, cast them, and block to collect an immutable list.
 */
package com.obsatro.online.sdk.search.data.batch;

import androidx.annotation.Keep;

import com.google.common.collect.ImmutableList;
import com.obsatro.online.sdk.common.service.Batchable;
import com.obsatro.online.sdk.common.service.ServiceBaseResponse;
import com.obsatro.online.sdk.search.BatchableSearchResponse;
import com.obsatro.online.sdk.search.data.fuzzy.FuzzySearchResponse;
import com.obsatro.online.sdk.search.data.geometry.GeometrySearchResponse;
import com.obsatro.online.sdk.search.data.reversegeocoder.ReverseGeocoderSearchResponse;

import io.reactivex.Observable;

import java.util.Arrays;
import java.util.List;

import lombok.Getter;
import lombok.ToString;

@ToString
public class BatchSearchResponse extends ServiceBaseResponse implements Batchable {

    @Getter
    @Keep
    protected int totalRequests;

    @Getter
    @Keep
    protected int successfulRequests;

    @Keep
    protected BatchableSearchResponse[] responses;

    public ImmutableList<BatchableSearchResponse> getSearchResponses() {
        return ImmutableList.copyOf(Arrays.asList(responses));
    }

    @SuppressWarnings("unused")
    public List<FuzzySearchResponse> getFuzzySearchResponses() {
        // For example, an array of fuzzy, geometry, fuzzy yields the two fuzzy entries in that
        // order; blockingGet() returns at once because fromArray emits synchronously.
        return ImmutableList.copyOf(Observable.fromArray(responses)
                .filter(response -> response instanceof FuzzySearchResponse)
                .map(response -> (FuzzySearchResponse) response)
                .toList().blockingGet());
    }

    @SuppressWarnings("unused")
    public List<GeometrySearchResponse> getGeometrySearchResponses() {
        return ImmutableList.copyOf(Observable.fromArray(responses)
                .filter(response -> response instanceof GeometrySearchResponse)
                .map(response -> (GeometrySearchResponse) response)
                .toList().blockingGet());
    }

    @SuppressWarnings("unused")
    public List<ReverseGeocoderSearchResponse> getReverseGeocoderSearchResponses() {
        return ImmutableList.copyOf(Observable.fromArray(responses)
                .filter(response -> response instanceof ReverseGeocoderSearchResponse)
                .map(response -> (ReverseGeocoderSearchResponse) response)
                .toList().blockingGet());
    }
}
