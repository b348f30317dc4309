/*
 * Draws a count badge for a menu icon in the top-right corner of its bounds. setCount stores the
 * text and asks for a redraw. The circle's size and the text position come from the current bounds
 * at each draw.
 */
package asd.makemyplan.home.plans.view.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;

/**
 * Badge layer of a menu icon: a filled circle with the count in its top-right corner. Nothing is
 * drawn while the count is empty or "0".
 */
public class CountDrawable extends Drawable {
    /**
     * Fills the badge circle; it shares alpha and color filter with the text paint.
     */
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused at each draw to measure the text's height, with no new allocation.
     */
    private final Rect textBounds = new Rect();
    private String count = "";

    public CountDrawable(Context context) {
        badgePaint.setColor(Color.RED);
        badgePaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 10sp converted to pixels for the device's display metrics.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                context.getResources().getDisplayMetrics()));
    }

    public void setCount(String count) {
        this.count = count;
        // Requests a redraw so the new count shows at once.
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (TextUtils.isEmpty(count) || "0".equals(count))
            return;
        Rect bounds = getBounds();
        // The radius is a quarter of the shorter side. For 48x48 bounds, the radius is 12 and the
        // center is 12 px in from the right and top edges.
        float radius = Math.min(bounds.width(), bounds.height()) / 4f;
        float centerX = bounds.right - radius;
        float centerY = bounds.top + radius;
        canvas.drawCircle(centerX, centerY, radius, badgePaint);
        textPaint.getTextBounds(count, 0, count.length(), textBounds);
        // Text is centered horizontally by the paint's alignment. The baseline is moved down by
        // half the text height to center it vertically.
        canvas.drawText(count, centerX, centerY + textBounds.height() / 2f, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        badgePaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        badgePaint.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent, since the drawable is mostly transparent with an alpha-blended
        // badge.
        return PixelFormat.TRANSLUCENT;
    }
}
