// Stand-in for the native search library mapssdk-search-android, which can't be had (Robolectric shadow).
package standin.search;

import com.obsatro.online.sdk.search.data.reversegeocoder.ReverseGeocoderSearchQuery;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native reverse geocoding query of mapssdk-search-android: gives the query a handle.
 */
@Implements(ReverseGeocoderSearchQuery.class)
public class ShadowReverseGeocoderSearchQuery {

    @Implementation
    protected static long nativeConstruct(double latitude, double longitude) {
        return SearchStandIn.newHandle();
    }
}
