/*
 * Checks the unread-notification badge on the main screen's bottom bar: a notification row saved
 * for the user shows as a count on the fourth tab, and opening that tab clears the badge. The
 * user, the static uid, the last-read preference and the row are all set before the activity is
 * built.
 */
package asd.makemyplan.main.activities;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.parse.ParseObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import asd.makemyplan.ParseTestSupport;
import asd.makemyplan.R;
import asd.makemyplan.common.constants.Constants;
import asd.makemyplan.common.models.Notification;

@RunWith(RobolectricTestRunner.class)
public class MainActivityBottomBarTest {

    @Test
    public void unreadNotificationsBadgeTheTabAndOpeningItClearsIt() {
        ParseTestSupport.reinitParse(RuntimeEnvironment.getApplication());
        FirebaseUser user = FirebaseAuth.getInstance().signIn("Nila", "nila" + System.nanoTime() + "@example.test").getResult();
        Constants.CURRENT_USER_UID = user.getUid();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(Constants.PREF_KEY_LAST_NOTIFICATION_READ_ON, "1").apply();
        ParseObject row = new Notification(user.getUid(), "ravi-uid", "Ravi", "ravi", "", false, Constants.NOTIFICATION_TYPE_FOLLOWING, "").getParseObject();
        ParseTestSupport.save(row);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AHBottomNavigation bar = activity.findViewById(R.id.bottom_navigation);
        // The badge is the second child of the tab's view; its visibility and text carry the
        // count.
        TextView badge = (TextView) tab(bar, 3).getChildAt(1);
        ParseTestSupport.await("badge on the notifications tab", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());

        ViewPager pager = activity.findViewById(R.id.view_pager);
        tab(bar, 3).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertEquals(View.GONE, badge.getVisibility());
        // Tapping the tab at index 2 leaves the pager on page 3, so in this state that tab does
        // not switch pages.
        tab(bar, 2).performClick();
        assertEquals(3, pager.getCurrentItem());
    }

    /**
     * Reaches into the bar's view tree: its first child holds one child view per tab in tab order,
     * so position 3 is the fourth tab.
     */
    private static ViewGroup tab(AHBottomNavigation bar, int position) {
        return (ViewGroup) ((ViewGroup) bar.getChildAt(0)).getChildAt(position);
    }
}
