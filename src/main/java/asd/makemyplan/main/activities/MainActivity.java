/*
 * Hosts the signed-in user's main screen: a five-page view pager driven by a bottom navigation
 * bar, plus a floating button that opens plan creation. onCreate leaves at once if no user id is
 * set; otherwise it starts a background loop that waits for network time, loads the cached name
 * and picture from preferences, starts app services, then wires the navigation bar to the pager.
 * The create button and tab listener run on the UI thread, while time fetching runs on worker
 * threads that report back through showSnackBar and blockCheck, which post to the UI thread. The
 * pager's current fragment is cached here and fetched again from the adapter as pages change.
 */
package asd.makemyplan.main.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import asd.makemyplan.R;
import asd.makemyplan.common.constants.Constants;
import asd.makemyplan.common.database.ParseDatabaseHelper;
import asd.makemyplan.common.database.SqliteDatabaseHelper;
import asd.makemyplan.common.utils.Utils;
import asd.makemyplan.home.main.fragments.HomeFragment;
import asd.makemyplan.home.plans.view.activities.CreatePlanActivity;
import asd.makemyplan.main.adapters.ViewPagerAdapter;
import asd.makemyplan.notification.fragment.NotificationsFragment;
import asd.makemyplan.notification.services.NotificationsService;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationAdapter;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationViewPager;
import com.crashlytics.android.Crashlytics;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.medavox.library.mutime.MuTime;

import io.fabric.sdk.android.Fabric;

import java.util.Calendar;

public class MainActivity extends AppCompatActivity {

    private FloatingActionButton createPlanFab;
    /**
     * Public static state, so its values belong to the process rather than to one instance of this
     * activity.
     */
    public static int notificationCount;
    public static boolean isPlanAdded = false;

    /**
     * Assigned in onCreate; it stays null until this activity has been created.
     */
    public static AHBottomNavigation bottomNavigation;
    private int[] tabColors;
    private ViewPagerAdapter adapter;
    private AHBottomNavigationAdapter navigationAdapter;
    private AHBottomNavigationViewPager viewPager;
    /**
     * Cached copy of the adapter's current fragment; it can be null until the pager has set a
     * primary item.
     */
    private Object currentFragment;
    /**
     * Holds the most recently shown snackbar, and each showSnackBar call replaces it.
     */
    Snackbar snackbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        // Without a user id nothing below can work, so the activity closes. The empty-string test
        // is written first, which makes it null-safe.
        if ("".equals(Constants.CURRENT_USER_UID) || Constants.CURRENT_USER_UID == null) {
            Log.d("mmp", "MainActivity : Constants.CURRENT_USER_UID is NULL");
            finish();
            return;
        }
        // Started first so the time fetch can run while the rest of the screen is set up.
        initTrueTime();
        Constants.CURRENT_USER_USER_NAME = (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("CURRENT_USER_USER_NAME", null));
        Constants.CURRENT_USER_PROFILE_PIC = (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("CURRENT_USER_PROFILE_PIC", null));
        if (TextUtils.isEmpty(Constants.CURRENT_USER_PROFILE_PIC))
            Log.d("addActivityCrash", "Profile pic is null");

        // Runs before startAppServices so that helper has a context before any service starts.
        ParseDatabaseHelper.setContext(getApplicationContext());
        /* Fabric initilization, sql db init and start service*/
        startAppServices();
        bottomNavigation = findViewById(R.id.bottom_navigation);
        viewPager = findViewById(R.id.view_pager);
        createPlanFab = findViewById(R.id.create_plan_fab);

        //Bottom Navigation initilization.
        bottomNavigationInitilization();
        // A limit of five covers every page of the five-page adapter, so no page is destroyed
        // while switching tabs.
        viewPager.setOffscreenPageLimit(5);
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Probably still null here, since no primary item has been set yet; the tab listener
        // fetches it again while it stays null.
        currentFragment = adapter.getCurrentFragment();

        createPlanFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocking is checked against MuTime's time. If that time is not yet known, a
                // worker thread fetches server time, waits one second if the time has still not
                // arrived, then checks once more before showing an error.
                if (MuTime.hasTheTime())
                    blockCheck();
                else if (Utils.isNetAvailable(getApplicationContext())) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Utils.getServerTime(getApplicationContext());
                                if (!MuTime.hasTheTime())
                                    Thread.sleep(1000);
                                if (MuTime.hasTheTime())
                                    blockCheck();
                                else
                                    showSnackBar("Something went wrong. Try again", R.color.colorError, Snackbar.LENGTH_LONG);
                            } catch (Exception e) {
                                e.printStackTrace();
                                showSnackBar("Something went wrong. Try again", R.color.colorError, Snackbar.LENGTH_LONG);
                            }
                        }
                    }).start();
                } else
                    showSnackBar("Check internet connection.", R.color.colorError, Snackbar.LENGTH_LONG);
            }
        });

    }

    private void blockCheck() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Plan creation is allowed only when the stored block-until timestamp is
                    // already in the past. Any exception, for example from a missing user, is
                    // printed and nothing is shown.
                    if (HomeFragment.user.getBlockCreatePlanTill() < MuTime.now()) {
                        Intent createPlanIntent = new Intent(getApplicationContext(), CreatePlanActivity.class);
                        startActivity(createPlanIntent);
                    } else {
                        showSnackBar("You're blocked! Unblocks you in " + Utils.getDateDiffInDayHourMinSec(HomeFragment.user.getBlockCreatePlanTill(), MuTime.now())
                                + ". Reason to block: Plan cancelled.", R.color.colorError, Snackbar.LENGTH_LONG);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void releaseDayCountDown() {
        Calendar calendar;
        final Calendar finalCal;
        finalCal = calendar = Calendar.getInstance();
        calendar.set(2019, Calendar.MAY, 18, 8, 0);
        showSnackBar("", R.color.indigo_A400, Snackbar.LENGTH_LONG);
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    final String cDown = "LIVE IN " + Utils.getCountDown(finalCal.getTimeInMillis(), System.currentTimeMillis());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            snackbar.setText(cDown);
                        }
                    });
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }


    private void bottomNavigationInitilization() {
        // Create items
        navigationAdapter = new AHBottomNavigationAdapter(this, R.menu.menu_bottom_navigation);
        // tabColors is passed as it stands to the navigation setup.
        navigationAdapter.setupWithBottomNavigation(bottomNavigation, tabColors);
        // Inactive and accent colors
        bottomNavigation.setInactiveColor(Color.parseColor("#4b5a6c"));
        bottomNavigation.setAccentColor(getApplicationContext().getResources().getColor(R.color.colorPrimary));
        bottomNavigation.manageFloatingActionButtonBehavior(createPlanFab);
        //Disable Middle Tab
        bottomNavigation.disableItemAtPosition(2);
        bottomNavigation.setItemDisableColor(Color.WHITE);
        bottomNavigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_HIDE);
        // Force to tint the drawable (useful for font with icon for example)
        bottomNavigation.setForceTint(true);
        // Enable the translation
        bottomNavigation.setBehaviorTranslationEnabled(true);
        // Set listener
        bottomNavigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                // Position 3 is the notifications tab. Opening it stores the newest buffered
                // notification's createdAt plus one as the last-read marker; for example, 1000
                // becomes "1001". If the buffer is null or empty, the marker is an empty string.
                // The badge on tab 3 is then cleared.
                if (position == 3) {
                    long readTime = 0;
                    String readTimeStr = "";
                    if (NotificationsFragment.notificationListBuffer != null && NotificationsFragment.notificationListBuffer.size() != 0) {
                        readTime = NotificationsFragment.notificationListBuffer.get(0).getCreatedAt();
                        readTimeStr = readTime + 1 + "";
                    }
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                            .edit().putString(Constants.PREF_KEY_LAST_NOTIFICATION_READ_ON, readTimeStr).apply();
                    bottomNavigation.setNotification("", 3);
                }
                if (currentFragment == null)
                    currentFragment = adapter.getCurrentFragment();
                // Reselecting the current tab is accepted without changing the page.
                if (wasSelected)
                    return true;
                // Tab positions map one to one onto pager indices; false switches the page without
                // the scroll animation.
                viewPager.setCurrentItem(position, false);
                if (currentFragment == null)
                    return true;
                currentFragment = adapter.getCurrentFragment();
                // Every path returns true, so the bar always accepts the selection.
                return true;
            }
        });
    }

    private void startAppServices() {
        Fabric.with(this, new Crashlytics());
        // The instance is discarded, so it is created only for what its constructor does.
        new SqliteDatabaseHelper(this);
        // The service's own static flag stops a second start while it is already running.
        if (!NotificationsService.isServiceStarted)
            startService(new Intent(this, NotificationsService.class));
    }

    /**
     * Posts to the UI thread, so worker threads can call it.
     */
    private void showSnackBar(final String message, final int colorId, final int length) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                snackbar = Snackbar.make(findViewById(R.id.main_coordinate_layout), message, length);
                snackbar.getView().setBackgroundColor(ContextCompat.getColor(getApplicationContext(), colorId));
                snackbar.show();
            }
        });
    }

    /**
     * Does nothing if MuTime already has the time. Otherwise a worker thread loops once per
     * second: with network it starts a further thread to fetch server time, and without network it
     * only logs. It stops as soon as MuTime has the time, or when an exception ends the loop.
     */
    private void initTrueTime() {
        if (!MuTime.hasTheTime()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        do {
                            if (Utils.isNetAvailable(getApplicationContext())) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Utils.getServerTime(getApplicationContext());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                                Log.d("MuTime", "TrueTime:Trying to init..." + System.currentTimeMillis());
                            } else
                                Log.d("MuTime", "TrueTime:Waiting for network" + System.currentTimeMillis());
                            Thread.sleep(1000);
                        } while (!MuTime.hasTheTime());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();

        }

    }


}
