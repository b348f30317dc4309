/*
 * Models an axis-aligned latitude/longitude rectangle held as two immutable corners. The public
 * constructor checks that the top-left corner is never south or east of the bottom-right one. A
 * box is built directly, or from a list of points whose clamped extremes become its corners. It
 * answers containment tests for points and other boxes and gives its midpoint. roundUp widens it
 * to a coarser decimal scale and returns a new box through the same checking constructor.
 */
package com.obsatro.online.sdk.common.location;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.math.MathUtils;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * Bounding box defines the rectangle between two points of interests (POI).
 * The top left corner has the bigger latitude and the smaller longitude.
 * The bottom right corner has the smaller latitude and the bigger longitude.
 */
public class BoundingBox implements Serializable {
    @Keep
    private final LatLng topLeft;
    @Keep
    private final LatLng bottomRight;

    /**
     * Leaves both corners at LatLng's default, so the box is the single point (0, 0), and skips
     * the checks of the public constructor.
     */
    @Keep
    protected BoundingBox() {
        topLeft = new LatLng();
        bottomRight = new LatLng();
    }

    /**
     * Equal latitudes or longitudes pass, giving a degenerate but valid box. A box whose left
     * longitude exceeds its right one is rejected with IllegalArgumentException.
     */
    public BoundingBox(LatLng topLeft, LatLng bottomRight) {
        Preconditions.checkArgument(topLeft.getLatitude() >= bottomRight.getLatitude(),
                "top left coordinate should have latitude position >= then bottom right coordinate");
        Preconditions.checkArgument(topLeft.getLongitude() <= bottomRight.getLongitude(),
                "top left coordinate should have lower longitude position <= then bottom right coordinate");
        this.topLeft = topLeft;
        this.bottomRight = bottomRight;
    }

    public static BoundingBox fromCoordinates(List<LatLng> LatLngs) {
        // Each extreme starts at the opposite end of its range, so the first point sets all four.
        // With an empty list they stay inverted, and the constructor then throws
        // IllegalArgumentException.
        double topLatitude = -85.3;
        double rightLongitude = -180.0;
        double bottomLatitude = 85.3;
        double leftLongitude = 180.0;

        for (LatLng point : LatLngs) {
            // Values are clamped before comparison, so latitude 90 counts as 85.3. For points (10,
            // 20) and (-5, 30) the box runs from (10, 20) to (-5, 30).
            double correctedLatitude = MathUtils.clamp(point.getLatitude(), -85.3, 85.3);
            double correctedLongitude = MathUtils.clamp(point.getLongitude(), -180.0, 180.0);
            topLatitude = Math.max(correctedLatitude, topLatitude);
            bottomLatitude = Math.min(correctedLatitude, bottomLatitude);
            leftLongitude = Math.min(correctedLongitude, leftLongitude);
            rightLongitude = Math.max(correctedLongitude, rightLongitude);
        }
        LatLng topLeft = new LatLng(topLatitude, leftLongitude);
        LatLng bottomRight = new LatLng(bottomLatitude, rightLongitude);
        return new BoundingBox(topLeft, bottomRight);
    }

    /**
     * Rounds number to specify scale, towards positive infinity.
     *
     * @param value number to round
     * @return rounded number
     */
    double roundOutward(int precision, double value) {
        // For precision 1, 12.34 becomes 12.4 and -12.34 becomes -12.3, since RoundingMode.UP
        // moves away from zero and DOWN moves toward it.
        return BigDecimal.valueOf(value)
                .setScale(precision, value > 0.0 ? RoundingMode.UP : RoundingMode.DOWN)
                .doubleValue();
    }

    /**
     * Rounds number to specify scale, towards negative infinity.
     *
     * @param value number to round
     * @return rounded number
     */
    double roundInward(int precision, double value) {
        // For precision 1, 12.34 becomes 12.3 and -12.34 becomes -12.4.
        return BigDecimal.valueOf(value)
                .setScale(precision, value > 0.0 ? RoundingMode.DOWN : RoundingMode.UP)
                .doubleValue();
    }

    /**
     * Checking the two corners is enough because both boxes are axis-aligned rectangles.
     */
    public boolean contains(BoundingBox other) {
        return contains(other.getTopLeft()) && contains(other.getBottomRight());
    }

    public boolean contains(LatLng point) {
        double lat = point.getLatitude();
        double lon = point.getLongitude();

        // All four bounds are inclusive, so a point on an edge or corner counts as inside.
        return (lat <= getTopLeft().getLatitude())
                &&
                (lat >= getBottomRight().getLatitude())
                &&
                (lon >= getTopLeft().getLongitude())
                &&
                (lon <= getBottomRight().getLongitude());
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing classes rather than using instanceof means a subclass instance never equals a
        // plain BoundingBox.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        BoundingBox that = (BoundingBox) obj;
        return Objects.equal(getTopLeft(), that.getTopLeft()) &&
                Objects.equal(getBottomRight(), that.getBottomRight());
    }

    @NonNull
    public LatLng getBottomRight() {
        return bottomRight;
    }

    @NonNull
    public LatLng getCenter() {
        // Plain averages: for example, longitudes -10 and 30 give 10.
        double centerLongitude = (bottomRight.getLongitude() + topLeft.getLongitude()) / 2;
        double centerLatitude = (topLeft.getLatitude() + bottomRight.getLatitude()) / 2;
        return new LatLng(centerLatitude, centerLongitude);
    }

    @NonNull
    public LatLng getTopLeft() {
        return topLeft;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(getTopLeft(), getBottomRight());
    }

    /**
     * Rounds top-left and bottom-right points outwards, so the bounding box grows.
     * <p>
     * After rounding,top left coordinates have biggest latitude and lowest longitude.
     * The bottom right coordinates have lowest latitude and biggest longitude.
     */
    @NonNull
    public BoundingBox roundUp(int precision) {
        // The top and right edges round up and the bottom and left edges round down. At precision
        // 1, (10.12, 20.18)-(5.33, 30.44) becomes (10.2, 20.1)-(5.3, 30.5).
        return new BoundingBox(
                new LatLng(roundOutward(precision, getTopLeft().getLatitude()), roundInward(precision, getTopLeft().getLongitude())),
                new LatLng(roundInward(precision, getBottomRight().getLatitude()), roundOutward(precision, getBottomRight().getLongitude())));
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("topLeft", topLeft)
                .add("bottomRight", bottomRight)
                .toString();
    }
}
