/*
 * Builds the home screen: a navigation drawer whose header shows the signed-in user's profile and
 * a cover image, whose menu lists plan categories with counts, and a content frame that shows the
 * chosen category's fragment. onCreateView starts three queries through startLoadByQuery, and each
 * result comes back to onLoadByQueryCallBack keyed by its request code. The involved-plans and
 * my-plans results refill the static plan lists, and the profile result fills the drawer header.
 * After loading, the counts are recomputed only once both plan queries have reported, tracked by
 * the shared currentTask counter. Tapping the header toggles the menu between plan categories and
 * account actions (change cover, log out, delete account), and is_account_mode decides how a
 * tapped item is handled.
 */
package asd.makemyplan.home.main.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import asd.makemyplan.R;
import asd.makemyplan.common.app.GlideApp;
import asd.makemyplan.common.base.BaseFragment;
import asd.makemyplan.common.constants.Constants;
import asd.makemyplan.common.database.SqliteDatabaseHelper;
import asd.makemyplan.common.models.Companion;
import asd.makemyplan.common.models.Plan;
import asd.makemyplan.common.models.Score;
import asd.makemyplan.common.models.User;
import asd.makemyplan.common.utils.LogUtil;
import asd.makemyplan.common.utils.Utils;
import asd.makemyplan.home.about.fragments.AboutFragment;
import asd.makemyplan.home.account.activities.ViewFollowerActivity;
import asd.makemyplan.home.account.activities.ViewFollowingActivity;
import asd.makemyplan.home.account.activities.ViewScoreHistoryActivity;
import asd.makemyplan.home.plans.main.fragments.CancelledPlansFragment;
import asd.makemyplan.home.plans.main.fragments.CompletedPlansFragment;
import asd.makemyplan.home.plans.main.fragments.InactivePlansFragment;
import asd.makemyplan.home.plans.main.fragments.InvitedPlansFragment;
import asd.makemyplan.home.plans.main.fragments.MyPlansFragment;
import asd.makemyplan.home.plans.main.fragments.OngoingPlansFragment;
import asd.makemyplan.home.plans.main.fragments.RemovedPlansFragment;
import asd.makemyplan.home.plans.main.fragments.RequestedPlansFragment;
import asd.makemyplan.home.plans.main.fragments.UpcomingPlansFragment;
import asd.makemyplan.home.settings.SettingsActivity;
import asd.makemyplan.home.utilities.groupexpenses.GroupExpensesFragment;
import asd.makemyplan.login.activities.LoginActivity;
import asd.makemyplan.main.activities.MainActivity;
import asd.makemyplan.notification.fragment.NotificationsFragment;
import asd.makemyplan.notification.services.NotificationsService;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.parse.DeleteCallback;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

import static asd.makemyplan.common.constants.Constants.CURRENT_USER_UID;
import static asd.makemyplan.common.constants.Constants.PARSE_DB_USER_TABLE;
import static asd.makemyplan.common.constants.Constants.UNIQUE_PROFILE_COVER_IMAGE_CACHE_KEY;

/**
 * Extends BaseFragment, which supplies the inflated view field used throughout and the query
 * callbacks overridden at the end of the class.
 */
public class HomeFragment extends BaseFragment {


    /**
     * Each call replaces the static homeFragment, so getFragment returns the most recently created
     * instance, whichever fragment calls it.
     */
    public static HomeFragment newInstance(int index) {
        homeFragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        homeFragment.setArguments(args);
        return homeFragment;
    }

    /**
     * Request codes passed to startLoadByQuery; onLoadByQueryCallBack switches on them, so the
     * three values must stay distinct.
     */
    private final int INVOLVED_PLANS_REQUEST_CODE = 1;
    private final int MY_PLANS_REQUEST_CODE = 2;
    private final int PROFILE_DATA_REQUEST_CODE = 3;
    private static final int SERVER_TIMEOUT = 10 * 1000;
    private static HomeFragment homeFragment;
    private View navigation_header;
    private FrameLayout fragmentContainer;
    private ImageView coverPhoto;
    private DrawerLayout drawer;
    /**
     * The drawer menu, taken again from nav_view whenever the drawer is opened; the header toggle
     * clears and refills it.
     */
    private Menu menu_navigation;
    /**
     * True while the drawer menu shows the account actions; updateCounter then returns early, and
     * onItemNavigationClicked treats item ids 1 to 3 as actions instead of categories.
     */
    private boolean is_account_mode = false;

    /**
     * Static, so they outlive this fragment instance; each successful load clears and refills
     * them, and the count methods read them. involvedPlansList holds plans whose companionIdList
     * contains the current uid, myPlansList plans whose creatorUid is the current uid, so one plan
     * can be in both.
     */
    public static List<Plan> involvedPlansList = new ArrayList<>();
    public static List<Plan> myPlansList = new ArrayList<>();
    /**
     * Assigned by setProfileData from the latest profile result; static, so it can be read without
     * a reference to this instance.
     */
    public static User user;
    /**
     * Both plan queries, involved and mine, must report before the counts are refreshed;
     * currentTask counts the reports and is reset to 0 when it reaches TOTAL_TASKS.
     */
    final int TOTAL_TASKS = 2;
    int currentTask = 0;
    NavigationView nav_view;
    Snackbar snackbar;
    TextView title;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Starts the involved-plans query first; initNavigationMenu then starts the my-plans
        // query, and loadProfileData comes last because setProfileData reads its views from
        // navigation_header, which initNavigationMenu assigns.
        view = inflater.inflate(R.layout.home_main_profile_fragment, container, false);
        loadInvolvedPlansData();
        initToolbar();
        initNavigationMenu();
        loadProfileData();
        return view;
    }

    @Override
    public Fragment getFragment() {
        // Returns the static instance set by newInstance, not necessarily this object.
        return homeFragment;
    }

    @Override
    public void onLoadByQueryCallBack(List<ParseObject> parseObject, Integer REQUEST_CODE, boolean isFailed) {
        // Each branch handles the result of the matching load method; on failure the plan lists
        // and the header keep their previous contents.
        switch (REQUEST_CODE) {
            case INVOLVED_PLANS_REQUEST_CODE:
                if (!isFailed) {
                    // Cleared so each load replaces the list rather than appending to it; contains
                    // also skips a second object with the same plan id in one result, which would
                    // otherwise inflate the counts.
                    involvedPlansList.clear();
                    for (ParseObject object : parseObject) {
                        Plan plan = new Plan();
                        plan.setParseObject(object);
                        if (!contains(involvedPlansList, plan))
                            involvedPlansList.add(plan);
                    }
                    // Counted on success and failure alike, so a failed query still lets the
                    // refresh happen when the other query reports.
                    updateCounterIfNwTaskIsComplete();
                } else { //handle failed
                    updateCounterIfNwTaskIsComplete();
                }
                break;
            case MY_PLANS_REQUEST_CODE:
                if (!isFailed) {
                    myPlansList.clear();
                    for (ParseObject object : parseObject) {
                        Plan plan = new Plan();
                        plan.setParseObject(object);
                        if (!contains(myPlansList, plan))
                            myPlansList.add(plan);
                    }
                    // The default MyPlansFragment is shown whether the query succeeded or failed,
                    // and on success only after myPlansList has been refilled.
                    initDefaultFragment();
                    updateCounterIfNwTaskIsComplete();
                } else {
                    initDefaultFragment();
                    updateCounterIfNwTaskIsComplete();
                }
                break;
            // Only the first row is used, matching the limit of 1 set in loadProfileData.
            case PROFILE_DATA_REQUEST_CODE:
                LogUtil.logDebug("profile", "case PROFILE_DATA_REQUEST_CODE: isFailed=" + isFailed);
                if (!isFailed) {
                    // This local shadows the static user field; setProfileData is what assigns the
                    // field.
                    User user = new User();
                    user.setParseObject(parseObject.get(0));
                    setProfileData(user);
                }
                break;
        }
    }

    /**
     * The menu button recomputes the counts and takes the menu again each time it opens the
     * drawer, since the plan lists may have been reloaded in the meantime.
     */
    private void initToolbar() {
        ImageButton menuBtn = view.findViewById(R.id.menuBtn);
        title = view.findViewById(R.id.title);
        // Matches the MyPlansFragment that initDefaultFragment puts in the content frame after the
        // my-plans query.
        title.setText("My plans");
        menuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateCounter(nav_view);
                drawer.openDrawer(Gravity.START);
                menu_navigation = nav_view.getMenu();
            }
        });
    }

    private void initNavigationMenu() {

        nav_view = view.findViewById(R.id.nav_view);
        drawer = view.findViewById(R.id.drawer_layout);
        // Locked closed so the drawer cannot be swiped open by the user; openDrawer calls, such as
        // from the menu button, still open it.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        DrawerLayout.DrawerListener listener = new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                // Every close, whether after an item tap or not, restores the bottom navigation
                // held statically by MainActivity.
                MainActivity.bottomNavigation.restoreBottomNavigation();
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        };
        drawer.setDrawerListener(listener);
        nav_view.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        //update toolbar
                        onItemNavigationClicked(menuItem);
                        // Returning true lets NavigationView show the tapped item as selected.
                        return true;
                    }
                });
        // Opens the drawer as soon as the fragment is built and fills the counts from whatever the
        // static lists hold now, which may be data from an earlier load.
        drawer.openDrawer(Gravity.START);
        updateCounter(nav_view);
        menu_navigation = nav_view.getMenu();
        // The counter refresh waits for both plan queries, and this one starts only after nav_view
        // is assigned, so the refresh never runs before the menu exists.
        loadMyPlansData();
        navigation_header = nav_view.getHeaderView(0);
        final ImageButton toggleBtn = navigation_header.findViewById(R.id.bt_account);
        navigation_header.findViewById(R.id.manage_account_linear_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggleArrow returns the new mode, which decides which menu is built; the menu is
                // cleared first so category items and account actions never mix.
                is_account_mode = Utils.toggleArrow(toggleBtn);
                menu_navigation.clear();
                if (is_account_mode) {
                    //account management menu
                    menu_navigation.add(1, 1, 100, "Change cover image").setIcon(R.drawable.image);
                    menu_navigation.add(1, 2, 100, "Log out").setIcon(R.drawable.logout);
                    menu_navigation.add(2, 3, 100, "Delete account").setIcon(R.drawable.delete_outline);
                } else {
                    // Reinflating the menu resource restores the category items; is_account_mode
                    // is already false here, so updateCounter fills their counters instead of
                    // returning early.
                    nav_view.inflateMenu(R.menu.menu_home_navigation_drawer);
                    updateCounter(nav_view);
                }
            }
        });
        coverPhoto = navigation_header.findViewById(R.id.cover_photo);
        // The stored identifier, 0 if never set, is sent as the sig query parameter, so the URL,
        // and the image Glide caches for it, changes only when setCoverPhoto advances the stored
        // value.
        long identifier = PreferenceManager.getDefaultSharedPreferences(getContext())
                .getLong(Constants.UNIQUE_PROFILE_COVER_IMAGE_CACHE_KEY, 0);
        // The memory cache is allowed here, so reopening the screen can reuse the cover already
        // loaded for the same sig.
        GlideApp.with(getContext()).load(getString(R.string.cover_photo_service_url) + "collection/516172/800x600?sig=" + identifier)
                .apply(RequestOptions.centerCropTransform())
                .skipMemoryCache(false)
                .placeholder(R.drawable.place_holder_rectangle)
                .sizeMultiplier(Constants.IMAGE_SIZE_MULTIPLIER)
                .into(coverPhoto);
    }

    /**
     * Finds plans whose companionIdList contains the current uid, newest first, with the
     * timelineList and companionList pointers fetched along with each plan so the counts can read
     * companions without more queries.
     */
    private void loadInvolvedPlansData() {
        List<String> companionUidList = new ArrayList<>();
        companionUidList.add(CURRENT_USER_UID);
        ParseQuery<ParseObject> query = ParseQuery.getQuery(Constants.PARSE_DB_PLAN_TABLE);
        query.include("timelineList");
        query.include("companionList");
        query.whereContainsAll("companionIdList", companionUidList);
        query.orderByDescending("createdAt");
        // With a cached result the cache is read first; otherwise the network is tried, with the
        // cache as the fallback.
        if (!query.hasCachedResult()) {
            query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
        } else {
            query.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
        }
        startLoadByQuery(query, INVOLVED_PLANS_REQUEST_CODE);
    }

    /**
     * Same shape as loadInvolvedPlansData but filtered on creatorUid, so it finds the plans the
     * current user created.
     */
    private void loadMyPlansData() {
        ParseQuery<ParseObject> query = ParseQuery.getQuery(Constants.PARSE_DB_PLAN_TABLE);
        query.whereEqualTo("creatorUid", CURRENT_USER_UID);
        query.include("timelineList");
        query.include("companionList");
        query.orderByDescending("createdAt");
        if (!query.hasCachedResult()) {
            query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
        } else {
            query.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
        }
        startLoadByQuery(query, MY_PLANS_REQUEST_CODE);
    }

    /**
     * Reads the current user's row with its scoreList, limited to one row.
     */
    private void loadProfileData() {
        ParseQuery<ParseObject> query = ParseQuery.getQuery(PARSE_DB_USER_TABLE);
        query.include("scoreList");
        query.whereEqualTo("uid", CURRENT_USER_UID);
        query.setLimit(1);
        // Online, CACHE_THEN_NETWORK lets Parse answer from the cache and then again from the
        // network, so the header can be filled quickly and then refreshed; offline it reads the
        // cache and falls back to the network.
        if (Utils.isNetAvailable(getContext())) {
            query.setCachePolicy(ParseQuery.CachePolicy.CACHE_THEN_NETWORK);
        } else {
            query.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
        }
        LogUtil.logDebug("profile", "loadProfileData();");
        startLoadByQuery(query, PROFILE_DATA_REQUEST_CODE);
    }

    /**
     * Example: the involved query reports, currentTask becomes 1 and nothing is drawn; the
     * my-plans query reports, currentTask becomes 2, the counts are refreshed and currentTask goes
     * back to 0, ready for the next pair.
     */
    private void updateCounterIfNwTaskIsComplete() {
        currentTask++;
        if (currentTask == TOTAL_TASKS) {
            updateCounter(nav_view);
            currentTask = 0;
        }

    }

    /**
     * Replaces the content frame with a MyPlansFragment created by reflection; the two checked
     * exceptions from newInstance are only logged, which leaves the frame as it was.
     */
    private void initDefaultFragment() {
        try {
            getFragmentManager().beginTransaction().replace(R.id.flContent, MyPlansFragment.class.newInstance()).commit();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches by getPlanId with equals rather than by object identity, so two Plan wrappers of the
     * same Parse row count as one; a null list or plan gives false.
     */
    public boolean contains(List<Plan> plans, Plan plan) {
        if (plans == null || plan == null) return false;
        for (Plan plan1 : plans) {
            if (plan1.getPlanId().equals(plan.getPlanId()))
                return true;
        }
        return false;
    }


    /**
     * In category mode the item chooses a fragment, its title becomes the toolbar title and the
     * drawer closes; in account mode the ids added by the header toggle map to actions, and the
     * drawer stays open.
     */
    private void onItemNavigationClicked(final MenuItem menuItem) {
        if (!is_account_mode) {
            selectDrawerItem(menuItem);
            title.setText(menuItem.getTitle());
            drawer.closeDrawers();
        } else {
            CircularImageView user_image = navigation_header.findViewById(R.id.user_image);
            switch (menuItem.getItemId()) {
                case 1:
                    setCoverPhoto();
                    break;
                case 2:
                    onLogout();
                    break;
                case 3:
                    onDeleteAccount();
                    break;
            }
        }
    }

    /**
     * Only the Yes button logs out: local data is forgotten first, on the thread that runs the
     * click, and then a new thread signs out of Firebase and starts LoginActivity.
     */
    private void onLogout() {
        AlertDialog.Builder alertD = new AlertDialog.Builder(getContext());
        alertD.setIcon(R.drawable.logout);
        alertD.setTitle("Log out");
        alertD.setMessage("Are you sure! Do you want to log out?");
        alertD.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertD.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                forgetUserData();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.getFirebaseAuth().signOut();
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        // NEW_TASK together with CLEAR_TASK drops the activities of the existing
                        // task, so Back from the login screen does not return to the home screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }).start();

            }
        });
        alertD.show();
    }

    /**
     * The next user sees none of this user's likes, notifications or live notifications: the
     * SQLite data and the notification list are cleared and the notification service stopped.
     */
    private void forgetUserData() {
        SqliteDatabaseHelper.deleteAllData();
        NotificationsFragment.notificationListBuffer.clear();
        getContext().stopService(new Intent(getContext(), NotificationsService.class));
    }

    /**
     * The deletion runs on a new thread that calls Looper.prepare before building the progress
     * dialog and ends in Looper.loop, which holds that thread until one of the outcome branches
     * calls quitSafely.
     */
    private void onDeleteAccount() {
        AlertDialog.Builder alertD = new AlertDialog.Builder(getContext());
        alertD.setIcon(R.drawable.delete_outline);
        alertD.setTitle("Delete account");
        alertD.setMessage("Are you sure. All data will be deleted and this cannot be reversed! Do you want to delete your account?");
        alertD.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertD.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //show progress
                        Looper.prepare();
                        // Kept so each callback branch can end this thread's loop once the work is
                        // over.
                        final Looper looper = Looper.myLooper();
                        final ProgressDialog progress = new ProgressDialog(getContext());
                        progress.setMessage("Deleting ...");
                        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progress.setIndeterminate(true);
                        progress.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_error));
                        progress.show();
                        // The confirmation dialog is cancelled only after the progress dialog is
                        // showing.
                        dialog.cancel();
                        // Looks up the current user's row by uid, as loadProfileData does, limited
                        // to one row.
                        ParseQuery<ParseObject> query = ParseQuery.getQuery(PARSE_DB_USER_TABLE);
                        query.whereEqualTo("uid", CURRENT_USER_UID);
                        query.setLimit(1);
                        query.findInBackground(new FindCallback<ParseObject>() {
                            @Override
                            public void done(List<ParseObject> list, ParseException e) {
                                // The server user row is deleted first. Only after that succeeds
                                // are the local uid and the preferences cleared, and the user's data
                                // forgotten as at log-out, and then the Firebase user deleted.
                                if (e == null) {
                                    // An empty result means there is no server row for this uid;
                                    // it is handled like a query error further down.
                                    if (list != null && list.size() != 0) {
                                        ParseObject parseUser = list.get(0);
                                        parseUser.deleteInBackground(new DeleteCallback() {
                                            @Override
                                            public void done(ParseException e) {
                                                Log.d("deleteacc", "inside");
                                                if (e == null) {
                                                    // Clearing the default preferences also removes the
                                                    // stored cover-image sig, so the next user's cover
                                                    // URL starts again from 0.
                                                    Constants.CURRENT_USER_UID = "";
                                                    PreferenceManager.getDefaultSharedPreferences(getContext())
                                                            .edit().clear().apply();
                                                    forgetUserData();
                                                    Utils.getFirebaseAuth().getCurrentUser().delete().addOnCompleteListener(new OnCompleteListener<Void>() {
                                                        @Override
                                                        public void onComplete(@NonNull Task<Void> task) {
                                                            // Every outcome of the Firebase delete closes the
                                                            // progress dialog, ends the worker's loop and goes
                                                            // to the login screen.
                                                            progress.cancel();
                                                            looper.quitSafely();
                                                            if (task.isSuccessful()) {
                                                                Toast.makeText(getContext(), "Account is deleted!", Toast.LENGTH_SHORT).show();
                                                            } else {
                                                                // The server row is gone already: signing out
                                                                // lets the next sign-in make a new row, so the
                                                                // delete can be tried again.
                                                                Utils.getFirebaseAuth().signOut();
                                                                Toast.makeText(getContext(), "Something went wrong! Try again.", Toast.LENGTH_SHORT).show();
                                                            }
                                                            Intent intent = new Intent(getContext(), LoginActivity.class);
                                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                            startActivity(intent);
                                                        }
                                                    });
                                                } else {
                                                    // The server delete failed: nothing local has been
                                                    // cleared yet, so the user stays signed in and can
                                                    // try again.
                                                    Toast.makeText(getContext(), "Something went wrong! Try again.", Toast.LENGTH_SHORT).show();
                                                    progress.cancel();
                                                    looper.quitSafely();
                                                }
                                            }
                                        });
                                    } else {
                                        // No row was found for the uid, so nothing was deleted.
                                        Toast.makeText(getContext(), "Something went wrong! Try again.", Toast.LENGTH_SHORT).show();
                                        progress.cancel();
                                        looper.quitSafely();
                                    }
                                } else {
                                    // The lookup itself failed; as with the other failures, the
                                    // dialog closes and the loop ends with nothing deleted.
                                    Toast.makeText(getContext(), "Something went wrong! Try again.", Toast.LENGTH_SHORT).show();
                                    progress.cancel();
                                    looper.quitSafely();
                                }
                            }
                        });
                        // Processes this thread's messages until a branch above calls
                        // looper.quitSafely; each failure branch and the Firebase completion do
                        // so.
                        Looper.loop();
                    }
                }).start();
            }
        });
        alertD.show();
    }

    /**
     * Maps the item id to a fragment class and swaps a new instance into flContent; Settings opens
     * an activity instead and leaves the frame and the checked item unchanged, and any id not
     * listed falls back to OngoingPlansFragment.
     */
    public void selectDrawerItem(MenuItem menuItem) {
        // Create a new fragment and specify the fragment to show based on nav item clicked

        Fragment fragment = null;
        Class fragmentClass;
        Intent intent;
        try {
            switch (menuItem.getItemId()) {
                case R.id.nav_requested:
                    fragmentClass = RequestedPlansFragment.class;
                    break;
                case R.id.nav_cancelled:
                    fragmentClass = CancelledPlansFragment.class;
                    break;
                case R.id.nav_group_expenses:
                    fragmentClass = GroupExpensesFragment.class;
                    break;
                case R.id.nav_invited:
                    fragmentClass = InvitedPlansFragment.class;
                    break;
                case R.id.nav_inactive:
                    fragmentClass = InactivePlansFragment.class;
                    break;
                case R.id.nav_removed:
                    fragmentClass = RemovedPlansFragment.class;
                    break;
                case R.id.nav_ongoing:
                    fragmentClass = OngoingPlansFragment.class;
                    break;
                case R.id.nav_my_plans:
                    fragmentClass = MyPlansFragment.class;
                    break;
                case R.id.nav_upcoming:
                    fragmentClass = UpcomingPlansFragment.class;
                    break;
                case R.id.nav_complete:
                    fragmentClass = CompletedPlansFragment.class;
                    break;
                case R.id.nav_settings:
                    intent = new Intent(getContext(), SettingsActivity.class);
                    getContext().startActivity(intent);
                    fragmentClass = null;
                    break;
                case R.id.nav_about:
                    fragmentClass = AboutFragment.class;
                    break;
                default:
                    fragmentClass = OngoingPlansFragment.class;
                    break;
            }

            if (fragmentClass != null) {
                // Class.newInstance needs an accessible no-argument constructor on each listed
                // fragment; any failure is caught below and only logged, so the frame keeps its
                // current fragment.
                fragment = (Fragment) fragmentClass.newInstance();
                getFragmentManager().beginTransaction().replace(R.id.flContent, fragment).commit();
                // Highlight the selected item
                menuItem.setChecked(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skipped in account mode because the menu then holds only the three action items, and
     * findItem for a category id would return null.
     */
    private void updateCounter(NavigationView navigationView) {
        if (is_account_mode) return;
        Menu menu = navigationView.getMenu();
        // Each category item needs an action view holding a TextView with id text; group expenses
        // gets an empty string instead of a count.
        TextView counter = menu.findItem(R.id.nav_my_plans).getActionView().findViewById(R.id.text);
        counter.setText(getMyPlansCount() + "");
        counter = menu.findItem(R.id.nav_ongoing).getActionView().findViewById(R.id.text);
        counter.setText(getOngoingPlansCount() + "");
        counter = menu.findItem(R.id.nav_upcoming).getActionView().findViewById(R.id.text);
        counter.setText(getUpcomingPlansCount() + "");
        counter = menu.findItem(R.id.nav_inactive).getActionView().findViewById(R.id.text);
        counter.setText(getInactivePlansCount() + "");
        counter = menu.findItem(R.id.nav_complete).getActionView().findViewById(R.id.text);
        counter.setText(getCompletedPlansCount() + "");
        counter = menu.findItem(R.id.nav_invited).getActionView().findViewById(R.id.text);
        counter.setText(getInvitedPlansCount() + "");
        counter = menu.findItem(R.id.nav_requested).getActionView().findViewById(R.id.text);
        counter.setText(getRequestedPlansCount() + "");
        counter = menu.findItem(R.id.nav_cancelled).getActionView().findViewById(R.id.text);
        counter.setText(getCancelledPlansCount() + "");
        counter = menu.findItem(R.id.nav_removed).getActionView().findViewById(R.id.text);
        counter.setText(getRemovedPlansCount() + "");
        counter = menu.findItem(R.id.nav_group_expenses).getActionView().findViewById(R.id.text);
        counter.setText("");
    }

    private int getMyPlansCount() {
        return myPlansList.size();
    }

    /**
     * Counts involved plans in which the current uid's companion entry is JOINED and the current
     * time lies between the plan's start and end; contains keeps a plan from being counted twice
     * when the uid appears in its companion list more than once.
     */
    private int getOngoingPlansCount() {
        final List<Plan> plansList = new ArrayList<>();
        long currentTime = System.currentTimeMillis();
        for (Plan plan : involvedPlansList) {
            List<Companion> companionList = plan.getCompanionList();
            for (Companion companion : companionList)
                if (("JOINED".equals(companion.getJoinStatus())) //compaign join accepted
                        && CURRENT_USER_UID.equals(companion.getUid())  //logged in user is found
                        && isActive(plan)         //everything is active
                        && !contains(plansList, plan))
                    plansList.add(plan);
        }
        return plansList.size();
    }

    /**
     * The complement of the ongoing count among JOINED plans. Example: with start 100 and end 200,
     * a current time of 150 counts as ongoing, while 50 or 250 counts here, so a joined plan that
     * has not started yet is counted both here and as upcoming.
     */
    private int getInactivePlansCount() {
        final List<Plan> plansList = new ArrayList<>();
        for (Plan plan : involvedPlansList) {
            List<Companion> companionList = plan.getCompanionList();
            for (Companion companion : companionList)
                if ("JOINED".equals(companion.getJoinStatus()) //joined found
                        && CURRENT_USER_UID.equals(companion.getUid()) //logged in user is found
                        && !isActive(plan)         //inactive found
                        && !contains(plansList, plan))
                    plansList.add(plan);
        }
        return plansList.size();
    }

    /**
     * Counts JOINED plans whose start is still in the future; the break stops scanning companions
     * once the plan is added, a case the contains check also guards.
     */
    private int getUpcomingPlansCount() {
        final List<Plan> plansList = new ArrayList<>();
        plansList.clear();
        long currentTime = System.currentTimeMillis();
        for (Plan plan : involvedPlansList) {
            List<Companion> companionList = plan.getCompanionList();
            for (Companion companion : companionList)
                if ("JOINED".equals(companion.getJoinStatus()) //joined status
                        && CURRENT_USER_UID.equals(companion.getUid()) //logged in user found
                        && currentTime < plan.getStartDate()           //upcoming found
                        && !contains(plansList, plan)) {
                    plansList.add(plan);
                    break;
                }
        }
        return plansList.size();
    }

    /**
     * Completion comes from the companion status COMPLETED, not from the plan dates, so a past
     * plan whose entry for the current uid is still JOINED counts as inactive rather than
     * completed.
     */
    private int getCompletedPlansCount() {
        final List<Plan> plansList = new ArrayList<>();
        for (Plan plan : involvedPlansList) {
            List<Companion> companionList = plan.getCompanionList();
            for (Companion companion : companionList)
                if ("COMPLETED".equals(companion.getJoinStatus()) //completed status
                        && CURRENT_USER_UID.equals(companion.getUid())    //logged in user found
                        && !contains(plansList, plan)) {
                    plansList.add(plan);
                }
        }
        return plansList.size();
    }

    /**
     * Invited, requested, cancelled and removed counts share one pattern: a plan counts once if
     * any companion entry for the current uid has exactly that status string.
     */
    private int getInvitedPlansCount() {
        final List<Plan> plansList = new ArrayList<>();
        for (Plan plan : involvedPlansList) {
            List<Companion> companionList = plan.getCompanionList();
            for (Companion companion : companionList)
                if ("INVITED".equals(companion.getJoinStatus())        //invited status
                        && CURRENT_USER_UID.equals(companion.getUid())  //logged in user found
                        && !contains(plansList, plan))
                    plansList.add(plan);
        }
        return plansList.size();
    }

    private int getRequestedPlansCount() {
        final List<Plan> plansList = new ArrayList<>();
        for (Plan plan : involvedPlansList) {
            List<Companion> companionList = plan.getCompanionList();
            for (Companion companion : companionList)
                if ("REQUESTED".equals(companion.getJoinStatus())    //requested status
                        && CURRENT_USER_UID.equals(companion.getUid())    //loggedinuser found
                        && !contains(plansList, plan))
                    plansList.add(plan);
        }
        return plansList.size();
    }

    private int getCancelledPlansCount() {
        final List<Plan> plansList = new ArrayList<>();
        for (Plan plan : involvedPlansList) {
            List<Companion> companionList = plan.getCompanionList();
            for (Companion companion : companionList)
                if ("CANCELLED".equals(companion.getJoinStatus())    //cancelled status
                        && CURRENT_USER_UID.equals(companion.getUid())    //loggedinuser found
                        && !contains(plansList, plan))
                    plansList.add(plan);
        }
        return plansList.size();
    }

    private int getRemovedPlansCount() {
        final List<Plan> plansList = new ArrayList<>();
        for (Plan plan : involvedPlansList) {
            List<Companion> companionList = plan.getCompanionList();
            for (Companion companion : companionList)
                if ("REMOVED".equals(companion.getJoinStatus()) //removed status
                        && CURRENT_USER_UID.equals(companion.getUid()) //loggedinuser found
                        && !contains(plansList, plan))
                    plansList.add(plan);
        }
        return plansList.size();
    }

    /**
     * Stores the cover-image sig, writing 1 in place of 0. Example: a failed change from a stored
     * 0 saves 1, while a failed change from a stored 5 leaves 5.
     */
    private void setCacheKeyInSharedPref(long uniqueIdentifierForProfileCoverCache) {
        if (uniqueIdentifierForProfileCoverCache == 0) {
            PreferenceManager.getDefaultSharedPreferences(getContext())
                    .edit().putLong(Constants.UNIQUE_PROFILE_COVER_IMAGE_CACHE_KEY, 1)
                    .apply();
        } else {
            PreferenceManager.getDefaultSharedPreferences(getContext())
                    .edit().putLong(Constants.UNIQUE_PROFILE_COVER_IMAGE_CACHE_KEY, uniqueIdentifierForProfileCoverCache)
                    .apply();
        }
    }

    /**
     * Requests the cover for the stored sig plus one, with the memory cache skipped and the
     * current cover kept as placeholder; the stored sig advances only on success, so the next load
     * in initNavigationMenu asks for the URL that was last shown.
     */
    private void setCoverPhoto() {
        try {
            Toast.makeText(getContext(), "Changing cover image ...", Toast.LENGTH_LONG).show();
            final long uniqueIdentifierForProfileCoverCache = PreferenceManager.getDefaultSharedPreferences(getContext())
                    .getLong(UNIQUE_PROFILE_COVER_IMAGE_CACHE_KEY, 0);
            // Example: a stored 4 loads sig=5; on success 5 is stored, and on failure 4 is kept.
            GlideApp.with(getContext()).load(getString(R.string.cover_photo_service_url) + "collection/516172/800x600?sig=" + (1 + uniqueIdentifierForProfileCoverCache))
                    .apply(RequestOptions.centerCropTransform())
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(coverPhoto.getDrawable())
                    .skipMemoryCache(true)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            //update cache if fail
                            setCacheKeyInSharedPref(uniqueIdentifierForProfileCoverCache);
                            Toast.makeText(getContext(), "Check your internet connection!", Toast.LENGTH_SHORT).show();
                            // Returning false lets Glide go on and update the target as usual; the
                            // same holds for the success listener below.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            //update cache if doesnot fail
                            setCacheKeyInSharedPref(uniqueIdentifierForProfileCoverCache + 1);
                            return false;
                        }
                    })
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .sizeMultiplier(Constants.IMAGE_SIZE_MULTIPLIER)
                    .into(coverPhoto);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The dates are compared with System.currentTimeMillis, so they are read as epoch
     * milliseconds; both ends are inclusive.
     */
    private boolean isActive(Plan plan) {
        long currentTime = System.currentTimeMillis();
        return currentTime <= plan.getEndDate() && currentTime >= plan.getStartDate();
    }

    /**
     * Assigns the static user and wires the header's score-history, followers and following rows;
     * a repeated call only replaces the listeners and texts.
     */
    private void setProfileData(User user) {
        this.user = user;
        LogUtil.logDebug("profile", "setProfileData()");
        CircularImageView profileImage = navigation_header.findViewById(R.id.user_image);
        TextView nameText = navigation_header.findViewById(R.id.user_name);
        TextView idText = navigation_header.findViewById(R.id.user_id);
        TextView scoreText = navigation_header.findViewById(R.id.score_text);
        LinearLayout scoreHistoryLayout = navigation_header.findViewById(R.id.score_history_layout);
        LinearLayout followersLayout = navigation_header.findViewById(R.id.followers_layout);
        LinearLayout followingLayout = navigation_header.findViewById(R.id.following_layout);
        scoreHistoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ViewScoreHistoryActivity.class);
                startActivity(intent);
            }
        });
        followersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ViewFollowerActivity.class);
                startActivity(intent);
            }
        });
        followingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ViewFollowingActivity.class);
                startActivity(intent);
            }
        });
        // The score text is the sum of all entries in the score list. Example: scores 10, 5 and 3
        // show 18; an empty list shows 0.
        int totalScore = 0;
        for (Score score : user.getScoreList()) {
            totalScore += score.getScore();
        }
        scoreText.setText(totalScore + "");
        // Glide shows a low-quality thumbnail first and keeps both the source and the resized
        // image in the disk cache.
        GlideApp.with(getContext()).load(user.getProfilePicUrl())
                .thumbnail(Constants.THUMBNAIL_IMAGE_QUALITY.floatValue())
                .sizeMultiplier(Constants.IMAGE_SIZE_MULTIPLIER)
                .placeholder(R.drawable.place_holder_circular)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(profileImage);
        nameText.setText(user.getDisplayName());
        // The user name is shown with an @ prefix, while the display name is shown as stored.
        idText.setText("@" + user.getUserName());
    }

    @Override
    public void setBaseFragmentViews() {

    }

    /**
     * No work here; this fragment's results arrive through onLoadByQueryCallBack instead.
     */
    @Override
    public void onLoadingCompleteCallBack(List<ParseObject> parseObject, boolean isFailed) {

    }

    @Override
    public ParseQuery<ParseObject> getParseQuery() {
        // Returns null; the queries are built in the load methods instead.
        return null;
    }
}
