/*
 * Tests the search tab's fragment hosted in a bare activity, with the geocoder shadow set to a
 * chosen city and state. It covers state cards storing and drawing their images, a tapped card
 * opening the places grid with that image, the view-all list of states, a recycled card getting
 * the right picture, the place count on the farther-away card, opening a state offline, and the
 * shortcut labels fitting one line at 360dp. searchTabIn, shownItem, tap and placesIn are the
 * shared steps: host the fragment at a location, bring an item into view, press a spring card, and
 * list a grid's stored places.
 */
package asd.makemyplan.search.main.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import asd.makemyplan.ImageTestSupport;
import asd.makemyplan.ParseTestSupport;
import asd.makemyplan.R;
import asd.makemyplan.ShadowGeocoderAt;
import asd.makemyplan.common.constants.Constants;
import asd.makemyplan.common.database.SqliteDatabaseHelper;
import asd.makemyplan.common.models.Place;
import asd.makemyplan.common.utils.Utils;
import asd.makemyplan.search.main.activities.PlacesGridActivity;
import asd.makemyplan.search.main.activities.ViewAllActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowGeocoderAt.class)
public class SearchFragmentTest {

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    @Test
    public void aStatesPlacesOpenWithTheirImagesFromTheStatesAndFromAllStates() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SqliteDatabaseHelper.clearPreviousDownloadedPlaceData(app);
        AppCompatActivity host = searchTabIn("Panaji", "Goa", "15.4909,73.8278");

        RecyclerView states = host.findViewById(R.id.states_recycler_view);
        // the stand-in knows no place in Andhra Pradesh, yet its card shows a picture of its own
        ImageView andhraImage = shownItem(states, 0).findViewById(R.id.first_image);
        // Every state stores two image URLs; index 1 is the one the card draws, so its colour is
        // what the card's view must show.
        ParseTestSupport.await("Andhra Pradesh's images stored", () -> SqliteDatabaseHelper.getStateImages(app, "Andhra Pradesh").length == 2);
        int andhraColour = ImageTestSupport.colourAt(SqliteDatabaseHelper.getStateImages(app, "Andhra Pradesh")[1]);
        ParseTestSupport.await("Andhra Pradesh's image shown", () -> Integer.valueOf(andhraColour).equals(ImageTestSupport.colourShown(andhraImage)));

        // Position 5 in the states list is Goa, as the title check confirms; its colour must
        // differ from Andhra Pradesh's so a card showing another state's picture fails.
        View goa = shownItem(states, 5);
        assertEquals("Goa", ((TextView) goa.findViewById(R.id.title1)).getText().toString());
        ImageView goaImage = goa.findViewById(R.id.first_image);
        ParseTestSupport.await("Goa's images stored", () -> SqliteDatabaseHelper.getStateImages(app, "Goa").length == 2);
        String[] goaImages = SqliteDatabaseHelper.getStateImages(app, "Goa");
        assertTrue(goaImages[1], goaImages[1].startsWith("http://127.0.0.1:8090/photos/place/"));
        int goaColour = ImageTestSupport.colourAt(goaImages[1]);
        assertNotEquals(andhraColour, goaColour);
        ParseTestSupport.await("Goa's image shown", () -> Integer.valueOf(goaColour).equals(ImageTestSupport.colourShown(goaImage)));
        // The cards animate on touch, so tap's down, wait, up sequence is used in place of
        // performClick.
        tap(goa.findViewById(R.id.card_view));
        Intent goaGrid = shadowOf(host).getNextStartedActivity();
        // The grid intent carries the image at index 1, the one the card showed.
        assertEquals(goaImages[1], goaGrid.getStringExtra("image"));
        assertTrue(placesIn(goaGrid).contains("Fort Aguada"));
        // opened again, the card shows the stored picture it showed first, not the full-size one
        List<String> requests = ImageTestSupport.recordImageRequests(app);
        // Image requests are recorded from here on, so a request for the full-size URL at index 0
        // while the rebuilt tab loads would appear in the list.
        RecyclerView statesAgain = searchTabIn("Panaji", "Goa", "15.4909,73.8278").findViewById(R.id.states_recycler_view);
        ImageView goaAgain = shownItem(statesAgain, 5).findViewById(R.id.first_image);
        ParseTestSupport.await("Goa's image shown again", () -> Integer.valueOf(goaColour).equals(ImageTestSupport.colourShown(goaAgain)));
        assertFalse(requests.toString(), requests.contains(goaImages[0]));

        // View all lists the states in the order of the resource array, so Karnataka's row index
        // is taken from that array.
        host.findViewById(R.id.view_all_states).performClick();
        ViewAllActivity all = Robolectric.buildActivity(ViewAllActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView list = all.findViewById(R.id.recycler_view);
        int karnataka = Arrays.asList(app.getResources().getStringArray(R.array.states_of_country_id_356)).indexOf("Karnataka");
        // SearchFragment.stringList is static and its entries read state name, comma, image URL;
        // the wait lasts until Karnataka's entry has its picture URL.
        ParseTestSupport.await("Karnataka's image", () -> SearchFragment.stringList.get(karnataka).startsWith("Karnataka,http://127.0.0.1:8090/photos/place/"));
        View karnatakaItem = shownItem(list, karnataka);
        String karnatakaImage = SearchFragment.stringList.get(karnataka).split(",")[1];
        ImageView shown = karnatakaItem.findViewById(R.id.image);
        int karnatakaColour = ImageTestSupport.colourAt(karnatakaImage);
        ParseTestSupport.await("Karnataka's image shown", () -> Integer.valueOf(karnatakaColour).equals(ImageTestSupport.colourShown(shown)));
        // The view-all card is clicked with performClick, not with the spring tap used on the
        // search tab.
        karnatakaItem.findViewById(R.id.card_view).performClick();
        Intent karnatakaGrid = shadowOf(all).getNextStartedActivity();
        assertEquals(karnatakaImage, karnatakaGrid.getStringExtra("image"));
        assertTrue(placesIn(karnatakaGrid).contains("Mysore Palace"));
    }

    @Test
    public void aCardScrolledOnBeforeItsPictureArrivesShowsItsNewStatesPicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> states = Arrays.asList(app.getResources().getStringArray(R.array.states_of_country_id_356));
        // States 3 to 9 (subList's end is exclusive) get stored images up front, each URL naming
        // its state with spaces turned to plus signs; the empty string fills index 0.
        for (String state : states.subList(3, 10))
            SqliteDatabaseHelper.insertState(app, state, new String[]{"", Utils.STOCK_PHOTO_BASE_URL + "320/240/?state=" + state.replace(' ', '+')});
        RecyclerView list = searchTabIn("Panaji", "Goa", "15.4909,73.8278").findViewById(R.id.states_recycler_view);
        // The holder for position 0 is kept and followed as the list scrolls and recycles it to
        // another position.
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        // the first state's picture is found and on its way to the main thread, which has not run it yet
        for (long end = System.currentTimeMillis() + 20_000; !SqliteDatabaseHelper.isStateInserted(app, states.get(0)); Thread.sleep(10))
            assertTrue("the first state's picture found", System.currentTimeMillis() < end);
        // At most 20 half-width scrolls, stopping once the kept holder is rebound to position 3 or
        // beyond, one of the states seeded with a stored picture.
        for (int i = 0; i < 20 && first.getAdapterPosition() < 3; i++)
            list.scrollBy(list.getWidth() / 2, 0);

        // The state now bound to the old holder decides the expected colour: the card must show
        // that state's picture, not the late one for the first state.
        String state = states.get(first.getAdapterPosition());
        int colour = ImageTestSupport.colourAt(SqliteDatabaseHelper.getStateImages(app, state)[1]);
        ImageView image = first.itemView.findViewById(R.id.first_image);
        ParseTestSupport.await(state + "'s picture", () -> Integer.valueOf(colour).equals(ImageTestSupport.colourShown(image)));
    }

    @Test
    public void theFartherAwayCardCountsEachPlaceOnce() {
        // With no active network, the count rests on the two rows inserted here.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SqliteDatabaseHelper.clearPreviousDownloadedPlaceData(RuntimeEnvironment.getApplication());
        List<Place> places = new ArrayList<>();
        for (String name : new String[]{"Lake View", "Hill Fort"}) {
            Place place = new Place();
            place.setPlaceId(name);
            place.setPlaceName(name);
            // Both places get distance 50.0 under the Park category, so the farther-away card must
            // count exactly two.
            place.setDistance(50.0);
            places.add(place);
        }
        SqliteDatabaseHelper.insertNearByPlaces(places, RuntimeEnvironment.getApplication(), "Park");
        AppCompatActivity host = searchTabIn("Panaji", "Goa", "15.4909,73.8278");
        // Position 1 in the collections list is the farther-away card.
        View fartherAway = shownItem(host.findViewById(R.id.collections_recycler_view), 1);
        assertEquals("2 Places", ((TextView) fartherAway.findViewById(R.id.places_count)).getText().toString());
    }

    @Test
    public void aStateWithoutStoredImagesStillOpensItsPlaces() {
        // offline, the cards ask for no pictures, so none is stored
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AppCompatActivity host = searchTabIn("Panaji", "Goa", "15.4909,73.8278");
        View first = shownItem(host.findViewById(R.id.states_recycler_view), 0);
        tap(first.findViewById(R.id.card_view));

        Intent grid = shadowOf(host).getNextStartedActivity();
        // Position 0 is Andhra Pradesh; with nothing stored the intent has no image extra, yet the
        // grid is still started.
        assertEquals("Andhra Pradesh", grid.getStringExtra("title"));
        assertNull(grid.getStringExtra("image"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theShortcutLabelsKeepToOneLineAt360dp() {
        AppCompatActivity host = searchTabIn("Panaji", "Goa", "15.4909,73.8278");
        for (int shortcut : new int[]{R.id.eat_fab, R.id.sleep_fab, R.id.travel_fab, R.id.plans_fab}) {
            Button button = host.findViewById(shortcut);
            // The label is the assertion message, so a failure names the button that wrapped.
            assertEquals(button.getText().toString(), 1, button.getLineCount());
        }
    }

    /**
     * Signs in a new user, sets the geocoder shadow to the city and state, writes coordinates and
     * country with commit so they are stored before the fragment exists, then adds a fresh
     * SearchFragment to a bare activity and idles the main looper so queued work runs before the
     * caller looks.
     */
    private static AppCompatActivity searchTabIn(String city, String state, String coordinates) {
        FirebaseAuth.getInstance().signIn("Lata", "lata" + System.nanoTime() + "@example.test");
        ShadowGeocoderAt.at(city, state, "India");
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(Constants.PREF_KEY_CURRENT_USER_LOCATION_COORDINATES, coordinates)
                .putString(Constants.PREF_KEY_CURRENT_USER_COUNTRY, "India").commit();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SearchFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    /**
     * scrollToPosition only requests a layout; idling the main looper runs it, so the holder for
     * that position is bound before it is looked up. A position still not laid out gives a null
     * holder and a NullPointerException.
     */
    private static View shownItem(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A tap as the spring-animated cards take it: down, 100 ms, up, then the spring comes to rest. */
    private static void tap(View card) {
        // Both events share the down time; the up is stamped 100 ms later, matching the 100 ms the
        // looper is advanced between them, and the 3 seconds after the up let the spring settle
        // before the tap's effects are checked.
        long now = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        card.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** The names of the places the grid opened with this intent shows: those it stored for the state. */
    private static List<String> placesIn(Intent gridIntent) {
        // The title extra names the state and keys the stored places; the final assert ties the
        // grid's count to the stored count, so the names returned are exactly the ones the grid
        // lists.
        String state = gridIntent.getStringExtra("title");
        PlacesGridActivity grid = Robolectric.buildActivity(PlacesGridActivity.class, gridIntent).setup().get();
        RecyclerView places = grid.findViewById(R.id.recycler_view);
        ParseTestSupport.await(state + "'s places", () -> places.getAdapter().getItemCount() > 0);
        List<String> names = new ArrayList<>();
        for (Place place : SqliteDatabaseHelper.getDataForSelectedState(RuntimeEnvironment.getApplication(), state))
            names.add(place.getPlaceName());
        assertEquals(names.size(), places.getAdapter().getItemCount());
        return names;
    }
}
