// Stand-in for the native search library mapssdk-search-android, which can't be had (Robolectric shadow).
package standin.search;

import com.obsatro.online.sdk.search.NativeBatchSearch;
import com.obsatro.online.sdk.search.BatchableSearchResponse;
import com.obsatro.online.sdk.search.data.batch.BatchSearchResponse;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the native batch search service of mapssdk-search-android: answers with no results.
 */
@Implements(NativeBatchSearch.class)
public class ShadowNativeBatchSearch {

    @Implementation
    protected static BatchSearchResponse nativeRequestSync(long nativeHandle, long queryHandle) {
        BatchSearchResponse response = SearchStandIn.ok(new BatchSearchResponse());
        ReflectionHelpers.setField(response, "responses", new BatchableSearchResponse[0]);
        return response;
    }
}
