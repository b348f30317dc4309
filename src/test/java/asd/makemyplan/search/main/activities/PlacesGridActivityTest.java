/*
 * Exercises the places grid opened from the search tab. The first test taps the eat shortcut with
 * a stored location, then checks that places are stored through SqliteDatabaseHelper under the eat
 * categories, that the grid shows a first page of 50, that the first card's image URL is stored
 * and its picture drawn, and that scrolling to the bottom lists the rest. The second opens plan
 * ideas without a location and still expects items. Native graphics mode lets drawn colours be
 * read back, and Glide is torn down after every test.
 */
package asd.makemyplan.search.main.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import asd.makemyplan.ImageTestSupport;
import asd.makemyplan.ParseTestSupport;
import asd.makemyplan.R;
import asd.makemyplan.common.constants.Constants;
import asd.makemyplan.common.database.SqliteDatabaseHelper;
import asd.makemyplan.common.models.Place;
import asd.makemyplan.search.main.fragments.SearchFragment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlacesGridActivityTest {

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    @Test
    public void theEatShortcutShowsPlacesFromThePlaceSearchStoresThemWithImagesAndPagesOnScrolling() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FirebaseAuth.getInstance().signIn("Uma", "uma" + System.nanoTime() + "@example.test");
        // Clearing the place tables first makes the stored count below come from this test's
        // search alone.
        SqliteDatabaseHelper.clearPreviousDownloadedPlaceData(app);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(Constants.PREF_KEY_CURRENT_USER_LOCATION_COORDINATES, "12.9716,77.5946").commit();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A bare AppCompatActivity hosts the fragment, added with commitNow so its views exist for
        // the click below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SearchFragment()).commitNow();

        host.findViewById(R.id.eat_fab).performClick();
        // The shortcut starts the grid by intent; that same intent builds the real activity, so
        // its extras are the ones the shortcut set.
        Intent started = shadowOf(host).getNextStartedActivity();
        PlacesGridActivity grid = Robolectric.buildActivity(PlacesGridActivity.class, started).setup().get();
        RecyclerView list = grid.findViewById(R.id.recycler_view);
        ParseTestSupport.await("the first page", () -> list.getChildCount() > 0);

        List<Place> stored = new ArrayList<>();
        for (String category : app.getResources().getStringArray(R.array.eat_fab_categories))
            stored.addAll(SqliteDatabaseHelper.getDataForSelectedCategory(app, category));
        // More than 50 stored but exactly 50 shown is what shows the grid pages its data: with,
        // say, 73 stored places the grid lists 50 first and 73 after the scroll.
        assertTrue("stored: " + stored.size(), stored.size() > 50);
        assertEquals(50, list.getAdapter().getItemCount());

        String firstName = ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString();
        ImageView firstImage = list.getChildAt(0).findViewById(R.id.slider_image);
        String[] imageUrl = new String[1];
        // The stored URL is found by matching the first card's title among Restaurant rows; the
        // loop keeps the last match, and the wait lasts until a match has a low-quality image URL.
        ParseTestSupport.await("the first place's image stored", () -> {
            for (Place place : SqliteDatabaseHelper.getDataForSelectedCategory(app, "Restaurant"))
                if (place.getPlaceName().equals(firstName)) imageUrl[0] = place.getLowQualityImgUrl();
            return imageUrl[0] != null;
        });
        assertTrue(imageUrl[0], imageUrl[0].startsWith("http://127.0.0.1:8090/photos/place/"));
        // The wait compares the colour ImageTestSupport reports for the stored URL with the one it
        // reads from the card's view.
        int colour = ImageTestSupport.colourAt(imageUrl[0]);
        ParseTestSupport.await("the first place's image shown", () -> Integer.valueOf(colour).equals(ImageTestSupport.colourShown(firstImage)));

        NestedScrollView scroll = grid.findViewById(R.id.nested_scroll_view);
        // Scrolling by the content's full height reaches the bottom, where the next page is
        // expected; the wait ends once every stored place is listed.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        ParseTestSupport.await("the next page", () -> list.getAdapter().getItemCount() == stored.size());
    }

    @Test
    public void planIdeasShowBeforeAnyLocationIsKnown() {
        Application app = RuntimeEnvironment.getApplication();
        SqliteDatabaseHelper.clearPreviousDownloadedPlaceData(app);
        PlacesGridActivity grid = Robolectric.buildActivity(PlacesGridActivity.class, new Intent(app, PlacesGridActivity.class)
                .putExtra("title", "Plan ideas").putExtra("init", "plans_fab")).setup().get();
        RecyclerView list = grid.findViewById(R.id.recycler_view);
        ParseTestSupport.await("the plan ideas", () -> list.getAdapter().getItemCount() > 0);
    }
}
