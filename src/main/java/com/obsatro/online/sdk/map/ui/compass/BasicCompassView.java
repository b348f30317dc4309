/*
 * Compass image that turns opposite to the map bearing and shows itself only while that rotation
 * is nonzero. rotate stores the negated bearing and applies it, then calls
 * updateVisibilityAnimation to fade the view in when it becomes rotated and out when it returns to
 * zero. It uses two 500 ms alpha animators created on the first rotate call. hide and show
 * override this: hide cancels animations and blocks further fades until show is called. Rotation
 * and visibility are kept across state saving in a Bundle, and clicks are forwarded to an optional
 * callback.
 */
package com.obsatro.online.sdk.map.ui.compass;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.widget.AppCompatImageView;

import com.obsatro.online.sdk.map.ui.ClickableMapComponent;
import com.obsatro.online.sdk.map.ui.R;

import timber.log.Timber;

public class BasicCompassView extends AppCompatImageView implements View.OnClickListener, CompassView {

    /**
     * Bundle keys shared by onSaveInstanceState and onRestoreInstanceState. The superclass state
     * is nested under savedInstanceKey.
     */
    private final String rotationKey = "COMPASS_ROTATION_KEY";
    private final String visibilityKey = "COMPASS_VISIBILITY_KEY";
    private final String savedInstanceKey = "SAVED_INSTANCE_KEY";

    private Animator fadeInAnimator;
    private Animator fadeOutAnimator;
    private float rotation = 0f;
    /**
     * Set by hide and cleared by show. While it is true, updateVisibilityAnimation starts no fade.
     */
    private boolean hidden;
    private ClickableMapComponent.MapComponentClickCallback clickCallback;

    public BasicCompassView(Context context) {
        super(context);
        init();
    }

    public BasicCompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BasicCompassView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Setups the view
     */
    private void init() {
        setImageResource(R.drawable.btn_compass);
        setClickable(true);
        setOnClickListener(this);

        // rotation is still 0 when the constructor runs, so the compass always starts unrotated
        // and GONE.
        if (rotation == 0) {
            setRotation(0);
            setVisibility(GONE);
        }
    }

    /**
     * Creates animation objects if they do not exist.
     */
    private void ensureAnimators() {
        // Both animators are created together, so the paired null checks here and in
        // cancelAnimations agree. Before the first rotate call both are null and cancelAnimations
        // does nothing.
        if (fadeInAnimator == null && fadeOutAnimator == null) {
            fadeOutAnimator = createFadeOutAnimator();
            fadeInAnimator = createFadeInAnimator();
        }
    }

    /**
     * Cancel ongoing compass fade-in and fade-out animations
     */
    private void cancelAnimations() {
        if (fadeInAnimator != null && fadeOutAnimator != null) {
            fadeInAnimator.cancel();
            fadeOutAnimator.cancel();
        }
    }

    /**
     * Check if compass is currently rotated.
     *
     * @return true if compass rotation > 0.0f or < 0.0f
     */
    private boolean hasRotation() {
        return rotation != 0;
    }

    /**
     * Update compass visibility and start animation if needed
     */
    protected void updateVisibilityAnimation() {
        // Requires the animators, which rotate creates first. Example: bearing 90 gives rotation
        // -90 while the view is GONE, so it fades in. A later bearing 0 gives rotation -0.0, which
        // equals 0, so the VISIBLE view fades out.
        if ((!hidden && hasRotation()) && getVisibility() == GONE) {
            cancelAnimations();
            fadeInAnimator.start();
        } else if (!hidden && !hasRotation() && getVisibility() == VISIBLE) {
            cancelAnimations();
            fadeOutAnimator.start();
        }
    }

    @NonNull
    @VisibleForTesting
    Animator createFadeOutAnimator() {
        // Alpha goes from 1 to 0 over 500 ms. Setting GONE at the end lets the next nonzero
        // rotation match the fade-in branch again.
        Animator fadeOutAnimator = ObjectAnimator.ofFloat(this, ALPHA, 1, 0);
        fadeOutAnimator.setDuration(500);
        fadeOutAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                setSelected(true);
            }
        });

        return fadeOutAnimator;
    }

    @NonNull
    @VisibleForTesting
    Animator createFadeInAnimator() {
        Animator fadeInAnimator = ObjectAnimator.ofFloat(this, ALPHA, 0, 1);
        fadeInAnimator.setDuration(500);
        fadeInAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                // Visibility becomes VISIBLE at the start so the alpha change can be seen, and so
                // a later return to zero rotation matches the fade-out branch.
                setSelected(false);
                setVisibility(VISIBLE);
            }
        });

        return fadeInAnimator;
    }

    @NonNull
    @Override
    public ImageView getView() {
        return this;
    }

    @Override
    public void hide() {
        cancelAnimations();
        setVisibility(GONE);
        // Alpha 0 matches the faded-out state. show restores alpha 1 directly, without animation.
        setAlpha(0);
        hidden = true;
    }

    @Override
    public void onClick(View v) {
        if (clickCallback != null) {
            clickCallback.onMapComponentClicked();
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The state must be the Bundle built by onSaveInstanceState. Missing keys fall back to
        // rotation 0 and VISIBLE.
        Bundle bundle = (Bundle) state;
        rotation = bundle.getFloat(rotationKey, 0f);
        setRotation(rotation);
        setVisibility(bundle.getInt(visibilityKey, View.VISIBLE));
        super.onRestoreInstanceState(bundle.getParcelable(savedInstanceKey));
    }

    @Nullable
    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(savedInstanceKey, super.onSaveInstanceState());
        bundle.putInt(visibilityKey, getVisibility());
        bundle.putFloat(rotationKey, rotation);

        return bundle;
    }

    @Override
    public void rotate(float bearing) {
        Timber.v("rotate() %f", bearing);
        ensureAnimators();
        // Negated so the compass counters the map: bearing 30 gives a view rotation of -30
        // degrees.
        rotation = -bearing;
        setRotation(rotation);
        updateVisibilityAnimation();
    }

    @Override
    public void setMargins(int left, int top, int right, int bottom) {
        // Applies margins only when the layout params are MarginLayoutParams. Otherwise, including
        // when they are null, nothing changes.
        final android.view.ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
            marginLayoutParams.setMargins(left, top, right, bottom);
            requestLayout();
        }
    }

    @Override
    public void setOnMapComponentClickCallback(ClickableMapComponent.MapComponentClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    @Override
    public void show() {
        cancelAnimations();
        setVisibility(VISIBLE);
        setAlpha(1);
        hidden = false;
    }
}
