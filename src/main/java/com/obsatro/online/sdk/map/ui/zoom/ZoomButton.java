package com.obsatro.online.sdk.map.ui.zoom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.obsatro.online.sdk.map.ui.R;

/**
 * Class representing Zoom button icon.
 */
public class ZoomButton extends AppCompatImageView {
    private ZoomIcon zoomIcon;

    /**
     * Simple constructor.
     *
     * @param context Activity context.
     */
    public ZoomButton(Context context) {
        // No attributes are read here, so no icon is set and zoomIcon stays null.
        super(context);
    }

    /**
     * Simple constructor.
     *
     * @param context Activity context.
     * @param attrs   Set of attributes passed by the layout.
     */
    public ZoomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    /**
     * Simple constructor.
     *
     * @param context  Activity context.
     * @param attrs    Set of attributes passed by the layout.
     * @param defStyle Default style attribute.
     */
    public ZoomButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    private ZoomIcon toZoomIcon(int enumIndex) {
        // The attribute value is used as an index into values(), so the declared order IN, OUT
        // must match the attribute's integer values. An out-of-range value throws.
        return ZoomIcon.values()[enumIndex];
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ZoomButton, defStyle, 0);
        setupAttributes(typedArray);
    }

    private void setupAttributes(TypedArray typedArray) {
        try {
            // When the attribute is absent, the button shows the zoom-in icon.
            int zoomIconValue = typedArray.getInteger(R.styleable.ZoomButton_zoomType, ZoomIcon.IN.ordinal());
            zoomIcon = toZoomIcon(zoomIconValue);
            setImageResource(zoomIcon.zoomType);
        } finally {
            // Recycled in finally so the TypedArray is released even if resolving the icon throws.
            typedArray.recycle();
        }
    }

    /**
     * Two zoom icons (IN and OUT) represented by view in the SDK UI.
     */
    public enum ZoomIcon {
        /**
         * Each constant carries the drawable resource shown for it.
         */
        IN(R.drawable.btn_zoom_in), OUT(R.drawable.btn_zoom_out);
        private int zoomType;

        ZoomIcon(int zoomType) {
            this.zoomType = zoomType;
        }
    }
}
