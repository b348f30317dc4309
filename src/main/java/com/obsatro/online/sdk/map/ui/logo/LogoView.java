package com.obsatro.online.sdk.map.ui.logo;

import androidx.annotation.IntRange;

/**
 * Interface for dealing with the logo.
 */
public interface LogoView {

    /**
     * Apply the default logo.
     */
    void applyDefaultLogo();

    /**
     * Apply the inverted logo.
     */
    void applyInvertedLogo();

    /**
     * Use default gravity.
     *
     * @see android.view.Gravity
     */
    void restoreDefaultGravity();

    /**
     * Use default margins off screen edges.
     */
    void restoreDefaultMargins();

    /**
     * Assign view gravity. Indicates which edges of the screen to align to, eg.
     * bottom-right, top-left, etc.
     *
     * @param gravity The gravity value to assign this view with.
     *                Example constants:
     *                Gravity.TOP
     *                Gravity.BOTTOM
     *                Gravity.LEFT
     *                Gravity.RIGHT
     * @see android.view.Gravity
     */
    void setGravity(int gravity);

    /**
     * Assign view margins. Sets the distance from the edges of the screen to the edges of the
     * logo image.
     *
     * @param leftMargin   The left margin, in pixels.
     * @param topMargin    The top margin, in pixels.
     * @param rightMargin  The right margin, in pixels.
     * @param bottomMargin The bottom margin, in pixels.
     */
    void setMargins(@IntRange(from = 0) int leftMargin, @IntRange(from = 0) int topMargin,
                    @IntRange(from = 0) int rightMargin, @IntRange(from = 0) int bottomMargin);
}
