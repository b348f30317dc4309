/*
 * Supplies the five pages of the main pager in a fixed order (feed, search, notifications twice,
 * home) and tracks which page is currently primary. The pager calls setPrimaryItem whenever it
 * settles on a page, and getCurrentFragment returns whatever was last recorded there, or null
 * before the first call.
 */
package asd.makemyplan.main.adapters;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import asd.makemyplan.feed.fragments.FeedFragment;
import asd.makemyplan.home.main.fragments.HomeFragment;
import asd.makemyplan.notification.fragment.NotificationsFragment;
import asd.makemyplan.search.main.fragments.SearchFragment;

import java.util.ArrayList;

public class ViewPagerAdapter extends FragmentPagerAdapter {


    private ArrayList<Object> fragments;

    /**
     * Updated only by setPrimaryItem, and only for the four fragment types it checks.
     */
    private Fragment currentFragment;

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
        fragments =new ArrayList<>();
        fragments.clear();
        // List index is the page position. Index 2 is the slot disabled in the bottom navigation,
        // and index 3 is the notifications tab.
        fragments.add(FeedFragment.newInstance(0));
        fragments.add(SearchFragment.newInstance(1));
        fragments.add(NotificationsFragment.newInstance(2));
        fragments.add(NotificationsFragment.newInstance(3));
        fragments.add(HomeFragment.newInstance(4));
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The field is replaced only when a different object becomes primary and it matches one of
        // the listed fragment types; any other object leaves the previous value in place.
        if (getCurrentFragment() != object) {
            if (object instanceof FeedFragment) {
                currentFragment = (FeedFragment) object;
            }
            if (object instanceof HomeFragment) {
                currentFragment = (HomeFragment) object;
            }
            if (object instanceof SearchFragment) {
                currentFragment = (SearchFragment) object;
            }
            if (object instanceof NotificationsFragment) {
                currentFragment = (NotificationsFragment) object;
            }
        }
        super.setPrimaryItem(container, position, object);
    }

    /**
     * Get the current fragment
     */
    public Fragment getCurrentFragment() {
        return currentFragment;
    }
}
