/*
 * Robolectric tests that drive SearchActivity as a user would. Each test signs in with an address
 * unique to the run and stores a current location in the default shared preferences. It then types
 * a query into the search field, clicks the search icon and waits until the icon is visible again.
 * Last, it reads the recycler view inside the container. The first test also clears downloaded
 * place data beforehand and checks the single row's text; the second recreates the activity before
 * searching.
 */
package asd.makemyplan.search.search.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import asd.makemyplan.ParseTestSupport;
import asd.makemyplan.R;
import asd.makemyplan.common.constants.Constants;
import asd.makemyplan.common.database.SqliteDatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void thePlacesTabFindsAPlaceNotCachedThroughThePlaceSearch() {
        Application app = RuntimeEnvironment.getApplication();
        // The System.nanoTime() suffix gives every run a different e-mail address.
        FirebaseAuth.getInstance().signIn("Joy", "joy" + System.nanoTime() + "@example.test");
        SqliteDatabaseHelper.clearPreviousDownloadedPlaceData(app);
        // commit() writes synchronously, so the coordinates are stored before the activity is
        // built below; apply() would write in the background.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(Constants.PREF_KEY_CURRENT_USER_LOCATION_COORDINATES, "12.9422,77.5737").commit();
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // and can be clicked.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();

        ((EditText) search.findViewById(R.id.search_edit_text)).setText("lalbagh");
        search.findViewById(R.id.search_plan_icon).performClick();
        // The icon being visible again is what the test takes as the end of the search; the
        // assertions below read the list only after that.
        ParseTestSupport.await("the search", () -> search.findViewById(R.id.search_plan_icon).getVisibility() == View.VISIBLE);

        // Searching under container limits the lookup to views inside it, not any other view with
        // the recycler_view id.
        RecyclerView places = search.findViewById(R.id.container).findViewById(R.id.recycler_view);
        assertEquals(1, places.getAdapter().getItemCount());
        View place = places.getChildAt(0);
        assertEquals("Lalbagh Botanical Garden", ((TextView) place.findViewById(R.id.title)).getText().toString());
        // The trailing comma is part of the expected text, so the exact joined address format is
        // checked.
        assertEquals("Mavalli, Bengaluru, Karnataka, 560004, India,", ((TextView) place.findViewById(R.id.location_text)).getText().toString());
        // Only the suffix is checked because the number depends on the distance computed from the
        // stored location.
        assertTrue(((TextView) place.findViewById(R.id.distance)).getText().toString().endsWith(" Km away"));
    }

    @Test
    public void aSearchAfterTheScreenIsRecreatedFillsTheShownTab() {
        Application app = RuntimeEnvironment.getApplication();
        FirebaseAuth.getInstance().signIn("Joy", "joy" + System.nanoTime() + "@example.test");
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(Constants.PREF_KEY_CURRENT_USER_LOCATION_COORDINATES, "12.9422,77.5737").commit();
        // recreate() tears the set-up activity down and rebuilds it, and get() returns the new
        // instance, so the search runs on the recreated screen.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().recreate().get();

        ((EditText) search.findViewById(R.id.search_edit_text)).setText("lalbagh");
        search.findViewById(R.id.search_plan_icon).performClick();
        ParseTestSupport.await("the search", () -> search.findViewById(R.id.search_plan_icon).getVisibility() == View.VISIBLE);
        RecyclerView places = search.findViewById(R.id.container).findViewById(R.id.recycler_view);
        assertEquals(1, places.getAdapter().getItemCount());
    }
}
