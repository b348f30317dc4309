// Stand-in for the native search library mapssdk-search-android, which can't be had (Robolectric shadow).
package standin.search;

import com.obsatro.online.sdk.common.location.LatLng;
import com.obsatro.online.sdk.search.data.fuzzy.FuzzySearchQuery;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native fuzzy search query of mapssdk-search-android: keeps the query's fields by handle.
 */
@Implements(FuzzySearchQuery.class)
public class ShadowFuzzySearchQuery {

    @Implementation
    protected static long nativeConstruct(String term) {
        return SearchStandIn.newFuzzyQuery(term);
    }

    @Implementation
    protected static void nativeDestruct(long nativeHandle) {
        SearchStandIn.removeFuzzyQuery(nativeHandle);
    }

    @Implementation
    protected static void nativeWithPosition(long nativeHandle, double latitude, double longitude) {
        SearchStandIn.fuzzyQuery(nativeHandle).position = new LatLng(latitude, longitude);
    }

    @Implementation
    protected static void nativeWithLimit(long nativeHandle, int limit) {
        SearchStandIn.fuzzyQuery(nativeHandle).limit = limit;
    }

    @Implementation
    protected static void nativeWithTypeAhead(long nativeHandle, boolean typeAhead) {
        SearchStandIn.fuzzyQuery(nativeHandle).typeAhead = typeAhead;
    }
}
