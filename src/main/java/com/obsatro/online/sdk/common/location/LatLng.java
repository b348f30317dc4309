package com.obsatro.online.sdk.common.location;

import android.location.Location;

import androidx.annotation.NonNull;

import com.obsatro.online.sdk.common.util.DistanceCalculator;

import java.io.Serializable;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * LatLng points on the world map.
 */
@EqualsAndHashCode
@ToString
public class LatLng implements Serializable {
    @Getter
    final double latitude;
    @Getter
    final double longitude;

    /**
     * The default point is (0, 0).
     */
    public LatLng() {
        this.latitude = 0.0;
        this.longitude = 0.0;
    }

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public LatLng(@NonNull Location location) {
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
    }

    /**
     * Converts sequence of coordinates to array.
     * Each coordinate is represented by two double values (latitude, and longitude) in array.
     *
     * @param points points to convert to array
     * @return array with coordinates.
     */
    @NonNull
    public static double[] toArray(List<LatLng> points) {
        // The layout is [lat0, lon0, lat1, lon1, ...], so two points give length 4 and an empty
        // list gives an empty array.
        double[] result = new double[points.size() * 2];
        int resultIndex = 0;

        for (LatLng point : points) {
            result[resultIndex++] = point.getLatitude();
            result[resultIndex++] = point.getLongitude();
        }

        return result;
    }

    /**
     * @return latitude as String number.
     */
    @NonNull
    public String getLatitudeAsString() {
        // Uses Double.toString formatting, so 52 becomes "52.0" and very small values use exponent
        // form such as "1.0E-4".
        return String.valueOf(latitude);
    }

    /**
     * @return longitude as String number.
     */
    @NonNull
    public String getLongitudeAsString() {
        return String.valueOf(longitude);
    }

    @NonNull
    public Location toLocation() {
        // Only latitude and longitude are set; accuracy, time and other fields keep their
        // defaults.
        Location location = new Location("tomtomProvider");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    /**
     * Compares points using Great Circle algorithm to specified point.
     */
    public static class Comparator implements java.util.Comparator<LatLng> {

        private final LatLng latLng;

        /**
         * Creates comparator that compares points using Great Circle algorithm using given
         * latLng point fot calculation.
         *
         * @param latLng point that is used in comparison.
         */
        public Comparator(LatLng latLng) {
            this.latLng = latLng;
        }

        @Override
        public int compare(LatLng first, LatLng second) {
            if (latLng == null) {  // without a reference point all points compare equal
                return 0;
            }
            // Sorts in ascending distance, so points nearer the reference point come first.
            return Double.compare(DistanceCalculator.greatCircleDistance(latLng, first),
                    DistanceCalculator.greatCircleDistance(latLng, second));
        }
    }
}
