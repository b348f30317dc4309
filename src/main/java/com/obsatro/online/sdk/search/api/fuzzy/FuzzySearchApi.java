package com.obsatro.online.sdk.search.api.fuzzy;

import androidx.annotation.NonNull;

import com.obsatro.online.sdk.search.data.fuzzy.FuzzySearchQuery;
import com.obsatro.online.sdk.search.data.fuzzy.FuzzySearchResponse;

import io.reactivex.Scheduler;
import io.reactivex.Single;

/**
 * The fuzzy search: a {@link Single} for RxJava flows, or a listener called on the result scheduler.
 */
public interface FuzzySearchApi {

    void cancelSearchIfRunning();

    Single<FuzzySearchResponse> fuzzySearch(FuzzySearchQuery query);

    void fuzzySearch(FuzzySearchQuery query, FuzzySearchResultListener listener);

    @NonNull
    Scheduler getResultScheduler();

    @NonNull
    Scheduler getWorkingScheduler();
}
