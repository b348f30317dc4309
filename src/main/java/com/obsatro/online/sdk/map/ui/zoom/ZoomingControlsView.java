/*
 * On-map zoom in and zoom out buttons that can be shown, hidden and given margins, and report
 * presses to their nested listener.
 */
package com.obsatro.online.sdk.map.ui.zoom;

import android.view.View;

public interface ZoomingControlsView {
    View getView();

    void show();

    void hide();

    void setMargins(int left, int top, int right, int bottom);

    void setZoomButtonsClickListener(ZoomButtonsClickListener zoomButtonsClickListener);

    interface ZoomButtonsClickListener {
        void onZoomIn();

        void onZoomOut();
    }
}
