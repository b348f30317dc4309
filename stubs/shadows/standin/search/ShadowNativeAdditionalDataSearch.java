// Stand-in for the native search library mapssdk-search-android, which can't be had (Robolectric shadow).
package standin.search;

import com.obsatro.online.sdk.search.NativeAdditionalDataSearch;
import com.obsatro.online.sdk.search.data.additionaldata.AdditionalDataSearchResponse;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native additional data search service of mapssdk-search-android: answers with no results.
 */
@Implements(NativeAdditionalDataSearch.class)
public class ShadowNativeAdditionalDataSearch {

    @Implementation
    protected static AdditionalDataSearchResponse nativeRequestSync(long nativeHandle, long queryHandle) {
        return SearchStandIn.ok(new AdditionalDataSearchResponse());
    }
}
