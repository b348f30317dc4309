package com.obsatro.online.sdk.search.api.revgeo;

import androidx.annotation.NonNull;

import com.obsatro.online.sdk.search.data.reversegeocoder.ReverseGeocoderSearchQuery;
import com.obsatro.online.sdk.search.data.reversegeocoder.ReverseGeocoderSearchResponse;

import io.reactivex.Scheduler;
import io.reactivex.Single;

/**
 * The reverse geocoding search: a {@link Single} for RxJava flows, or a listener called on the result scheduler.
 */
public interface RevGeoSearchApi {

    void cancelSearchIfRunning();

    Single<ReverseGeocoderSearchResponse> reverseGeocoding(ReverseGeocoderSearchQuery query);

    void reverseGeocoding(ReverseGeocoderSearchQuery query, RevGeoSearchResultListener listener);

    @NonNull
    Scheduler getResultScheduler();

    @NonNull
    Scheduler getWorkingScheduler();
}
