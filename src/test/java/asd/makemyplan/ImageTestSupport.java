package asd.makemyplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Images the app loads with Glide from the web services stand-in (stubs/webservices, which .ci/run starts on
 * 127.0.0.1:8090). Tests using it run in native graphics mode, so bitmaps hold real pixels, and call
 * Glide.tearDown() afterwards.
 */
public final class ImageTestSupport {
    private ImageTestSupport() {}

    /** Glide's HTTP fetch keeps working, and the address of every request is recorded in the list returned. */
    public static List<String> recordImageRequests(Context context) {
        List<String> urls = new CopyOnWriteArrayList<>();
        ModelLoaderFactory<GlideUrl, InputStream> http = new HttpGlideUrlLoader.Factory();
        Glide.get(context).getRegistry().replace(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @NonNull
            @Override
            public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory factory) {
                ModelLoader<GlideUrl, InputStream> loader = http.build(factory);
                return new ModelLoader<GlideUrl, InputStream>() {
                    @Override
                    public LoadData<InputStream> buildLoadData(@NonNull GlideUrl url, int width, int height, @NonNull Options options) {
                        urls.add(url.toStringUrl());
                        return loader.buildLoadData(url, width, height, options);
                    }

                    @Override
                    public boolean handles(@NonNull GlideUrl url) {
                        return true;
                    }
                };
            }

            @Override
            public void teardown() {
            }
        });
        return urls;
    }

    /** The colour in the middle of the bitmap the view shows (the last layer of a cross-fade), or null. */
    public static Integer colourShown(ImageView view) {
        Drawable shown = view.getDrawable();
        if (shown instanceof TransitionDrawable) {
            shown = ((TransitionDrawable) shown).getDrawable(((TransitionDrawable) shown).getNumberOfLayers() - 1);
        }
        if (!(shown instanceof BitmapDrawable)) return null;
        Bitmap bitmap = ((BitmapDrawable) shown).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** The colour of the image the stand-in answers at url. */
    /** The SDK's static map request among those recorded; it went to the stand-in with the manifest's OnlineMaps.Key. */
    public static Uri staticMapAsked(Context context, List<String> requests) throws PackageManager.NameNotFoundException {
        String url = requests.stream().filter(u -> u.startsWith("http://127.0.0.1:8090/staticimage/map/1/staticimage?")).findFirst().orElse(null);
        assertNotNull(requests.toString(), url);
        Uri asked = Uri.parse(url);
        assertEquals(context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("OnlineMaps.Key"), asked.getQueryParameter("key"));
        return asked;
    }

    public static int colourAt(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        }
    }
}
