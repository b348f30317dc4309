/*
 * On-map arrow buttons for panning: the view can be shown, hidden and given margins, and reports
 * each arrow press through its nested listener.
 */
package com.obsatro.online.sdk.map.ui.arrowbuttons;

import android.view.View;

public interface PanningControlsView {
    View getView();

    void show();

    void hide();

    void setMargins(int left, int top, int right, int bottom);

    void setArrowButtonsClickListener(ArrowButtonsClickListener clickListener);

    interface ArrowButtonsClickListener {
        void onArrowUp();

        void onArrowDown();

        void onArrowLeft();

        void onArrowRight();
    }
}
