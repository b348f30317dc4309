/*
 * Draws the rating as five equal circles across the width, and Math.round decides how many are
 * filled: a rating of 2.5 fills three, while 2.4 fills two.
 */
package com.fuzzproductions.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the fuzzproductions RatingBar (com.fuzzproductions.ratingbar, not served by any
 * registry here): shows a rating out of 5 as five circles, filled up to the rating (halves
 * rounded up).
 */
public class RatingBar extends View {
    private static final int MAX = 5;
    private final Paint filledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float rating;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        filledPaint.setColor(Color.rgb(255, 160, 0));
        emptyPaint.setColor(Color.rgb(255, 160, 0));
        emptyPaint.setStyle(Paint.Style.STROKE);
        emptyPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setRating(float rating) {
        this.rating = rating;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(20 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * MAX, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) getWidth() / MAX;
        float radius = Math.min(cell, getHeight()) / 2f - emptyPaint.getStrokeWidth();
        int filled = Math.round(rating);
        for (int i = 0; i < MAX; i++)
            canvas.drawCircle(cell * i + cell / 2f, getHeight() / 2f, radius, i < filled ? filledPaint : emptyPaint);
    }
}
