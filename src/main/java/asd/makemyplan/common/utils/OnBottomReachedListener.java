package asd.makemyplan.common.utils;

//call back method to be called on load more scrolling
public interface OnBottomReachedListener {
    /**
     * The position is where the bottom was reached.
     */
    void onBottomReached(int position);
}
