// Stand-in for the native search library mapssdk-search-android, which can't be had (Robolectric shadow).
package standin.search;

import com.obsatro.online.sdk.search.NativeReverseGeocoder;
import com.obsatro.online.sdk.search.data.reversegeocoder.ReverseGeocoderSearchResponse;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native reverse geocoding service of mapssdk-search-android: answers with no results.
 */
@Implements(NativeReverseGeocoder.class)
public class ShadowNativeReverseGeocoder {

    @Implementation
    protected static ReverseGeocoderSearchResponse nativeRequestSync(long nativeHandle, long queryHandle) {
        return SearchStandIn.ok(new ReverseGeocoderSearchResponse());
    }
}
