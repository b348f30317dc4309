package com.obsatro.online.sdk.search.api.adp;

import androidx.annotation.NonNull;

import com.obsatro.online.sdk.search.data.additionaldata.AdditionalDataSearchQuery;
import com.obsatro.online.sdk.search.data.additionaldata.AdditionalDataSearchResponse;

import io.reactivex.Scheduler;
import io.reactivex.Single;

/**
 * The additional data search: a {@link Single} for RxJava flows, or a listener called on the result scheduler.
 */
public interface AdditionalDataSearchApi {

    void cancelSearchIfRunning();

    Single<AdditionalDataSearchResponse> additionalDataSearch(AdditionalDataSearchQuery query);

    void additionalDataSearch(AdditionalDataSearchQuery query, AdditionalDataSearchResultListener listener);

    @NonNull
    Scheduler getResultScheduler();

    @NonNull
    Scheduler getWorkingScheduler();
}
