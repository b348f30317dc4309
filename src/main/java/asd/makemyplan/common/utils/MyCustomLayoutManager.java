/*
 * A linear layout manager whose smooth scrolls finish almost at once and whose layout pass logs
 * index errors instead of throwing them.
 */
package asd.makemyplan.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class MyCustomLayoutManager extends LinearLayoutManager {

    /**
     * Milliseconds per inch. At 480 dpi a pixel takes 1/480 ms, so a 4800-pixel scroll lasts about
     * 10 ms.
     */
    private static final float MILLISECONDS_PER_INCH = 1f;
    /**
     * Kept for building the smooth scroller, which needs a context.
     */
    private Context mContext;

    public MyCustomLayoutManager(Context context){
        super(context);
        mContext = context;
    }

    /**
     * orientation and reverseLayout are unboxed, so passing null for either throws.
     */
    public MyCustomLayoutManager(Context context, Integer orientation, Boolean reverseLayout){
        super(context,orientation,reverseLayout);
        mContext = context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(mContext) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return MILLISECONDS_PER_INCH/displayMetrics.densityDpi;
            }
        };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // An IndexOutOfBoundsException during layout is logged, and that layout pass ends early
        // instead of throwing.
        try {
            super.onLayoutChildren(recycler,state);
        } catch (IndexOutOfBoundsException indexOutOfBoundsException) {
            Log.e("mmp","meet a IOOBE in RecyclerView");
        }
    }

}
