package com.obsatro.online.sdk.map;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsatro.online.sdk.common.util.DisplayParamsProvider;
import com.obsatro.online.sdk.utils.config.loader.ConfigFileLoader;

import timber.log.Timber;

class LogoController {
    private Context context;
    private ImageView logoImage;
    private TextView copyrightText;
    private DisplayParamsProvider displayParams;

    LogoController(Context context, ImageView logoImage, TextView copyrightText) {
        this.context = context;
        this.logoImage = logoImage;
        this.copyrightText = copyrightText;
        this.displayParams = new DisplayParamsProvider();
    }

    /**
     * Uses measured sizes, so before the first layout pass both are zero and this throws even for
     * a logo that is shown.
     */
    void assertLogoVisible() {
        if (logoImage.getMeasuredHeight() <= 0 ||
                logoImage.getMeasuredWidth() <= 0 ||
                logoImage.getVisibility() != View.VISIBLE) {
            throw new RuntimeException("Logo image is not visible!");
        }
    }

    void scaleLogo(double mapHeightPx, double mapWidthPx) {
        if (mapHeightPx <= 0 || mapWidthPx <= 0) {
            Timber.d("scaleLogoContainer(): map not initialized, skipping");
            return;
        }

        // Outside an Activity the divisor is 0.0, so a positive height gives Infinity and the
        // large layout is chosen. Example: an 800 px map on a 2000 px screen gives 0.4, which
        // picks the small logo and hides the caption.
        double mapScreeenRatio =
                mapHeightPx /
                        (context instanceof Activity
                                ? displayParams.getScreenHeightInPixels((Activity) context)
                                : 0.0);
        if (mapScreeenRatio < 0.5) {
            float logoHeightSmall = context.getResources().getDimension(R.dimen.logo_height_small);
            logoImage.getLayoutParams().height = (int) logoHeightSmall;
            copyrightText.getLayoutParams().height = (int) logoHeightSmall;
            copyrightText.setVisibility(View.GONE);
        } else {
            float logoHeight = context.getResources().getDimension(R.dimen.logo_height);
            logoImage.getLayoutParams().height = (int) logoHeight;
            copyrightText.getLayoutParams().height = (int) logoHeight;
            copyrightText.setVisibility(View.VISIBLE);
        }
    }

    void hideLogoIfDisabled() {
        // Alpha 0 only stops drawing; the view keeps its size and stays VISIBLE, so
        // assertLogoVisible still passes.
        if (!ConfigFileLoader.INSTANCE.getDisplayConfig(context).enableLogo()) {
            logoImage.setImageAlpha(0);
        }
    }
}
