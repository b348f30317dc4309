/*
 * Builds the static image service URL from a StaticImage. The configured endpoint becomes the base
 * path, with service, version and product segments appended after it. The API key, center,
 * bounding box and each optional setting follow as query parameters, added in the order of the
 * calls below.
 */
package com.obsatro.online.sdk.staticimage;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.obsatro.online.sdk.common.location.BoundingBox;
import com.obsatro.online.sdk.common.location.LatLng;
import com.obsatro.online.sdk.utils.config.loader.ConfigFileLoader;

import static com.obsatro.online.sdk.common.func.FuncUtils.apply;

class StaticMapNetUrlGenerator implements StaticMapUrlGenerator {


    /**
     * Orders the corners as min longitude, min latitude, max longitude, max latitude, whichever
     * corner holds which value. For example, corners at longitudes 5 and 4.8 and latitudes 52.3
     * and 52.4 give 4.8, 52.3, 5, 52.4 in that order.
     */
    private String formatForService(BoundingBox boundingBox) {
        return Math.min(boundingBox.getBottomRight().getLongitude(), boundingBox.getTopLeft().getLongitude()) + PARAM_SEPARATOR
                + Math.min(boundingBox.getBottomRight().getLatitude(), boundingBox.getTopLeft().getLatitude()) + PARAM_SEPARATOR
                + Math.max(boundingBox.getBottomRight().getLongitude(), boundingBox.getTopLeft().getLongitude()) + PARAM_SEPARATOR
                + Math.max(boundingBox.getBottomRight().getLatitude(), boundingBox.getTopLeft().getLatitude());
    }

    @NonNull
    private String formatForService(LatLng center) {
        // Longitude comes before latitude, matching the order used for the bounding box.
        return center.getLongitudeAsString() + PARAM_SEPARATOR + center.getLatitudeAsString();
    }


    @Override
    @NonNull
    public String generate(Context context, StaticImage staticImage) {
        Uri.Builder builder = new Uri.Builder();
        // With the default builder version of 1, the path becomes the base path followed by
        // map/1/staticimage.
        builder.encodedPath(getBasePath(context));
        builder.appendPath(PATH_SERVICE_NAME);
        builder.appendPath(staticImage.getVersion());
        builder.appendPath(PATH_PRODUCT_NAME);

        builder.appendQueryParameter(QUERY_KEY_API_KEY, staticImage.getApiKey());

        // Center and bounding box are checked separately, so both are sent when both were set on
        // the builder.
        if (staticImage.getCenter() != null) {
            builder.appendQueryParameter(QUERY_KEY_CENTER, formatForService(staticImage.getCenter()));
        }

        if (staticImage.getBoundingBox() != null) {
            builder.appendQueryParameter(QUERY_KEY_BOUNDING_BOX, formatForService(staticImage.getBoundingBox()));
        }

        apply(staticImage.getLayer(), s -> builder.appendQueryParameter(QUERY_KEY_LAYER, s));

        apply(staticImage.getStyle(), s -> builder.appendQueryParameter(QUERY_KEY_STYLE, s));

        apply(staticImage.getZoomLevel(), integer -> {
            builder.appendQueryParameter(QUERY_KEY_ZOOM, String.valueOf(integer));
        });

        apply(staticImage.getExt(), s -> builder.appendQueryParameter(QUERY_KEY_EXT, s));

        apply(staticImage.getWidthPixels(), integer -> builder.appendQueryParameter(QUERY_KEY_WIDTH_PIXELS, String.valueOf(integer)));

        apply(staticImage.getHeightPixels(), integer -> builder.appendQueryParameter(QUERY_KEY_HEIGHT_PIXELS, String.valueOf(integer)));

        apply(staticImage.getGeopoliticalView(), s -> builder.appendQueryParameter(QUERY_KEY_VIEW, s));

        return builder.build().toString();
    }

    /**
     * Reads the endpoint from ConfigFileLoader on every call; it is package-visible rather than
     * private.
     */
    String getBasePath(Context context) {
        return ConfigFileLoader.INSTANCE.getStaticImageEndpoint(context);
    }

}
