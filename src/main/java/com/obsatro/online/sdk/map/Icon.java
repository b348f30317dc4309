/*
 * Builds Icon values holding a pixel size, a scale factor, an animation flag and a byte payload
 * from assets, drawables, layer drawables or drawable resources. Factory probes assets as GIFs
 * first: animated ones keep their raw file bytes, and anything else is decoded to a Drawable whose
 * bitmap pixels DrawableUtils copies. Every path ends in the constructor, which rejects a null
 * payload.
 */
package com.obsatro.online.sdk.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.common.base.Preconditions;
import com.obsatro.online.sdk.common.util.AssetUtils;
import com.obsatro.online.sdk.common.util.BitmapUtils;

import java.io.IOException;
import java.nio.ByteBuffer;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

import pl.droidsonroids.gif.GifAnimationMetaData;

import timber.log.Timber;

/**
 * Equality compares only width, height, scale and the animation flag, because name and data are
 * excluded, so icons that differ only in pixels are equal.
 */
@Getter
@EqualsAndHashCode
@ToString
public class Icon {

    private final int width;

    private final int height;

    private final double scale;

    private final boolean isAnimated;

    @EqualsAndHashCode.Exclude
    private final transient String name;

    /**
     * Holds raw GIF file bytes when isAnimated is true and bitmap pixel bytes otherwise; it is
     * read only through getData.
     */
    @Getter(AccessLevel.NONE)
    @EqualsAndHashCode.Exclude
    private final transient byte[] data;

    public Icon(String name, int width, int height, double scale, byte[] data, boolean isAnimated) {
        this.name = name;
        // DrawableUtils returns null for any drawable that is not a BitmapDrawable, so such input
        // fails here.
        if (data == null) {
            throw new RuntimeException("Icon cannot be created for empty image");
        } else {
            this.width = width;
            this.height = height;
            this.data = data;
            this.scale = scale;
            this.isAnimated = isAnimated;
        }
    }

    @Nullable
    public byte[] getData() {
        return this.data;
    }

    public static class Factory {

        @NonNull
        public static Icon fromAssets(Context context, String assetName) {
            return fromAssets(context, assetName, 1.0D);
        }

        @NonNull
        public static Icon fromAssets(Context context, String assetName, double scale) {
            // Single-frame GIFs and non-GIF files are decoded as drawables. A GIF asset is opened
            // twice, once to probe it and once to load it.
            return isAssetGif(context, assetName) ? loadGifFromAssets(context, assetName, scale) : loadImageFromAssets(context, assetName, scale);
        }

        @NonNull
        public static Icon fromDrawable(@NonNull String transId, @NonNull Drawable drawable) {
            return fromDrawable(transId, drawable, 1.0D);
        }

        @NonNull
        public static Icon fromDrawable(@NonNull String transId, @NonNull Drawable drawable, double scale) {
            Preconditions.checkNotNull(drawable);
            // A BitmapDrawable wrapping a 48x48 bitmap gives an icon of width 48 and height 48;
            // animation is always false here.
            return new Icon(transId, Icon.DrawableUtils.getDrawableWidth(drawable), Icon.DrawableUtils.getDrawableHeight(drawable), scale, Icon.DrawableUtils.getDrawableData(drawable), false);
        }

        @NonNull
        public static Icon fromLayerDrawable(String transId, @NonNull LayerDrawable layerDrawable) {
            return fromLayerDrawable(transId, layerDrawable, 1.0D);
        }

        @NonNull
        public static Icon fromLayerDrawable(String transId, @NonNull LayerDrawable layerDrawable, double scale) {
            Bitmap bitmap = renderLayerDrawable(layerDrawable);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            byte[] data = BitmapUtils.getPixels(bitmap);
            return new Icon(transId, width, height, scale, data, false);
        }

        @NonNull
        public static Icon fromResources(@NonNull Context context, @DrawableRes int iconId) {
            return fromResources(context, iconId, 1.0D);
        }

        @NonNull
        public static Icon fromResources(@NonNull Context context, @DrawableRes int iconId, double scale) {
            // The name comes from the resource id, so iconId 42 gives "id42".
            String id = "id" + iconId;
            Drawable drawable = ContextCompat.getDrawable(context, iconId);
            return new Icon(id, Icon.DrawableUtils.getDrawableWidth(drawable), Icon.DrawableUtils.getDrawableHeight(drawable), scale, Icon.DrawableUtils.getDrawableData(drawable), false);
        }

        private static Icon loadImageFromAssets(Context context, String assetPath, double scale) {
            try {
                Drawable assetDrawable = AssetUtils.getDrawable(context, assetPath);
                return fromDrawable(assetPath, assetDrawable, scale);
            } catch (Exception assetsException) {
                Timber.e(assetsException, "tryToLoadImageFromAssets(): failed to load!");
                throw new RuntimeException("Failed to load image from assets!");
            }
        }

        private static Icon loadGifFromAssets(Context context, String assetPath, double scale) {
            try {
                // Metadata only supplies the frame size; the whole file is then read so the icon
                // keeps the original GIF bytes.
                GifAnimationMetaData m = new GifAnimationMetaData(context.getAssets(), assetPath);
                byte[] bytes = AssetUtils.getAssetFileContent(context, assetPath);
                return new Icon(assetPath, m.getWidth(), m.getHeight(), scale, bytes, true);
            } catch (Exception e) {
                Timber.e(e, "tryToLoadGifFromAssets(): failed to load!");
                throw new RuntimeException("Failed to load GIF from assets!");
            }
        }

        private static boolean isAssetGif(Context context, String assetPath) {
            try {
                GifAnimationMetaData m = new GifAnimationMetaData(context.getAssets(), assetPath);
                // A readable GIF with one frame reports false and is loaded as a static image;
                // files that cannot be parsed land in the catch.
                return m.isAnimated();
            } catch (IOException ex) {
                // file was not gif
                Timber.d("isAssetFileGif(): not a gif!");
            }
            return false;
        }

        /**
         * Intrinsic width and height must be positive, since Bitmap.createBitmap rejects sizes of
         * 0 or less, such as the -1 of a drawable without an intrinsic size.
         */
        private static Bitmap renderLayerDrawable(LayerDrawable layerDrawable) {
            int width = layerDrawable.getIntrinsicWidth();
            int height = layerDrawable.getIntrinsicHeight();
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // A drawable paints only inside its bounds, so without this call nothing would be
            // drawn into the bitmap.
            layerDrawable.setBounds(0, 0, width, height);
            layerDrawable.draw(new Canvas(bitmap));
            return bitmap;
        }
    }

    static class DrawableUtils {

        @Nullable
        public static byte[] getDrawableData(@Nullable Drawable drawable) {
            try {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                // The buffer is sized as row bytes times height: an ARGB_8888 bitmap 32 pixels
                // wide has 128 row bytes, so 32 rows need 4096 bytes.
                ByteBuffer byteBuffer = ByteBuffer.allocate(bitmap.getRowBytes() * bitmap.getHeight());
                bitmap.copyPixelsToBuffer(byteBuffer);
                return byteBuffer.array();
            } catch (Exception e) {
                Timber.w(e, "Failed to getDrawableData");
                // A cast error for a non-bitmap drawable, or a null drawable, ends here and yields
                // null.
                return null;
            }
        }

        /**
         * Gives -1 for a null or non-bitmap drawable, matching getDrawableHeight.
         */
        public static int getDrawableWidth(@Nullable Drawable drawable) {
            return (drawable instanceof BitmapDrawable) ? ((BitmapDrawable) drawable).getBitmap().getWidth() : -1;
        }

        public static int getDrawableHeight(@Nullable Drawable drawable) {
            return (drawable instanceof BitmapDrawable) ? ((BitmapDrawable) drawable).getBitmap().getHeight() : -1;
        }
    }
}
