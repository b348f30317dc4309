package com.obsatro.online.sdk.common.util;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * Bitmap helpers.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * @return the bitmap's raw pixel buffer, row by row
     */
    public static byte[] getPixels(Bitmap bitmap) {
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getRowBytes() * bitmap.getHeight());
        bitmap.copyPixelsToBuffer(buffer);
        return buffer.array();
    }
}
