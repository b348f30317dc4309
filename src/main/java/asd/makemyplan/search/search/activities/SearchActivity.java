/*
 * Hosts a three-tab search screen for places, friends and plans, with each tab a fragment inside a
 * ViewPager. Tapping the search icon or selecting a tab calls onSearch with that tab's title.
 * onSearch picks the matching fragment by a fixed index and passes it the typed query. The titles
 * and indices come from createViewPager, so the switch in onSearch, the adapter order and the tab
 * labels must stay in step. progressBar and searchIcon are public static fields, so they point at
 * the views of the most recently created instance.
 */
package asd.makemyplan.search.search.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import asd.makemyplan.R;
import asd.makemyplan.common.models.Companion;
import asd.makemyplan.common.models.Plan;
import asd.makemyplan.common.models.Timeline;
import asd.makemyplan.common.utils.Utils;
import asd.makemyplan.search.search.fragments.SearchFriendsFragment;
import asd.makemyplan.search.search.fragments.SearchPlacesFragment;
import asd.makemyplan.search.search.fragments.SearchPlansFragment;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends AppCompatActivity {

    private ViewPager viewPager;
    public static ImageView searchIcon;
    private ImageView backBtnImage;
    private Adapter adapter;
    public static ProgressBar progressBar;
    private EditText searchEditText;
    public static int position;
    public static List<Companion> companionList = new ArrayList<>();
    public static List<Timeline> timelineList = new ArrayList<>();
    public static Plan plan;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_search_search_activity);

        viewPager = findViewById(R.id.container);
        TabLayout tabLayout = findViewById(R.id.tabs);
        // Linking the tabs before the adapter exists works because the tabs are filled from the
        // adapter's page titles once setAdapter runs in createViewPager.
        tabLayout.setupWithViewPager(viewPager);
        createViewPager(viewPager);
        progressBar = findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.GONE);
        searchEditText = findViewById(R.id.search_edit_text);
        backBtnImage = findViewById(R.id.back_icon);
        searchIcon = findViewById(R.id.search_plan_icon);
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search is routed by the label of whichever tab is selected, so it always
                // targets the visible page.
                onSearch(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString());
            }
        });
        backBtnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting another tab reruns the search on the new page with the current text,
                // while reselecting the same tab does nothing.
                onSearch(tab.getText().toString());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

    }

    /**
     * Routes the text in searchEditText to the fragment behind the named tab; without a network it
     * only shows a toast and leaves the progress bar and icon untouched.
     */
    private void onSearch(String tabName) {
        if (TextUtils.isEmpty(tabName)) {
            return;
        }

        if (Utils.isNetAvailable(getApplicationContext())) {
            progressBar.setVisibility(View.VISIBLE);
            searchIcon.setVisibility(View.GONE);
            // A label other than the three cases matches nothing, yet the progress bar stays
            // visible and the icon stays hidden.
            switch (tabName) {
                // The cast relies on index 0 holding SearchPlacesFragment; getItem returns the
                // instance the pager shows, because instantiateItem stores it.
                case "Places":
                    ((SearchPlacesFragment) adapter.getItem(0)).searchPlace(searchEditText.getText().toString());
                    break;

                case "Friends":
                    ((SearchFriendsFragment) adapter.getItem(1)).searchFriend(searchEditText.getText().toString());
                    break;

                case "Plans":
                    // Joins every category from plans_fab_categories with a leading comma, so
                    // categories a and b give ",a,b"; the plans search always receives the full
                    // set.
                    String[] categories = getResources().getStringArray(R.array.plans_fab_categories);
                    String allCategories = "";
                    for (String category : categories) {
                        allCategories += "," + category;
                    }
                    ((SearchPlansFragment) adapter.getItem(2)).searchPlans(searchEditText.getText().toString(), allCategories);
                    break;

            }
        } else Toast.makeText(this, "Check internet connection!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // Always reports RESULT_OK to the caller, whether or not a search ran, then closes; the
        // back icon goes through this same path.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Fragments and titles sit in parallel lists, so index i in one list matches index i in the
     * other. getItem returns the stored instance rather than a new one; instantiateItem stores
     * the instance the pager actually shows, including one restored after recreation.
     */
    public static class Adapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // This uses set rather than add, so the slot must already exist from addFragment or an
            // IndexOutOfBoundsException follows. Swapping in the pager's instance keeps getItem,
            // and the casts in onSearch, pointing at the fragment on screen, even after recreation
            // restores fragments other than those built in createViewPager.
            mFragmentList.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // The page count equals the number of addFragment calls, which is three here.
            return mFragmentList.size();
        }

        /**
         * Called in createViewPager before setAdapter, which fixes the indices as Places 0,
         * Friends 1 and Plans 2.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    private void createViewPager(ViewPager viewPager) {
        adapter = new Adapter(getSupportFragmentManager());
        adapter.addFragment(SearchPlacesFragment.newInstance(1), "Places");
        adapter.addFragment(SearchFriendsFragment.newInstance(1), "Friends");
        adapter.addFragment(SearchPlansFragment.newInstance(1), "Plans");
        viewPager.setAdapter(adapter);
    }


}
