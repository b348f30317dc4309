package com.obsatro.online.sdk.search.api.geometry;

import androidx.annotation.NonNull;

import com.obsatro.online.sdk.search.data.geometry.GeometrySearchQuery;
import com.obsatro.online.sdk.search.data.geometry.GeometrySearchResponse;

import io.reactivex.Scheduler;
import io.reactivex.Single;

/**
 * The geometry search: a {@link Single} for RxJava flows, or a listener called on the result scheduler.
 */
public interface GeometrySearchApi {

    void cancelSearchIfRunning();

    Single<GeometrySearchResponse> geometrySearch(GeometrySearchQuery query);

    void geometrySearch(GeometrySearchQuery query, GeometrySearchResultListener listener);

    @NonNull
    Scheduler getResultScheduler();

    @NonNull
    Scheduler getWorkingScheduler();
}
