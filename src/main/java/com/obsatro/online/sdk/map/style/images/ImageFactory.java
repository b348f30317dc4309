/*
 * Turns Android bitmaps and bitmap drawables into Image objects by passing the id, size and pixel
 * bytes to native code. The drawable form checks its type and forwards its bitmap, so both forms
 * share one size check.
 */
package com.obsatro.online.sdk.map.style.images;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.obsatro.online.sdk.annotations.Beta;
import com.obsatro.online.sdk.common.util.BitmapUtils;

@Beta(month = 12, year = 2019)
public class ImageFactory {

    @Beta(month = 12, year = 2019)
    public static Image createImage(String id, @NonNull Bitmap bitmap) {
        // Both sides must be positive: a 0 by 10 bitmap fails with IllegalArgumentException before
        // any pixels are read.
        Preconditions.checkArgument(bitmap.getWidth() > 0 && bitmap.getHeight() > 0, "Bitmap size must " +
                "be bigger than 0");
        return nativeCreateImage(id, bitmap.getWidth(), bitmap.getHeight(), BitmapUtils.getPixels(bitmap));
    }

    @Beta(month = 12, year = 2019)
    public static Image createImage(String id, @NonNull Drawable drawable) {
        // A null drawable also fails this instanceof test with IllegalArgumentException.
        Preconditions.checkArgument(drawable instanceof BitmapDrawable, "Drawable must be instance " +
                "of BitmapDrawable");
        return createImage(id, ((BitmapDrawable) drawable).getBitmap());
    }

    public static native Image nativeCreateImage(String id, int width, int height,
                                                 byte[] buffer);
}
