package com.obsatro.online.sdk.search.data.reversegeocoder;

import androidx.annotation.NonNull;

/**
 * The Interface IReverseGeocoderSearchQuery.
 */
public interface IReverseGeocoderSearchQuery {

    /**
     * Sets search query parameter
     *
     * @param radius - radius parameter
     * @return - this object for started-building pattern
     */
    @NonNull
    IReverseGeocoderSearchQuery withRadius(Integer radius);

    /**
     * Sets search query parameter
     *
     * @param number - number parameter
     * @return - this object for started-building pattern
     */
    @NonNull
    IReverseGeocoderSearchQuery withNumber(String number);

    /**
     * Sets search query parameter
     *
     * @param returnSpeedLimit - returnSpeedLimit parameter
     * @return - this object for started-building pattern
     */
    @NonNull
    IReverseGeocoderSearchQuery withReturnSpeedLimit(Boolean returnSpeedLimit);

    /**
     * Sets search query parameter
     *
     * @param returnRoadUse - returnRoadUse parameter
     * @return - this object for started-building pattern
     */
    @NonNull
    IReverseGeocoderSearchQuery withReturnRoadUse(Boolean returnRoadUse);

    /**
     * Sets search query parameter
     *
     * @param heading - Query parameter
     * @return - this object for started-building pattern
     */
    @NonNull
    IReverseGeocoderSearchQuery withHeading(Float heading);

    /**
     * Sets search query parameter
     *
     * @param languagePrefix - Query parameter
     * @return - this object for started-building pattern
     */
    @NonNull
    IReverseGeocoderSearchQuery withLanguagePrefix(String languagePrefix);

    /**
     * Sets search query parameter
     *
     * @param roadUse - Query parameter
     * @return - this object for started-building pattern
     */
    @NonNull
    IReverseGeocoderSearchQuery withRoadUse(String roadUse);

}
