/*
 * Image button whose picture is one of four arrow drawables, picked through the ArrowIcon enum.
 * When inflated from XML, the arrowType attribute gives an enum ordinal, which is mapped to an
 * ArrowIcon whose drawable becomes the image. setArrowIcon can change the icon later.
 */
package com.obsatro.online.sdk.map.ui.arrowbuttons;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.obsatro.online.sdk.map.ui.R;

public class ArrowButton extends AppCompatImageView {

    private ArrowIcon arrowIcon;

    /**
     * No attributes are read here, so no icon or image is set until setArrowIcon is called.
     */
    public ArrowButton(Context context) {
        super(context);
    }

    public ArrowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public ArrowButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ArrowButton, defStyleAttr, 0);
        setupAttributes(a);
    }

    private void setupAttributes(TypedArray a) {
        try {
            // The attribute holds the icon's ordinal, so the default must be an ordinal as well
            int arrowType = a.getInteger(R.styleable.ArrowButton_arrowType, ArrowIcon.UP.ordinal());
            // With the default ordinal 2 this yields UP. An ordinal outside 0 to 3 makes
            // toArrowIcon throw ArrayIndexOutOfBoundsException.
            arrowIcon = toArrowIcon(arrowType);
            setArrowIcon(arrowIcon, true);
        } finally {
            // Runs even if reading or mapping fails, so the TypedArray is always returned for
            // reuse.
            a.recycle();
        }
    }

    /**
     * Setter for arrow icon.
     *
     * @param arrowIcon     icons displayed on arrow buttons
     * @param isViewEnabled whether the displayed image should be updated
     */
    public void setArrowIcon(ArrowIcon arrowIcon, boolean isViewEnabled) {
        this.arrowIcon = arrowIcon;
        if (isViewEnabled) {
            // arrowIcon must be non-null here, since its drawable resource is read.
            this.setImageResource(arrowIcon.arrowType);
        }
    }

    private ArrowIcon toArrowIcon(int ordinal) {
        return ArrowIcon.values()[ordinal];
    }

    public enum ArrowIcon {
        LEFT(R.drawable.btn_left),
        RIGHT(R.drawable.btn_right),
        UP(R.drawable.btn_up),
        DOWN(R.drawable.btn_down);

        private int arrowType;

        ArrowIcon(int type) {
            arrowType = type;
        }
    }
}
