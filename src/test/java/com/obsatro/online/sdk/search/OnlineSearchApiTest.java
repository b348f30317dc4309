/*
 * Runs fuzzy searches through OnlineSearchApi and checks their results. A "museum" query from a
 * London position, with limit 1 and type-ahead, must give one result with the expected address and
 * latitude. A query that matches nothing must give an empty list. The private search helper turns
 * the listener's callbacks into a return value, waiting until one of them fires and failing the
 * test on an error.
 */
package com.obsatro.online.sdk.search;

import static org.junit.Assert.assertEquals;

import com.google.common.collect.ImmutableList;
import com.obsatro.online.sdk.common.location.LatLng;
import com.obsatro.online.sdk.search.api.SearchError;
import com.obsatro.online.sdk.search.api.fuzzy.FuzzySearchResultListener;
import com.obsatro.online.sdk.search.data.fuzzy.FuzzySearchQuery;
import com.obsatro.online.sdk.search.data.fuzzy.FuzzySearchQueryBuilder;
import com.obsatro.online.sdk.search.data.fuzzy.FuzzySearchResponse;
import com.obsatro.online.sdk.search.data.fuzzy.FuzzySearchResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import asd.makemyplan.ParseTestSupport;

@RunWith(RobolectricTestRunner.class)
public class OnlineSearchApiTest {

    @Test
    public void fuzzySearchAnswersTheMatchingPlaceNearestThePosition() {
        // "museum" matches places in Paris, Amsterdam and London; from London with limit 1 only London's
        ImmutableList<FuzzySearchResult> results = search(FuzzySearchQueryBuilder.create("museum")
                .withPosition(new LatLng(51.5074, -0.1278)).withLimit(1).withTypeAhead(true).build());

        assertEquals(1, results.size());
        assertEquals("Great Russell Street, London WC1B 3DG, United Kingdom",
                results.get(0).getAddress().getFreeformAddress());
        // The latitude is compared within 1e-6 degrees.
        assertEquals(51.519413, results.get(0).getPosition().getLatitude(), 1e-6);

        // A query with no match must give an empty result list rather than a SearchError; the
        // helper would throw on an error.
        assertEquals(0, search(FuzzySearchQueryBuilder.create("zzqx").withLimit(5).build()).size());
    }

    private static ImmutableList<FuzzySearchResult> search(FuzzySearchQuery query) {
        // The reference is typed Object so it can hold either the response or the error; any
        // non-null value marks the search as answered.
        AtomicReference<Object> answer = new AtomicReference<>();
        OnlineSearchApi.create(RuntimeEnvironment.getApplication()).search(query, new FuzzySearchResultListener() {
            @Override
            public void onSearchResult(FuzzySearchResponse response) {
                answer.set(response);
            }

            @Override
            public void onSearchError(SearchError error) {
                answer.set(error);
            }
        });
        ParseTestSupport.await("the search", () -> answer.get() != null);
        // An error is turned into an AssertionError so the test fails with it instead of failing
        // on the cast below.
        if (answer.get() instanceof SearchError) {
            throw new AssertionError((SearchError) answer.get());
        }
        // Reaching this line means the stored value is not a SearchError, so it is taken as the
        // response.
        return ((FuzzySearchResponse) answer.get()).getResults();
    }
}
