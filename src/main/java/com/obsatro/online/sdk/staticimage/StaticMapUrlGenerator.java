/*
 * Defines the path segments, separator and query keys for static image URLs, plus the single
 * generate method that StaticImage calls.
 */
package com.obsatro.online.sdk.staticimage;

import android.content.Context;

public interface StaticMapUrlGenerator {

    String PATH_SERVICE_NAME = "map";
    String PATH_PRODUCT_NAME = "staticimage";
    String PARAM_SEPARATOR = ",";
    String QUERY_KEY_API_KEY = "key";
    String QUERY_KEY_CENTER = "center";
    String QUERY_KEY_BOUNDING_BOX = "boundingBox";
    String QUERY_KEY_LAYER = "layer";
    String QUERY_KEY_STYLE = "style";
    String QUERY_KEY_VIEW = "view";
    /**
     * The image extension is sent under the query key format.
     */
    String QUERY_KEY_EXT = "format";
    String QUERY_KEY_ZOOM = "zoom";
    String QUERY_KEY_WIDTH_PIXELS = "width";
    String QUERY_KEY_HEIGHT_PIXELS = "height";


    /**
     * Returns the full request URL for the given image.
     */
    String generate(Context context, StaticImage staticImage);
}
