/*
 * Holds a zoom-in and a zoom-out button taken from an inflated layout and sends their clicks to a
 * replaceable listener. Construction inflates the layout, looks up the two buttons, attaches click
 * handlers and then hides the group. It must happen in that order, because the handlers are
 * attached to the buttons just found. Each handler reads the listener field when the click
 * happens, so setting a new listener takes effect without attaching handlers again. Until one is
 * set, the default listener only logs.
 */
package com.obsatro.online.sdk.map.ui.zoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.obsatro.online.sdk.map.ui.R;

import lombok.Getter;

import timber.log.Timber;

/**
 * Zoom buttons display zoom controls on map. They are two buttons: zoom in and zoom out.
 */
public class ZoomButtonsGroup extends FrameLayout implements ZoomingControlsView {

    /**
     * Lombok's getter generates the public accessors for both buttons.
     */
    @Getter private ZoomButton zoomInButton;
    @Getter private ZoomButton zoomOutButton;
    private ZoomingControlsView.ZoomButtonsClickListener clickListener = new ZoomButtonsClickListener() {

        @Override
        public void onZoomIn() {
            Timber.d("Zoom in requested.");
        }

        @Override
        public void onZoomOut() {
            Timber.d("Zoom out requested.");
        }
    };

    /**
     * Simple constructor.
     *
     * @param context Activity context.
     */
    public ZoomButtonsGroup(Context context) {
        super(context);
        inflateLayout();
    }

    /**
     * Simple constructor.
     *
     * @param context Activity context.
     * @param attrs   Set of attributes passed by the layout.
     */
    public ZoomButtonsGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    /**
     * Simple constructor.
     *
     * @param context  Activity context.
     * @param attrs    Set of attributes passed by the layout.
     * @param defStyle Default style attribute.
     */
    public ZoomButtonsGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout();
    }

    private void inflateLayout() {
        // Adds the layout's children to this FrameLayout itself, so the lookups in findViews run
        // on its own children.
        inflate(getContext(), R.layout.zoom_buttons_group, this);
        findViews();
        setButtonListeners();
        hideByDefault();
    }

    private void onZoomInClicked(View v) {
        clickListener.onZoomIn();
    }

    private void onZoomOutClicked(View v) {
        clickListener.onZoomOut();
    }

    private void findViews() {
        zoomInButton = findViewById(R.id.zoomIn);
        zoomOutButton = findViewById(R.id.zoomOut);
    }

    private void setButtonListeners() {
        // The lambdas forward to the current clickListener at click time instead of capturing one
        // listener.
        zoomInButton.setOnClickListener((View v) -> onZoomInClicked(v));
        zoomOutButton.setOnClickListener((View v) -> onZoomOutClicked(v));
    }

    private void hideByDefault() {
        // The group starts GONE and stays invisible until show() is called.
        hide();
    }

    @Override
    @NonNull
    public ZoomButtonsGroup getView() {
        return this;
    }

    @Override
    public void hide() {
        // GONE takes the group out of layout, unlike the alpha-based hiding in the
        // current-location view.
        setVisibility(GONE);
    }

    @Override
    public void setMargins(int left, int top, int right, int bottom) {
        // Margins apply only when the params support them; otherwise the call does nothing.
        if (getLayoutParams() instanceof MarginLayoutParams) {

            ((MarginLayoutParams) getLayoutParams()).setMargins(left, top, right, bottom);
            requestLayout();
        }
    }

    @Override
    public void setZoomButtonsClickListener(ZoomingControlsView.ZoomButtonsClickListener zoomButtonsClickListener) {
        this.clickListener = zoomButtonsClickListener;
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

}
