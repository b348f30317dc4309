package com.aurelhubert.ahbottomnavigation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for AHBottomNavigation (com.aurelhubert.ahbottomnavigation; the served 2.2.0 is built on
 * the old support library and does not take androidx types). A bottom bar of equal tabs, one per
 * menu item (see AHBottomNavigationAdapter): a tap on an enabled tab calls the listener and, when
 * it returns true, selects the tab; each tab can show a badge. The bar stays in place: it is not
 * hidden on scroll.
 */
public class AHBottomNavigation extends FrameLayout {

    public enum TitleState {SHOW_WHEN_ACTIVE, ALWAYS_HIDE}

    public interface OnTabSelectedListener {
        boolean onTabSelected(int position, boolean wasSelected);
    }

    private final LinearLayout bar;
    private final List<ImageView> icons = new ArrayList<>();
    private final List<TextView> titles = new ArrayList<>();
    private final List<TextView> badges = new ArrayList<>();
    private final Set<Integer> disabledItems = new HashSet<>();
    private int currentItem;
    private int inactiveColor = Color.GRAY, accentColor = Color.BLUE, disableColor = Color.LTGRAY;
    private boolean forceTint;
    private TitleState titleState = TitleState.SHOW_WHEN_ACTIVE;
    private OnTabSelectedListener tabSelectedListener;

    public AHBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    void addItem(CharSequence title, Drawable icon) {
        final int position = titles.size();
        FrameLayout tab = new FrameLayout(getContext());
        tab.setContentDescription(title);
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        ImageView iconView = new ImageView(getContext());
        iconView.setImageDrawable(icon != null ? icon.mutate() : null);
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        column.addView(iconView, new LinearLayout.LayoutParams(dp(24), dp(24)));
        column.addView(titleView);
        tab.addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView badge = new TextView(getContext());
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badge.setGravity(Gravity.CENTER);
        badge.setMinWidth(dp(16));
        badge.setPadding(dp(3), 0, dp(3), 0);
        GradientDrawable badgeBackground = new GradientDrawable();
        badgeBackground.setColor(Color.RED);
        badgeBackground.setCornerRadius(dp(8));
        badge.setBackground(badgeBackground);
        badge.setVisibility(GONE);
        LayoutParams badgeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(16), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        badgeParams.leftMargin = dp(14);
        badgeParams.topMargin = dp(4);
        tab.addView(badge, badgeParams);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabClick(position);
            }
        });
        bar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        icons.add(iconView);
        titles.add(titleView);
        badges.add(badge);
        refresh();
    }

    private void onTabClick(int position) {
        if (disabledItems.contains(position))
            return;
        if (tabSelectedListener == null || tabSelectedListener.onTabSelected(position, position == currentItem)) {
            currentItem = position;
            refresh();
        }
    }

    private void refresh() {
        for (int i = 0; i < titles.size(); i++) {
            int color = disabledItems.contains(i) ? disableColor : i == currentItem ? accentColor : inactiveColor;
            titles.get(i).setTextColor(color);
            Drawable icon = icons.get(i).getDrawable();
            if (icon != null) {
                if (forceTint)
                    icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                else
                    icon.clearColorFilter();
            }
            // A tab without an icon always shows its title, so it is never blank.
            boolean showTitle = icon == null || (titleState != TitleState.ALWAYS_HIDE && i == currentItem);
            titles.get(i).setVisibility(showTitle ? VISIBLE : GONE);
            bar.getChildAt(i).setEnabled(!disabledItems.contains(i));
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public void setInactiveColor(int inactiveColor) {
        this.inactiveColor = inactiveColor;
        refresh();
    }

    public void setAccentColor(int accentColor) {
        this.accentColor = accentColor;
        refresh();
    }

    public void setItemDisableColor(int disableColor) {
        this.disableColor = disableColor;
        refresh();
    }

    public void disableItemAtPosition(int position) {
        disabledItems.add(position);
        refresh();
    }

    public void setTitleState(TitleState titleState) {
        this.titleState = titleState;
        refresh();
    }

    /**
     * True tints the icons with the tab's colour too, not only the titles.
     */
    public void setForceTint(boolean forceTint) {
        this.forceTint = forceTint;
        refresh();
    }

    public void setOnTabSelectedListener(OnTabSelectedListener tabSelectedListener) {
        this.tabSelectedListener = tabSelectedListener;
    }

    /**
     * Shows title as the badge of the tab at itemPosition; an empty or null title hides it.
     */
    public void setNotification(String title, int itemPosition) {
        TextView badge = badges.get(itemPosition);
        badge.setText(title);
        badge.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    /**
     * The bar is never hidden on scroll here, so there is no translation to turn on.
     */
    public void setBehaviorTranslationEnabled(boolean enabled) {
    }

    /**
     * The bar never moves here, so the button needs no moving along with it.
     */
    public void manageFloatingActionButtonBehavior(FloatingActionButton fab) {
    }

    /**
     * Brings the bar back into view.
     */
    public void restoreBottomNavigation() {
        setVisibility(VISIBLE);
        setTranslationY(0);
    }
}
