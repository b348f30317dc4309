package com.obsatro.online.sdk.search.api.alongroute;

import androidx.annotation.NonNull;

import com.obsatro.online.sdk.search.data.alongroute.AlongRouteSearchQuery;
import com.obsatro.online.sdk.search.data.alongroute.AlongRouteSearchResponse;

import io.reactivex.Scheduler;
import io.reactivex.Single;

/**
 * The along route search: a {@link Single} for RxJava flows, or a listener called on the result scheduler.
 */
public interface AlongRouteSearchApi {

    void cancelSearchIfRunning();

    Single<AlongRouteSearchResponse> alongRouteSearch(AlongRouteSearchQuery query);

    void alongRouteSearch(AlongRouteSearchQuery query, AlongRouteSearchResultListener listener);

    @NonNull
    Scheduler getResultScheduler();

    @NonNull
    Scheduler getWorkingScheduler();
}
