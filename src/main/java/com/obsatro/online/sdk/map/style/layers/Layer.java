package com.obsatro.online.sdk.map.style.layers;

import androidx.annotation.NonNull;

import com.obsatro.online.sdk.annotations.Beta;
import com.obsatro.online.sdk.common.jni.JniNativeHandleOwner;
import com.obsatro.online.sdk.map.style.expression.Expression;

/**
 * Base interface for all layer implementations.
 *
 * <p>
 * The layer identifier is a string that identifies the layer in the style.
 * </p>
 *
 * <p>
 * The Visibility property of layer defines whether the layer should be displayed on screen or not.
 * </p>
 *
 * <p>
 * A filter can be attached to the layer in order to hide some objects on the map.
 * </p>
 *
 * <p>
 * The min/max zoom property of layer defines zoom levels in which the layer should be rendered.
 * </p>
 */
@Beta(month = 12, year = 2019)
public interface Layer extends JniNativeHandleOwner {

    /**
     * Returns the identifier of the layer.
     *
     * @return the layer identifier
     */
    @NonNull
    @Beta(month = 12, year = 2019)
    String getId();

    /**
     * Returns the layer's identifier of the datasource.
     *
     * @return the layer's identifier of the datasource
     */
    @NonNull
    @Beta(month = 12, year = 2019)
    String getSourceId();

    /**
     * Returns the layer's source layer id
     *
     * @return layer's source layer id
     */
    @NonNull
    @Beta(month = 12, year = 2019)
    String getSourceLayer();

    /**
     * Sets the layer's source layer id.
     *
     * @param sourceLayer the layer's source layer id
     */
    @Beta(month = 12, year = 2019)
    void setSourceLayer(@NonNull String sourceLayer);

    /**
     * Sets the filter for the layer.
     *
     * <p>
     * Only objects that fulfill condition established by filter are rendered on the map.
     * </p>
     *
     * @param filter the filter to apply
     */
    @Beta(month = 12, year = 2019)
    void setFilter(@NonNull Expression filter);

    /**
     * Resets the filter from the layer
     */
    @Beta(month = 12, year = 2019)
    void resetFilter();

    /**
     * Returns maximum zoom level.
     *
     * @return maximum zoom level
     */
    @Beta(month = 12, year = 2019)
    float getMaxZoom();

    /**
     * Sets maximum zoom level.
     *
     * @param maxZoom maximum zoom level
     */
    @Beta(month = 12, year = 2019)
    void setMaxZoom(float maxZoom);

    /**
     * Returns minimum zoom level.
     *
     * @return minimum zoom level
     */
    @Beta(month = 12, year = 2019)
    float getMinZoom();

    /**
     * Sets minimum zoom level.
     *
     * @param minZoom minimum zoom level
     */
    @Beta(month = 12, year = 2019)
    void setMinZoom(float minZoom);

    /**
     * Set the visibility state of layer.
     *
     * @param visibility to set
     */
    @Beta(month = 12, year = 2019)
    void setVisibility(@NonNull Visibility visibility);

    /**
     * Returns the visibility state of the layer.
     *
     * @return the current layer visibility state
     */
    @NonNull
    @Beta(month = 12, year = 2019)
    Visibility getVisibility();

}
