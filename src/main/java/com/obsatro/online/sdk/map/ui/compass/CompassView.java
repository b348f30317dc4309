/*
 * Compass control that rotates to a bearing, shows, hides, takes margins and reports clicks as a
 * ClickableMapComponent.
 */
package com.obsatro.online.sdk.map.ui.compass;

import android.widget.ImageView;

import com.obsatro.online.sdk.map.ui.ClickableMapComponent;

public interface CompassView extends ClickableMapComponent {
    ImageView getView();

    void show();

    void hide();

    void rotate(float bearing);

    void setMargins(int left, int top, int right, int bottom);
}
