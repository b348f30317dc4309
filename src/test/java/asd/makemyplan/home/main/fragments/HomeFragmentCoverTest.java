/*
 * Checks the home page's cover photo. With a stored cover key of 4, the drawer header shows the
 * image for sig=4. Choosing the change-cover item then shows the image for sig=5 and stores 5 as
 * the new key. The test records image requests, builds the main screen and takes the home fragment
 * at view pager position 4. It then compares the colour in the cover view with the colour
 * ImageTestSupport gives for each URL.
 */
package asd.makemyplan.home.main.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import asd.makemyplan.ImageTestSupport;
import asd.makemyplan.ParseTestSupport;
import asd.makemyplan.R;
import asd.makemyplan.common.constants.Constants;
import asd.makemyplan.main.activities.MainActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeFragmentCoverTest {

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    @Test
    public void changeCoverShowsTheNextCoverAndStoresItsKey() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ParseTestSupport.reinitParse(app);
        FirebaseUser user = FirebaseAuth.getInstance().signIn("Kavi", "kavi" + System.nanoTime() + "@example.test").getResult();
        Constants.CURRENT_USER_UID = user.getUid();
        Constants.CURRENT_USER_DISPLAY_NAME = user.getDisplayName();
        Constants.CURRENT_USER_EMAIL = user.getEmail();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // commit() writes synchronously, unlike apply(), so the key is stored before the activity
        // is built.
        prefs.edit().putLong(Constants.UNIQUE_PROFILE_COVER_IMAGE_CACHE_KEY, 4).commit();
        List<String> requests = ImageTestSupport.recordImageRequests(app);
        // The cover URLs are built from the base in this string resource, so the expected URLs
        // follow whatever the resource holds.
        String photos = app.getString(R.string.cover_photo_service_url);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper runs the work posted during setup, so the fragments have views
        // when getItem is used.
        shadowOf(Looper.getMainLooper()).idle();
        HomeFragment home = (HomeFragment) ((FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter()).getItem(4);
        NavigationView nav = home.getView().findViewById(R.id.nav_view);
        ImageView cover = nav.getHeaderView(0).findViewById(R.id.cover_photo);
        int first = ImageTestSupport.colourAt(photos + "collection/516172/800x600?sig=4");
        // Comparing through Integer.valueOf(first).equals(..) keeps the check false, not throwing,
        // while colourShown returns null.
        ParseTestSupport.await("the cover", () -> Integer.valueOf(first).equals(ImageTestSupport.colourShown(cover)));

        // The account header is clicked first so that the menu id looked up next is found in the
        // drawer.
        nav.getHeaderView(0).findViewById(R.id.manage_account_linear_layout).performClick();
        nav.getMenu().performIdentifierAction(1, 0); // "Change cover image"
        int next = ImageTestSupport.colourAt(photos + "collection/516172/800x600?sig=5");
        ParseTestSupport.await("the new cover", () -> Integer.valueOf(next).equals(ImageTestSupport.colourShown(cover)));
        // The request list is the failure message, so a missing sig=5 request shows every URL that
        // was asked.
        assertTrue(requests.toString(), requests.contains(photos + "collection/516172/800x600?sig=5"));
        // The stored key moves from 4 to 5, one step for the one change.
        assertEquals(5, prefs.getLong(Constants.UNIQUE_PROFILE_COVER_IMAGE_CACHE_KEY, 0));
    }
}
