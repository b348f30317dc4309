/*
 * A mutable serializable bean for one point of interest. Each getter returns one field and each
 * setter overwrites it with no checks or conversion. Equality and hashing look only at placeId, so
 * two instances with the same id but different names or distances count as the same place.
 */
package asd.makemyplan.common.models;

import java.io.Serializable;

/**
 * A point of interest, cached in the local near_by_places table and passed between screens as the
 * "place" extra. Two places are equal when their placeId is.
 */
public class Place implements Serializable {
    private String placeId, placeName, vicinity, latLng, type, userLocation, lowQualityImgUrl, highQualityImgUrl, state;
    /**
     * Km from the user; 0 means unknown.
     */
    private Double distance;
    /**
     * Stays 0 until setCreationTime is called.
     */
    private long creationTime;

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public String getVicinity() {
        return vicinity;
    }

    public void setVicinity(String vicinity) {
        this.vicinity = vicinity;
    }

    /**
     * "lat,lng"
     */
    public String getLatLng() {
        return latLng;
    }

    public void setLatLng(String latLng) {
        this.latLng = latLng;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserLocation() {
        return userLocation;
    }

    public void setUserLocation(String userLocation) {
        this.userLocation = userLocation;
    }

    public String getLowQualityImgUrl() {
        return lowQualityImgUrl;
    }

    public void setLowQualityImgUrl(String lowQualityImgUrl) {
        this.lowQualityImgUrl = lowQualityImgUrl;
    }

    public String getHighQualityImgUrl() {
        return highQualityImgUrl;
    }

    public void setHighQualityImgUrl(String highQualityImgUrl) {
        this.highQualityImgUrl = highQualityImgUrl;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * The field is a boxed Double, so this returns null until setDistance is called, and unboxing
     * that null into a double throws.
     */
    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Place)) return false;
        // Two places whose ids are both null are equal, and instanceof lets a subclass instance
        // equal a Place.
        return placeId != null ? placeId.equals(((Place) o).placeId) : ((Place) o).placeId == null;
    }

    @Override
    public int hashCode() {
        // Null ids hash to 0, matching equals, which treats all null-id places as one, so sets and
        // maps stay consistent.
        return placeId != null ? placeId.hashCode() : 0;
    }
}
