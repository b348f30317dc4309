/*
 * Tests the place details screen, reached from a places grid or built from an intent carrying a
 * Place. The first test goes from a castle grid item to its details, checks every section filled
 * from the web pages, the call, directions and website intents, the create-plan screen prefilled
 * from the place, and a near-by place's own details. The second opens a place with no distance and
 * no stored location. The third routes the web pages through a relay that holds search pages until
 * the photos show, checking the reviews still appear when the place info arrives last.
 */
package asd.makemyplan.search.place.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.auth.FirebaseAuth;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import asd.makemyplan.ImageTestSupport;
import asd.makemyplan.ParseTestSupport;
import asd.makemyplan.R;
import asd.makemyplan.ShadowGeocoderAt;
import asd.makemyplan.common.constants.Constants;
import asd.makemyplan.common.database.SqliteDatabaseHelper;
import asd.makemyplan.common.models.Place;
import asd.makemyplan.common.utils.WebCrawler;
import asd.makemyplan.home.plans.view.activities.CreatePlanActivity;
import asd.makemyplan.search.main.activities.PlacesGridActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowGeocoderAt.class)
public class PlaceDetailsActivityTest {

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    @Test
    public void aGridItemsDetailsComeFromTheWebPagesAndLeadToCallDirectionsWebsitePlanAndNearByPlaces() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FirebaseAuth.getInstance().signIn("Devi", "devi" + System.nanoTime() + "@example.test");
        // Image requests are recorded from the start so the grid's request for the palace
        // thumbnail can be awaited.
        List<String> images = ImageTestSupport.recordImageRequests(app);
        // The geocoder shadow answers with this city and state, which the location line later
        // shows as "Bengaluru, Karnataka".
        ShadowGeocoderAt.at("Bengaluru", "Karnataka", "India");
        SqliteDatabaseHelper.clearPreviousDownloadedPlaceData(app);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(Constants.PREF_KEY_CURRENT_USER_LOCATION_COORDINATES, "12.9900,77.5930").commit();

        PlacesGridActivity grid = Robolectric.buildActivity(PlacesGridActivity.class, new Intent(app, PlacesGridActivity.class)
                .putExtra("title", "Castle").putExtra("init", "category")).setup().get();
        RecyclerView castles = grid.findViewById(R.id.recycler_view);
        // The grid must have children and the palace's 320x240 thumbnail must have been requested
        // before the first card is read.
        ParseTestSupport.await("the palace's image", () -> castles.getChildCount() > 0
                && images.contains("http://127.0.0.1:8090/photos/place/bangalore-palace/320x240?sig=1"));
        View palace = castles.getChildAt(0);
        assertEquals("Bangalore Palace", ((TextView) palace.findViewById(R.id.title)).getText().toString());
        palace.findViewById(R.id.card_view).performClick();

        PlaceDetailsActivity details = Robolectric.buildActivity(PlaceDetailsActivity.class, shadowOf(grid).getNextStartedActivity()).setup().get();
        // The four sections fill separately, so each is awaited on its own before any text is
        // read.
        ParseTestSupport.await("the photos", () -> details.findViewById(R.id.photos_layout).getVisibility() == View.VISIBLE);
        ParseTestSupport.await("the near-by places", () -> details.findViewById(R.id.near_by_layout).getVisibility() == View.VISIBLE);
        ParseTestSupport.await("the web results", () -> details.findViewById(R.id.web_results_layout).getVisibility() == View.VISIBLE);
        ParseTestSupport.await("the place's info", () -> details.findViewById(R.id.place_info_layout).getVisibility() == View.VISIBLE);
        assertEquals("Bangalore Palace", text(details, R.id.place_name));
        // The user is stored at 12.9900,77.5930 and the place sits at 12.9987,77.5920, as the geo
        // URI below shows: 0.0087 degrees of latitude is about 0.97 km and the 0.001 degrees of
        // longitude adds little, giving "0.97 Km away" to two decimals.
        assertEquals("0.97 Km away", text(details, R.id.distance_text));
        assertEquals("Bengaluru, Karnataka", text(details, R.id.location_text));
        assertTrue(text(details, R.id.place_info_text).startsWith("Bangalore Palace is a Tudor-style palace"));
        assertEquals("4.2/5 (4100 votes)", text(details, R.id.rating_text));
        // The comparison includes the trailing space the screen keeps after the hours.
        assertEquals("Open daily 10 am - 5:30 pm ", text(details, R.id.opening_hours_text));
        assertTrue(text(details, R.id.reviews_text).contains("The audio guide is good"));
        ParseTestSupport.await("web results of all three kinds", () -> webResultKinds(details).containsAll(Arrays.asList("Youtube", "Blog", "Wikipedia")));
        assertEquals(9, ((RecyclerView) details.findViewById(R.id.recycler_view_photos)).getAdapter().getItemCount());
        ImageView header = details.findViewById(R.id.plan_image);
        // The header must show the palace's 1024x768 picture, a larger size than the grid's
        // thumbnail.
        int colour = ImageTestSupport.colourAt("http://127.0.0.1:8090/photos/place/bangalore-palace/1024x768?sig=1");
        ParseTestSupport.await("the header image", () -> Integer.valueOf(colour).equals(ImageTestSupport.colourShown(header)));

        details.findViewById(R.id.call_action_layout).performClick();
        // Call uses a tel: URI with the number; directions use a geo: URI with six-decimal
        // coordinates, so 12.9987 becomes 12.998700.
        assertEquals("tel:08023360818", shadowOf(details).getNextStartedActivity().getDataString());
        details.findViewById(R.id.direction_action_layout).performClick();
        assertEquals("geo:12.998700,77.592000", shadowOf(details).getNextStartedActivity().getDataString());
        details.findViewById(R.id.website_action_layout).performClick();
        assertEquals("http://127.0.0.1:8090/web/site/bangalore-palace", shadowOf(details).getNextStartedActivity().getDataString());

        details.findViewById(R.id.add_plan_button).performClick();
        // The add-plan intent builds a CreatePlanActivity whose name and extended description must
        // be prefilled from the details screen.
        CreatePlanActivity plan = Robolectric.buildActivity(CreatePlanActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        assertEquals("Bangalore Palace", text(plan, R.id.plan_name_edit_text));
        assertEquals(text(details, R.id.place_info_text), text(plan, R.id.plan_desc_extended_edit_text));

        RecyclerView nearBy = details.findViewById(R.id.recycler_view_near_by);
        // The first near-by card's title is read before the click so the serialized Place in the
        // started intent can be matched to it.
        String nearByName = ((TextView) nearBy.getChildAt(0).findViewById(R.id.title)).getText().toString();
        nearBy.getChildAt(0).findViewById(R.id.card_view).performClick();
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(nearByName, ((Place) next.getSerializableExtra("place")).getPlaceName());
        PlaceDetailsActivity nearByDetails = Robolectric.buildActivity(PlaceDetailsActivity.class, next).setup().get();
        ParseTestSupport.await("the near-by place's info", () -> nearByDetails.findViewById(R.id.place_info_layout).getVisibility() == View.VISIBLE);
        assertEquals(nearByName, text(nearByDetails, R.id.place_name));
        // The near-by place's info must begin with its own name, showing a fresh lookup rather
        // than the palace's text.
        assertTrue(text(nearByDetails, R.id.place_info_text).startsWith(nearByName));
    }

    @Test
    public void aPlaceWithNoDistanceOpensWithoutAStoredUserLocation() {
        Application app = RuntimeEnvironment.getApplication();
        FirebaseAuth.getInstance().signIn("Ravi", "ravi" + System.nanoTime() + "@example.test");
        PlacesGridActivity grid = Robolectric.buildActivity(PlacesGridActivity.class, new Intent(app, PlacesGridActivity.class)
                .putExtra("title", "Incredible caves").putExtra("init", "world_editors_choice")).setup().get();
        RecyclerView caves = grid.findViewById(R.id.recycler_view);
        ParseTestSupport.await("the caves", () -> caves.getChildCount() > 0);
        caves.getChildAt(0).findViewById(R.id.card_view).performClick();

        PlaceDetailsActivity details = Robolectric.buildActivity(PlaceDetailsActivity.class, shadowOf(grid).getNextStartedActivity()).setup().get();
        // Nothing in this test writes the user's location, so the distance row is hidden; the
        // progress bar going away shows the lookups still finish.
        assertEquals(View.GONE, details.findViewById(R.id.distance_layout).getVisibility());
        ParseTestSupport.await("the lookups", () -> details.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
    }

    @Test
    public void theReviewsShowWhenThePlaceInfoArrivesAfterThePhotos() throws Exception {
        FirebaseAuth.getInstance().signIn("Mira", "mira" + System.nanoTime() + "@example.test");
        // The web-search pages (the place info among them) are held until the photos are shown.
        CountDownLatch photosShown = new CountDownLatch(1);
        // Port 0 lets the system pick a free port, read back below for the base URL.
        HttpServer held = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        held.createContext("/", exchange -> {
            try {
                // Only /web/search requests wait for the latch, for up to 20 seconds; every other
                // path is relayed at once.
                if (exchange.getRequestURI().getPath().equals("/web/search")) photosShown.await(20, TimeUnit.SECONDS);
                byte[] page;
                // Each request is forwarded with its path and query to the page server on port
                // 8090, and the bytes are passed back unchanged as HTML.
                try (InputStream in = new URL("http://127.0.0.1:8090" + exchange.getRequestURI()).openStream()) {
                    page = in.readAllBytes();
                }
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                exchange.sendResponseHeaders(200, page.length);
                exchange.getResponseBody().write(page);
            } catch (InterruptedException e) {
                // The handler may throw only IOException, so an interrupt while waiting is wrapped
                // in one.
                throw new IOException(e);
            } finally {
                exchange.close();
            }
        });
        // A cached pool lets a held search request wait without blocking other requests, among
        // them the photo lookups the latch is waiting on.
        held.setExecutor(Executors.newCachedThreadPool());
        held.start();
        // The crawler's base URL is a static field, pointed at this relay so its web lookups pass
        // through the hold.
        WebCrawler.BASE_URL_BING = "http://127.0.0.1:" + held.getAddress().getPort() + "/web/";
        try {
            Place palace = new Place();
            palace.setPlaceName("Bangalore Palace");
            palace.setType("castle");
            palace.setLatLng("12.9987,77.5920");
            palace.setDistance(0.0);
            PlaceDetailsActivity details = Robolectric.buildActivity(PlaceDetailsActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), PlaceDetailsActivity.class).putExtra("place", palace)).setup().get();
            ParseTestSupport.await("the photos", () -> details.findViewById(R.id.photos_layout).getVisibility() == View.VISIBLE);
            // Releasing the latch only once the photos section is visible forces the place info to
            // arrive after the photos.
            photosShown.countDown();
            ParseTestSupport.await("the place's info", () -> details.findViewById(R.id.place_info_layout).getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, details.findViewById(R.id.reviews_layout).getVisibility());
        } finally {
            // Counting down again in finally frees a held handler if an assert failed first,
            // before the server is stopped with no delay.
            photosShown.countDown();
            held.stop(0);
        }
    }

    /** The kinds of the web results the place lists, as their cards name them. */
    private static Set<String> webResultKinds(PlaceDetailsActivity details) {
        RecyclerView list = details.findViewById(R.id.recycler_view);
        RecyclerView.Adapter adapter = list.getAdapter();
        Set<String> kinds = new HashSet<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Every item is bound to a fresh holder of view type 0, so kinds are read even for
            // rows not on screen; this relies on the adapter accepting type 0 for every position.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            kinds.add(((TextView) holder.itemView.findViewById(R.id.website_name)).getText().toString());
        }
        return kinds;
    }

    /**
     * Reads a TextView's text; a view with that id that is not a TextView throws
     * ClassCastException.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
