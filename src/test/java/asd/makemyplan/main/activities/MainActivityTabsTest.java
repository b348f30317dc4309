/*
 * Builds the main screen for a freshly signed-in user and checks that pager tabs 0, 1, 3 and 4
 * each hold their expected first fragment, added and attached to the window, then that the feed
 * list fills from Parse. A public plan by another creator is saved first so the feed has at least
 * one row. Tab 2 is not checked, which the null in the expected-class array marks.
 */
package asd.makemyplan.main.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.parse.ParseObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import asd.makemyplan.ParseTestSupport;
import asd.makemyplan.R;
import asd.makemyplan.common.constants.Constants;
import asd.makemyplan.feed.fragments.FeedFragment;
import asd.makemyplan.home.main.fragments.HomeFragment;
import asd.makemyplan.notification.fragment.NotificationsFragment;
import asd.makemyplan.search.main.fragments.SearchFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTabsTest {

    @Test
    public void eachTabShowsItsFirstScreenAndTheFeedShowsPublicPlans() {
        ParseTestSupport.reinitParse(RuntimeEnvironment.getApplication());
        FirebaseUser user = FirebaseAuth.getInstance().signIn("Meera", "meera" + System.nanoTime() + "@example.test").getResult();
        // These static Constants fields are set by hand, before the activity is built.
        Constants.CURRENT_USER_UID = user.getUid();
        Constants.CURRENT_USER_DISPLAY_NAME = user.getDisplayName();
        Constants.CURRENT_USER_EMAIL = user.getEmail();

        ParseObject plan = new ParseObject(Constants.PARSE_DB_PLAN_TABLE);
        plan.put("name", "Sunrise trek");
        plan.put("privacy", Constants.PRIVACY_ANYONE);
        plan.put("creatorUid", "someone-else");
        plan.put("startDate", System.currentTimeMillis());
        // One hour after the start time, so the plan spans a non-empty range.
        plan.put("endDate", System.currentTimeMillis() + 3_600_000L);
        // Empty lists are stored for companions and timeline rather than leaving the fields unset.
        plan.put("companionList", new ArrayList<>());
        plan.put("timelineList", new ArrayList<>());
        ParseTestSupport.save(plan);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Running pending main-looper tasks lets the pager attach its fragments before they are
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter();
        Class<?>[] firstScreens = {FeedFragment.class, SearchFragment.class, null, NotificationsFragment.class, HomeFragment.class};
        for (int position : new int[]{0, 1, 3, 4}) {
            // The loop relies on getItem returning the fragment already added to the pager; a new,
            // unattached instance would fail the isAdded check.
            Fragment page = adapter.getItem(position);
            assertEquals(firstScreens[position], page.getClass());
            assertTrue("tab " + position, page.isAdded() && page.getView() != null && page.getView().isAttachedToWindow());
        }

        RecyclerView list = adapter.getItem(0).getView().findViewById(R.id.recycler_view);
        // The feed fills in the background, so the condition is the adapter's count turning
        // positive before the list's visibility is checked.
        ParseTestSupport.await("the feed's public plans", () -> list.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, list.getVisibility());
    }
}
