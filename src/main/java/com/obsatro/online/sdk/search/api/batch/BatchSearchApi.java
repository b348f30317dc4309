package com.obsatro.online.sdk.search.api.batch;

import androidx.annotation.NonNull;

import com.obsatro.online.sdk.search.data.batch.BatchSearchQuery;
import com.obsatro.online.sdk.search.data.batch.BatchSearchResponse;

import io.reactivex.Scheduler;
import io.reactivex.Single;

/**
 * The batch search: a {@link Single} for RxJava flows, or a listener called on the result scheduler.
 */
public interface BatchSearchApi {

    void cancelSearchIfRunning();

    Single<BatchSearchResponse> batchSearch(BatchSearchQuery query);

    void batchSearch(BatchSearchQuery query, BatchSearchResultListener listener);

    @NonNull
    Scheduler getResultScheduler();

    @NonNull
    Scheduler getWorkingScheduler();
}
