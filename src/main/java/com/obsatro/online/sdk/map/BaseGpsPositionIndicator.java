/*
 * Builds the two GPS position icons from drawables and registers them with a map controller. It
 * then passes their names to the native indicator wrapper. The names given in createColorIcon and
 * createShadowIcon are the same strings passed to prepare, so configureIcons and
 * preparePositionIcons must agree on them. Renaming one side alone breaks that match.
 */
package com.obsatro.online.sdk.map;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.obsatro.core.maps.NativeGpsIndicatorWrapper;
import com.obsatro.online.sdk.common.jni.NativeObject;

import timber.log.Timber;

public class BaseGpsPositionIndicator extends NativeGpsIndicatorWrapper {
    @NonNull
    private Icon createShadowIcon(@NonNull Context context) {
        return Icon.Factory.fromDrawable("position_shadow",
            ContextCompat.getDrawable(context, R.drawable.ic_current_position_shadow));
    }

    @NonNull
    private Icon createColorIcon(@NonNull Context context) {
        return Icon.Factory.fromDrawable("position_color",
            ContextCompat.getDrawable(context, R.drawable.ic_current_position_color));
    }

    /**
     * Creates a new pair of icons on every call, so each call registers a new pair with the
     * controller, both with the argument 1.0F.
     */
    void configureIcons(Context context, MapViewController mapViewController) {
        Timber.v("confIcons(context = " + context + ", mapViewController = " + mapViewController + ")");
        final Icon positionColor = createColorIcon(context);
        final Icon positionShadowColor = createShadowIcon(context);
        Timber.d("GPS unavailable and available icons created");

        mapViewController.addIcon(positionColor, 1.0F);
        mapViewController.addIcon(positionShadowColor, 1.0F);
    }

    void preparePositionIcons(NativeObject __nativeObject) {
        // These strings must equal the names used in the two icon factories above. The final false
        // is passed through unchanged.
        super.prepare(__nativeObject, "position_color", "position_shadow", false);
    }
}
