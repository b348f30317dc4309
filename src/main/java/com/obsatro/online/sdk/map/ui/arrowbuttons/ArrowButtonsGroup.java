/*
 * Panning control made of four ArrowButtons inflated from a layout into this FrameLayout. Each
 * button's click goes to the matching method of the current ArrowButtonsClickListener, and the
 * default listener only writes debug logs. The group starts GONE and is shown or hidden through
 * the PanningControlsView methods, which also let a caller replace the listener and set margins.
 */
package com.obsatro.online.sdk.map.ui.arrowbuttons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.obsatro.online.sdk.map.ui.R;

import lombok.Getter;

import timber.log.Timber;

public class ArrowButtonsGroup extends FrameLayout implements PanningControlsView {

    @Getter
    private ArrowButton arrowUpButton;
    @Getter
    private ArrowButton arrowDownButton;
    @Getter
    private ArrowButton arrowLeftButton;
    @Getter
    private ArrowButton arrowRightButton;

    /**
     * Default listener, so clicks made before setArrowButtonsClickListener is called only produce
     * debug log lines.
     */
    private ArrowButtonsClickListener clickListener = new ArrowButtonsClickListener() {

        @Override
        public void onArrowUp() {
            Timber.d("Map move up requested.");
        }

        @Override
        public void onArrowDown() {
            Timber.d("Map move down requested.");
        }

        @Override
        public void onArrowLeft() {
            Timber.d("Map move left requested.");
        }

        @Override
        public void onArrowRight() {
            Timber.d("Map move right requested.");
        }
    };

    public ArrowButtonsGroup(Context context) {
        super(context);
        initialize();
    }

    public ArrowButtonsGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public ArrowButtonsGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        // Order matters: bindViews can only find the buttons after the layout is inflated, and
        // setupClickListeners needs the bound fields to be non-null.
        inflate(getContext(), R.layout.arrow_buttons_group, this);
        bindViews();
        setupClickListeners();
        // The group is GONE after construction, so a caller must call show to display it.
        hideByDefault();
    }

    private void hideByDefault() {
        hide();
    }

    private void bindViews() {
        arrowUpButton = findViewById(R.id.arrowUpButton);
        arrowDownButton = findViewById(R.id.arrowDownButton);
        arrowLeftButton = findViewById(R.id.arrowLeftButton);
        arrowRightButton = findViewById(R.id.arrowRightButton);
    }

    private void setupClickListeners() {
        // Each lambda reads clickListener when the click happens, so a listener set later takes
        // effect without rebinding.
        arrowUpButton.setOnClickListener(view -> onUpArrowClick(view));
        arrowDownButton.setOnClickListener(view -> onDownArrowClick(view));
        arrowLeftButton.setOnClickListener(view -> onLeftArrowClick(view));
        arrowRightButton.setOnClickListener(view -> onRightArrowClick(view));
    }

    private void onUpArrowClick(View view) {
        clickListener.onArrowUp();
    }

    private void onDownArrowClick(View view) {
        clickListener.onArrowDown();
    }

    private void onLeftArrowClick(View view) {
        clickListener.onArrowLeft();
    }

    private void onRightArrowClick(View view) {
        clickListener.onArrowRight();
    }

    @NonNull
    @Override
    public ArrowButtonsGroup getView() {
        return this;
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    /**
     * The new listener replaces the old one for all four buttons. Passing null would make the next
     * click throw NullPointerException.
     */
    @Override
    public void setArrowButtonsClickListener(ArrowButtonsClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void setMargins(int left, int top, int right, int bottom) {
        // Margins are applied only when the layout params are MarginLayoutParams. If they are
        // null, as before the view is attached, or of another kind, the call does nothing.
        // requestLayout makes the new margins take effect.
        final android.view.ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            final MarginLayoutParams marginLayoutParams = (MarginLayoutParams) getLayoutParams();
            marginLayoutParams.setMargins(left, top, right, bottom);
            requestLayout();
        }
    }
}
