// Stand-in for the native search library mapssdk-search-android, which can't be had (Robolectric shadow).
package standin.search;

import com.obsatro.online.sdk.search.NativeGeometrySearch;
import com.obsatro.online.sdk.search.data.geometry.GeometrySearchResponse;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native geometry search service of mapssdk-search-android: answers with no results.
 */
@Implements(NativeGeometrySearch.class)
public class ShadowNativeGeometrySearch {

    @Implementation
    protected static GeometrySearchResponse nativeRequestSync(long nativeHandle, long queryHandle) {
        return SearchStandIn.ok(new GeometrySearchResponse());
    }
}
