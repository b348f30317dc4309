/*
 * Requests the next page of data when a NestedScrollView is scrolled down to the bottom of its
 * last child. onScrollChange compares the layout manager's child and item counts with state kept
 * across calls in previousTotalItemCount, loading and currentPage. loading starts true and is
 * cleared only when the item count grows, so onLoadMore fires at most once per page until new
 * items arrive. resetState returns this state to the starting page for a new data set. Subclasses
 * supply onLoadMore.
 */
package asd.makemyplan.common.utils;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public abstract class EndlessNestedViewOnScrollChangeListener implements NestedScrollView.OnScrollChangeListener {
    /**
     * Number of items short of the end at which the next page is requested; the grid and staggered
     * constructors multiply it by the span count, e.g. 5 × 3 spans = 15.
     */
    private int visibleThreshold = 5;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    /**
     * Starts true so that no load fires before the first items arrive and raise the count above 0.
     */
    private boolean loading = true;
    private int startingPageIndex = 0;

    private RecyclerView.LayoutManager mLayoutManager;

    public EndlessNestedViewOnScrollChangeListener(GridLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
        visibleThreshold = visibleThreshold * layoutManager.getSpanCount();
    }

    public EndlessNestedViewOnScrollChangeListener(LinearLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
    }

    public EndlessNestedViewOnScrollChangeListener(StaggeredGridLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
        visibleThreshold = visibleThreshold * layoutManager.getSpanCount();
    }

    /**
     * Returns the largest of the per-span last visible positions, e.g. {7, 9, 8} gives 9; an empty
     * array gives 0.
     */
    public int getLastVisibleItem(int[] lastVisibleItemPositions) {
        int maxSize = 0;
        for (int i = 0; i < lastVisibleItemPositions.length; i++) {
            if (i == 0) {
                maxSize = lastVisibleItemPositions[i];
            } else if (lastVisibleItemPositions[i] > maxSize) {
                maxSize = lastVisibleItemPositions[i];
            }
        }
        return maxSize;
    }

    @Override
    public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // load more once scrolled down to the bottom of the last child
        if (nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1) != null) {
            // The bottom is reached when scrollY is at least the child's height minus the viewport
            // height, e.g. 2400 − 800 = 1600. The scrollY > oldScrollY check ignores upward
            // scrolls.
            if (scrollY >= (nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1).getMeasuredHeight() - nestedScrollView.getMeasuredHeight()) &&
                    scrollY > oldScrollY) {
                int visibleItemCount = mLayoutManager.getChildCount();
                int totalItemCount = mLayoutManager.getItemCount();

                // If the item count has shrunk, the list was invalidated; start over.
                if (totalItemCount < previousTotalItemCount) {
                    this.currentPage = this.startingPageIndex;
                    this.previousTotalItemCount = totalItemCount;
                    // An empty list sets loading again, so nothing fires until items appear and
                    // the count grows.
                    if (totalItemCount == 0) {
                        this.loading = true;
                    }
                }

                // A load is finished once the item count has grown.
                if (loading && (totalItemCount > previousTotalItemCount)) {
                    loading = false;
                    previousTotalItemCount = totalItemCount;
                }

                // Only one onLoadMore call is made per page until its items arrive.
                if (!loading && visibleItemCount + visibleThreshold >= totalItemCount) {
                    currentPage++;
                    onLoadMore(currentPage, visibleItemCount, totalItemCount);
                    loading = true;
                }
            }
        }
    }

    // Call this method whenever performing new searches
    public void resetState() {
        // Matches the initial field values, so the next growth in item count ends the wait, as it
        // does after construction.
        this.currentPage = this.startingPageIndex;
        this.previousTotalItemCount = 0;
        this.loading = true;
    }

    // Defines the process for actually loading more data based on page
    public abstract void onLoadMore(int page, int visibleItemCount, int totalItemCount);

}
