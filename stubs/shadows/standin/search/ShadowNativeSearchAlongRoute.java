// Stand-in for the native search library mapssdk-search-android, which can't be had (Robolectric shadow).
package standin.search;

import com.obsatro.online.sdk.search.NativeSearchAlongRoute;
import com.obsatro.online.sdk.search.data.alongroute.AlongRouteSearchResponse;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native along route search service of mapssdk-search-android: answers with no results.
 */
@Implements(NativeSearchAlongRoute.class)
public class ShadowNativeSearchAlongRoute {

    @Implementation
    protected static AlongRouteSearchResponse nativeRequestSync(long nativeHandle, long queryHandle) {
        return SearchStandIn.ok(new AlongRouteSearchResponse());
    }
}
