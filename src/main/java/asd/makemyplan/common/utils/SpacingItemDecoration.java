/*
 * Adds equal gaps between the cells of a grid-like RecyclerView, and optionally around its outer
 * edges as well.
 */
package asd.makemyplan.common.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacingPx;
    private boolean includeEdge;

    public SpacingItemDecoration(int spanCount, int spacingPx, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacingPx = spacingPx;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);

        // Assumes items fill columns left to right in adapter order. spanCount must be positive,
        // or the modulo throws ArithmeticException.
        int column = position % spanCount;

        if (includeEdge) {
            // Each column's left and right insets add up so that outer and inner gaps match. With
            // spanCount 3 and spacing 30, left/right are 30/10, 20/20 and 10/30.
            rect.left = spacingPx - column * spacingPx / spanCount;
            rect.right = (column + 1) * spacingPx / spanCount;

            if (position < spanCount) {
                rect.top = spacingPx;
            }
            rect.bottom = spacingPx;
        } else {
            // Without edges the same example gives 0/20, 10/10 and 20/0, which still leaves 30
            // between columns and nothing at the sides; only rows after the first get a top gap.
            rect.left = column * spacingPx / spanCount;
            rect.right = spacingPx - (column + 1) * spacingPx / spanCount;
            if (position >= spanCount) {
                rect.top = spacingPx;
            }
        }
    }
}
