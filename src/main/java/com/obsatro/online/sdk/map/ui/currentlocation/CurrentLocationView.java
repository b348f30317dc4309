/*
 * Current location button that shows, hides and takes margins, and updates either from pixel
 * points at a zoom level or from a target location against the map centre.
 */
package com.obsatro.online.sdk.map.ui.currentlocation;

import android.graphics.PointF;
import android.location.Location;
import android.widget.ImageView;

import com.obsatro.online.sdk.map.ui.ClickableMapComponent;

public interface CurrentLocationView extends ClickableMapComponent {
    ImageView getView();

    void show();

    void hide();

    void setLocationStatusListener(LocationStatusListener listener);

    void setMargins(int left, int top, int right, int bottom);

    void updateViewWithLocationInPixels(double zoomLevel, PointF centre, PointF location);

    void updateViewWithMapLocation(Location targetLocation, double centreLatitude, double centreLongitude);

    /**
     * Tells whether the user's location can be shown.
     */
    interface LocationStatusListener {
        /**
         * LocationStatusAction runs its permission or location-service prompt only when this
         * returns false.
         */
        boolean isAvailable();
    }
}
