/*
 * Drives sign-in through the login screen under Robolectric and checks what it leaves behind: the
 * started activity, the static current-user uid, a single USERS row keyed by the auth uid, and the
 * user name and picture in default preferences. Each test starts from a re-initialised Parse
 * client and a signed-out FirebaseAuth, so one test's session is not read as another's.
 */
package asd.makemyplan.login.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import asd.makemyplan.ParseTestSupport;
import asd.makemyplan.R;
import asd.makemyplan.common.constants.Constants;
import asd.makemyplan.main.activities.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Runs before every test; the sign-out here is what lets the empty-email test expect
     * getCurrentUser to be null.
     */
    @Before
    public void setUp() {
        ParseTestSupport.reinitParse(RuntimeEnvironment.getApplication());
        FirebaseAuth.getInstance().signOut();
    }

    @Test
    public void signingInWritesTheUserRowAndPreferencesAndOpensMain() {
        // The nanosecond suffix gives every run its own e-mail, so the row count of one below
        // cannot be spoiled by rows that earlier runs saved.
        String email = "asha" + System.nanoTime() + "@example.test";
        Intent next = ParseTestSupport.signIn("Asha Rao", email);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertEquals(uid, Constants.CURRENT_USER_UID);
        List<ParseObject> rows = userRows(uid);
        assertEquals(1, rows.size());
        assertEquals("Asha Rao", rows.get(0).getString("displayName"));
        assertEquals(email, rows.get(0).getString("email"));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // The user name is never passed to signIn; the test only requires the stored preference to
        // match whatever the row holds.
        assertEquals(rows.get(0).getString("userName"), prefs.getString("CURRENT_USER_USER_NAME", null));
        assertNotNull(prefs.getString("CURRENT_USER_PROFILE_PIC", null));
    }

    @Test
    public void signingInAgainRefreshesTheSameRow() {
        String email = "ravi" + System.nanoTime() + "@example.test";
        ParseTestSupport.signIn("Ravi", email);
        // Signing out between the two sign-ins makes the second a fresh login with the same
        // e-mail; one row afterwards proves the existing row was updated rather than a second
        // added, and the display name shows the update took the new value.
        FirebaseAuth.getInstance().signOut();
        ParseTestSupport.signIn("Ravi Kumar", email);

        List<ParseObject> rows = userRows(FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertEquals(1, rows.size());
        assertEquals("Ravi Kumar", rows.get(0).getString("displayName"));
    }

    @Test
    public void anEmptyEmailIsRefused() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.name_edit_text)).setText("Asha Rao");
        // No e-mail is typed, so the click must stop before any auth call: nothing starts, nobody
        // is signed in, and a toast gives the reason.
        activity.findViewById(R.id.sign_in_button).performClick();

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals("E-mail can't be empty.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * findInBackground answers through a callback, so the list is passed out through an
     * AtomicReference and the awaited condition is simply that the callback has set it.
     */
    private static List<ParseObject> userRows(String uid) {
        AtomicReference<List<ParseObject>> rows = new AtomicReference<>();
        ParseQuery.getQuery("USERS").whereEqualTo("uid", uid).findInBackground((objects, e) -> rows.set(objects));
        ParseTestSupport.await("USERS rows", () -> rows.get() != null);
        return rows.get();
    }
}
