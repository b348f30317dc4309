/*
 * Shows the logo image and places it inside a FrameLayout parent. It starts with the default
 * drawable and can switch between the default and inverted drawables. Gravity and margins are
 * changed by editing the existing layout params and assigning them back so the parent lays the
 * view out again. The restore methods put back the default bottom-start gravity and the same small
 * dimension-resource margin on all four sides.
 */
package com.obsatro.online.sdk.map.ui.logo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.IntRange;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.obsatro.online.sdk.map.ui.R;

import timber.log.Timber;

/**
 * Basic view for managing the logo.
 */
class BasicLogoView extends AppCompatImageView implements LogoView {

    public BasicLogoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadDefaultImage();
    }

    public BasicLogoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadDefaultImage();
    }

    /**
     * Both constructors call this, so the default logo is shown before any apply call is made.
     */
    private void loadDefaultImage() {
        this.setImageResource(R.drawable.ic_logo);
    }

    private void applyGravity(int gravity) {
        // Requires FrameLayout params, so the view needs a FrameLayout parent and params set
        // before this is called; otherwise the cast or the field access fails.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.getLayoutParams();
        layoutParams.gravity = gravity;
        // Assigning the params back makes the changed gravity take effect in layout.
        this.setLayoutParams(layoutParams);
    }

    private void applyMargins(int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        // Needs params that are already set; unlike the current-location view, nothing is skipped
        // when they are absent.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.getLayoutParams();
        params.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        this.setLayoutParams(params);
    }

    @Override
    public void applyDefaultLogo() {
        Timber.d("applyDefaultLogo()");
        Drawable defaultLogo = ContextCompat.getDrawable(this.getContext(), R.drawable.ic_logo);
        this.setImageDrawable(defaultLogo);
    }

    @Override
    public void applyInvertedLogo() {
        Timber.d("applyInvertedLogo()");
        Drawable invertedLogo = ContextCompat.getDrawable(this.getContext(), R.drawable.ic_logo_inverted);
        this.setImageDrawable(invertedLogo);
    }

    @Override
    public void restoreDefaultGravity() {
        Timber.d("restoreDefaultGravity()");
        applyGravity(Gravity.BOTTOM | Gravity.START);
    }

    @Override
    public void restoreDefaultMargins() {
        Timber.d("restoreDefaultMargins()");
        // The dimension is read already converted to whole pixels for the current display.
        int defaultOffset = getContext().getResources().getDimensionPixelSize(R.dimen.offset_small);
        applyMargins(defaultOffset, defaultOffset, defaultOffset, defaultOffset);
    }

    @Override
    public void setGravity(int gravity) {
        Timber.d("setGravity(%d)", gravity);
        applyGravity(gravity);
    }

    @Override
    public void setMargins(@IntRange(from = 0) int leftMargin, @IntRange(from = 0) int topMargin,
                           @IntRange(from = 0) int rightMargin, @IntRange(from = 0) int bottomMargin) {
        Timber.d("applyLogoMargins(%d, %d, %d, %d)", leftMargin, topMargin, rightMargin, bottomMargin);
        applyMargins(leftMargin, topMargin, rightMargin, bottomMargin);
    }
}
