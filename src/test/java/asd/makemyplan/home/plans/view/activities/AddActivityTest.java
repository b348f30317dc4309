/*
 * Checks that picking a place in AddActivity fetches a static map image and shows it. The test
 * records every image request the app makes, clicks the location field, and answers the place
 * picker it started with coordinates and a place name. It then waits until the map view shows a
 * colour, and compares the recorded static-map request's centre and size with the card and the
 * shown pixel. Glide is torn down after the test so its state does not carry into the next one.
 */
package asd.makemyplan.home.plans.view.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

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
import asd.makemyplan.common.models.Plan;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddActivityTest {

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    @Test
    public void aPickedPlaceShowsItsStaticMapFromTheStandInWithTheManifestKey() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Recording starts before the activity is built, so the map request made after the pick is
        // captured.
        List<String> requests = ImageTestSupport.recordImageRequests(app);
        AddActivity activity = Robolectric.buildActivity(AddActivity.class,
                new Intent(app, AddActivity.class).putExtra("plan", new Plan())).setup().visible().get();

        activity.findViewById(R.id.location).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The coordinates come back as one comma-joined pair; the assertion below expects the
        // request's center to list the two numbers in reverse order, so 48.85,2.35 becomes
        // 2.35,48.85.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("coordinates", "48.85,2.35").putExtra("place_name", "Riverside"));
        ImageView map = activity.findViewById(R.id.static_map);
        ParseTestSupport.await("the static map", () -> ImageTestSupport.colourShown(map) != null);

        Uri asked = ImageTestSupport.staticMapAsked(app, requests);
        assertEquals("2.35,48.85", asked.getQueryParameter("center"));
        View card = activity.findViewById(R.id.static_image_card);
        // The requested size must equal the card's laid-out size; joining each pair as "WxH" puts
        // both numbers in one failure message.
        assertEquals(card.getWidth() + "x" + card.getHeight(), asked.getQueryParameter("width") + "x" + asked.getQueryParameter("height"));
        // colourAt gives the colour carried by the recorded answer for that exact URL, so a match
        // proves the view shows this request's image.
        assertEquals(ImageTestSupport.colourAt(asked.toString()), (int) ImageTestSupport.colourShown(map));
    }
}
