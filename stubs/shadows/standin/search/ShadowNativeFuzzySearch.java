// Stand-in for the native search library mapssdk-search-android, which can't be had (Robolectric shadow).
package standin.search;

import com.obsatro.online.sdk.search.NativeFuzzySearch;
import com.obsatro.online.sdk.search.data.fuzzy.FuzzySearchResponse;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native fuzzy search service of mapssdk-search-android: answers from the place list.
 */
@Implements(NativeFuzzySearch.class)
public class ShadowNativeFuzzySearch {

    @Implementation
    protected static long nativeConstruct(String server, String apiVersion, String apiKey) {
        return SearchStandIn.newHandle();
    }

    @Implementation
    protected static FuzzySearchResponse nativeRequestSync(long nativeHandle, long queryHandle) {
        return SearchStandIn.fuzzySearch(SearchStandIn.fuzzyQuery(queryHandle));
    }
}
