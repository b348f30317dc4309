/*
 * Checks that SingleManifestValueLoader returns the value of the named manifest meta-data entry;
 * the entry points at a string resource, so the expected text is that resource's resolved value.
 */
package com.obsatro.online.sdk.common.config.loader;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SingleManifestValueLoaderTest {

    @Test
    public void readsTheManifestValue() {
        // AndroidManifest.xml: <meta-data android:name="OnlineMaps.Key" android:value="@string/online_maps_key"/>
        assertEquals("local-maps-key",
                new SingleManifestValueLoader(RuntimeEnvironment.getApplication(), "OnlineMaps.Key").getValue());
    }
}
