/*
 * Renders a current-location button whose opacity follows whether the map is centred on the user's
 * location. Clicks run the first valid action in an ordered list, which starts with two default
 * actions; the listener and callback setters append more. The two update methods compare the map
 * centre with the location, either in screen pixels or in degrees, and fade the button out when
 * the map becomes centred and back in when it moves away. A hidden flag set by hide() and show()
 * stops both click handling and these fades, and the flags and alpha are kept across
 * instance-state save and restore.
 */
package com.obsatro.online.sdk.map.ui.currentlocation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.widget.AppCompatImageView;

import com.obsatro.online.sdk.map.ui.ClickableMapComponent;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * A basic implementation of a current location button.
 */
public class BasicCurrentLocationView extends AppCompatImageView implements View.OnClickListener, CurrentLocationView {

    /**
     * True after hide(); while set, clicks are ignored and the update methods leave the alpha
     * alone.
     */
    private boolean hidden;
    /**
     * Result of the last centring check, used by startAnimationIfApplicable to act only when that
     * result changes.
     */
    private boolean chevronCentered;
    private DisplayMetrics displayMetrics;
    /**
     * Created lazily by ensureAnimators on the first update call, not in the constructor.
     */
    private Animator showAnimator;
    private Animator hideAnimator;

    /**
     * Order matters: onClick runs only the first valid entry, so actions appended by the setters
     * are reached only when both default actions report invalid.
     */
    List<CurrentLocationViewAction> actions = new ArrayList<>();

    public BasicCurrentLocationView(Context context){
        super(context);
        init();
    }

    public BasicCurrentLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BasicCurrentLocationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        this.displayMetrics = getContext().getResources().getDisplayMetrics();
        this.setClickable(true);
        this.setOnClickListener(this);
        addDefaultActions();
        // The button starts visible with alpha 1 and hidden cleared.
        show();
    }

    private void addDefaultActions() {
        actions.add(new CurrentLocationCenterAction(getContext()));
        actions.add(new CurrentLocationZoomAction(getContext()));
    }

    private void ensureAnimators() {
        if (hideAnimator == null) {
            hideAnimator = createHideAnimator();
        }
        if (showAnimator == null) {
            showAnimator = createShowAnimator();
        }
    }

    @VisibleForTesting
    @NonNull
    Animator createHideAnimator() {
        // Fades from full to zero alpha over 500 ms, always starting at 1 whatever the current
        // alpha is.
        hideAnimator = ObjectAnimator.ofFloat(this, View.ALPHA, 1.0f, 0.0f);
        hideAnimator.setDuration(500);
        return hideAnimator;
    }

    /**
     * Accepts offsets of up to 20% of the screen size on each axis at zoom 10 or above, and up to
     * 0.2% below that. For example, on a 1080 px wide screen the x offset may be up to 216 px at
     * zoom 12 but only about 2.16 px at zoom 5. Both axes must stay within their limit, and a
     * delta equal to the limit still counts as a hit.
     */
    boolean isWithinPixelThreshold(double zoomLevel, PointF centre, PointF location) {

        float widthPercentageError = zoomLevel >= 10 ? 0.2f : 0.002f;
        float heightPercentageError = widthPercentageError;
        float maximumXDelta = widthPercentageError * displayMetrics.widthPixels;
        float maximumYDelta = heightPercentageError * displayMetrics.heightPixels;

        return !((Math.abs(centre.x - location.x)) > maximumXDelta
                || (Math.abs(centre.y - location.y)) > maximumYDelta);

    }

    /**
     * Compares raw degree differences on each axis with a tolerance of about 0.0005, using strict
     * less-than. For example, offsets of 0.0003 and 0.0001 count as near, while 0.0006 on either
     * axis does not.
     */
    boolean isNearLocation(Location targetLocation, double centreLatitude, double centreLongitude) {
        double latitudeDelta = Math.abs(centreLatitude - targetLocation.getLatitude());
        double longitudeDelta = Math.abs(centreLongitude - targetLocation.getLongitude());
        double maximumError = 0.0005f;

        return latitudeDelta < maximumError && longitudeDelta < maximumError;
    }

    @VisibleForTesting
    @NonNull
    Animator createShowAnimator() {
        showAnimator = ObjectAnimator.ofFloat(this, View.ALPHA, 0.0f, 1.0f);
        showAnimator.setDuration(500);
        return showAnimator;
    }

    @NonNull
    @Override
    public ImageView getView() {
        return this;
    }

    @Override
    public void hide() {
        // Sets the alpha at once, with no fade; the view stays clickable, so the hidden flag is
        // what makes clicks do nothing.
        setAlpha(0);
        hidden = true;
    }

    @Override
    public void onClick(View v) {
        Timber.v("onClick(): discarding=%b", hidden);
        if (hidden) {
            return;
        }
        // Stops after the first action whose isValid() is true, so at most one action runs per
        // click.
        for (CurrentLocationViewAction action : actions) {
            if (action.isValid()) {
                action.perform();
                break;
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Expects the Bundle built by onSaveInstanceState and casts to it; the wrapped parent
        // state is then passed to super.
        Bundle bundle = (Bundle) state;
        // A missing alpha key reads as 0, which leaves the button transparent.
        setAlpha(bundle.getFloat("CURRENT_LOCATION_ALPHA_KEY"));
        hidden = bundle.getBoolean("CURRENT_LOCATION_VISIBILITY_KEY", false);
        chevronCentered = bundle.getBoolean("CURRENT_LOCATION_CHEVRON_CENTERED", false);
        super.onRestoreInstanceState(bundle.getParcelable("SAVED_INSTANCE_KEY"));
    }

    @Nullable
    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("SAVED_INSTANCE_KEY", super.onSaveInstanceState());
        bundle.putBoolean("CURRENT_LOCATION_VISIBILITY_KEY", hidden);
        bundle.putBoolean("CURRENT_LOCATION_CHEVRON_CENTERED", chevronCentered);
        bundle.putFloat("CURRENT_LOCATION_ALPHA_KEY", getAlpha());
        return bundle;
    }

    @VisibleForTesting
    void setChevronCentered(boolean chevronCentered) {
        this.chevronCentered = chevronCentered;
    }

    @Override
    public void setLocationStatusListener(LocationStatusListener listener) {
        // Each call appends another action and none are removed, so repeated calls add duplicates.
        actions.add(new LocationStatusAction(getContext(), listener));
    }

    @Override
    public void setMargins(int left, int top, int right, int bottom) {
        // When the layout params are not margin params, for example when no params are set yet,
        // the call does nothing.
        if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {

            ((ViewGroup.MarginLayoutParams) getLayoutParams()).setMargins(left, top, right, bottom);
            requestLayout();
        }
    }

    @Override
    public void setOnMapComponentClickCallback(ClickableMapComponent.MapComponentClickCallback callback) {
        actions.add(new MapComponentClickAction(callback));
    }

    @Override
    public void show() {
        setAlpha(1.0f);
        hidden = false;
    }

    @Override
    public void updateViewWithLocationInPixels(double zoomLevel, PointF centre, PointF
            location) {
        // Creates the animators before the hidden check, so they exist before
        // startAnimationIfApplicable uses them.
        ensureAnimators();
        if (!hidden) {
            boolean hit = isWithinPixelThreshold(zoomLevel, centre, location);
            startAnimationIfApplicable(hit);
            // Updated after the animation decision, because that decision compares the new hit
            // against the previous state.
            chevronCentered = hit;
        }
    }

    @Override
    public void updateViewWithMapLocation(Location targetLocation, double centreLatitude, double centreLongitude) {
        if (targetLocation == null) {
            Timber.d("user location is not determined, so it cannot be updated");
            return;
        }

        ensureAnimators();
        if (!hidden) {
            boolean hit = isNearLocation(targetLocation, centreLatitude, centreLongitude);
            startAnimationIfApplicable(hit);
            chevronCentered = hit;
        }
    }

    /**
     * A change from centred to not centred fades the button in, and a change from not centred to
     * centred fades it out. When the state is unchanged, or the needed animator is already
     * running, nothing starts.
     */
    private void startAnimationIfApplicable(boolean hit) {
        Timber.v("startAnimationIfApplicable()");
        if (chevronCentered && !hit) {
            if (!showAnimator.isRunning()) {
                showAnimator.start();
            }
        } else if (!chevronCentered && hit && !hideAnimator.isRunning()) {
            hideAnimator.start();
        }
    }

}
