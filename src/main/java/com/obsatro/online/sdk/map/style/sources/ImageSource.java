package com.obsatro.online.sdk.map.style.sources;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.obsatro.online.sdk.annotations.Beta;
import com.obsatro.online.sdk.common.location.LatLng;

import java.util.List;

/**
 * Image data source.
 */
@Beta(year = 2019, month = 12)
public interface ImageSource extends Source {

    /**
     * Sets a new global image location.
     *
     * @param url - a URL pointing to an image file.
     */
    @Beta(year = 2019, month = 12)
    void setUrl(@NonNull String url);

    /**
     * Sets new global image to be used.
     *
     * @param image - a Bitmap to be displayed on the map.
     */
    @Beta(year = 2019, month = 12)
    void setImage(@NonNull Bitmap image);

    /**
     * Sets new global image to be used.
     *
     * @param drawable - a Drawable to be displayed on the map.
     */
    @Beta(year = 2019, month = 12)
    void setImage(@NonNull Drawable drawable);

    /**
     * Sets the corners of the image.
     *
     * @param coordinates - a list of {@link LatLng}s that represent the image corners.
     */
    @Beta(year = 2019, month = 12)
    void setCoordinates(@NonNull List<LatLng> coordinates);

}
