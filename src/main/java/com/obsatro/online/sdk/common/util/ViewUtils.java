package com.obsatro.online.sdk.common.util;

import android.view.View;
import android.view.ViewTreeObserver;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * Provides set of utility methods for {@link android.view.View}.
 *
 */
public class ViewUtils {

    /**
     * Checks if view was already measured.
     * <p>
     * Verifies view width and height; if both are greater than 0 the view has been measured.
     *
     * @param view view to be verified
     * @return true if view is measured
     */
    @Contract("null -> false")
    public static boolean isMeasured(View view) {
        // A view with either dimension 0 counts as not measured.
        return view != null && view.getHeight() > 0 && view.getWidth() > 0;
    }

    public static void runAfterLayout(@NotNull View view, @NotNull Runnable action) {
        // The action waits for the next global layout pass, even if the view is already laid out,
        // and runs only once.
        view.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The observer is fetched again because the one the listener was added to
                        // may no longer be alive when the callback fires.
                        ViewTreeObserver obs = view.getViewTreeObserver();
                        obs.removeOnGlobalLayoutListener(this);
                        action.run();
                    }
                });
    }
}
