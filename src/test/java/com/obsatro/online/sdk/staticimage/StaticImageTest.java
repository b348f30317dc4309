/*
 * Builds a StaticImage with a centre, size and zoom, checks those values among its URL's query
 * parameters, then lets Glide load the image into an ImageView. Glide's fetch for GlideUrl is
 * replaced by UrlRecorder, which records the requested URL and answers with an 8x8 PNG. The test
 * passes when a drawable appears and the recorded URL equals the built one. tearDown resets Glide
 * so the replaced loader does not carry over into other tests.
 */
package com.obsatro.online.sdk.staticimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.obsatro.online.sdk.common.location.LatLng;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicReference;

import asd.makemyplan.ParseTestSupport;

@RunWith(RobolectricTestRunner.class)
public class StaticImageTest {

    @After
    public void tearDown() {
        // Glide.tearDown() drops the Glide singleton together with its registry, removing the
        // loader this test installed.
        Glide.tearDown();
    }

    @Test
    public void urlCarriesCentreSizeAndZoomAndGlideLoadsIt() {
        Context context = RuntimeEnvironment.getApplication();
        StaticImage image = StaticImage.builder("key").center(new LatLng(52.37, 4.89))
                .mapSize(64, 48).zoom(16).build();

        Uri url = Uri.parse(image.getURL(context));
        // The centre parameter puts longitude first: LatLng(52.37, 4.89) gives "4.89,52.37".
        assertEquals("4.89,52.37", url.getQueryParameter("center"));
        assertEquals("64", url.getQueryParameter("width"));
        assertEquals("48", url.getQueryParameter("height"));
        assertEquals("16", url.getQueryParameter("zoom"));

        // Glide's HTTP fetch is replaced by one that records the URL and answers with a small bitmap
        AtomicReference<String> requested = new AtomicReference<>();
        // replace() drops the loaders registered for GlideUrl to InputStream and installs this
        // factory in their place.
        Glide.get(context).getRegistry().replace(GlideUrl.class, InputStream.class, new UrlRecorder(requested));
        ImageView view = new ImageView(context);
        // Fixed 64x48 layout params give Glide a target size without a layout pass.
        view.setLayoutParams(new ViewGroup.LayoutParams(64, 48));

        image.downloadInto(view);

        ParseTestSupport.await("the image", () -> view.getDrawable() != null);
        // The whole recorded URL must equal the built one, not just its parameters.
        assertEquals(url.toString(), requested.get());
        assertNotNull(view.getDrawable());
    }

    /**
     * Its loader accepts every GlideUrl, stores the URL's string form in the shared reference, and
     * hands a PNG byte array to Glide's own byte-array loader, so the image comes from memory.
     */
    private static class UrlRecorder implements ModelLoaderFactory<GlideUrl, InputStream> {
        private final AtomicReference<String> requested;

        UrlRecorder(AtomicReference<String> requested) {
            this.requested = requested;
        }

        @NonNull
        @Override
        public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory factory) {
            // Uses the byte[]-to-InputStream loader from Glide's registry to serve the bytes.
            ModelLoader<byte[], InputStream> bytes = factory.build(byte[].class, InputStream.class);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // The PNG is encoded once per build() call; PNG is lossless, so Bitmap.compress
            // ignores the quality value of 100.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            return new ModelLoader<GlideUrl, InputStream>() {
                @Override
                public LoadData<InputStream> buildLoadData(@NonNull GlideUrl url, int width, int height,
                                                           @NonNull Options options) {
                    // Each request overwrites the reference, so it holds the last URL asked for.
                    requested.set(url.toStringUrl());
                    // toByteArray() returns a fresh copy on each call, so every load gets its own
                    // array.
                    return bytes.buildLoadData(png.toByteArray(), width, height, options);
                }

                @Override
                public boolean handles(@NonNull GlideUrl url) {
                    // Returning true makes this loader take every URL.
                    return true;
                }
            };
        }

        /**
         * Nothing is held that needs releasing.
         */
        @Override
        public void teardown() {
        }
    }
}
