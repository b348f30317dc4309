/*
 * Tests the plan detail screen against a saved plan. The first test checks that its static map
 * image is requested for a fixed center at the map view's measured size, and that the image drawn
 * is the one answered for that request. The second checks that, with Parse offline, the screen
 * still shows the plan's stored like and comment counts. Both reinitialise Parse and save the row,
 * then copy its object id onto the Plan, because the intent carries the Plan and not the row.
 */
package asd.makemyplan.feed.activities;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.firebase.auth.FirebaseAuth;
import com.parse.ParseObject;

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
import asd.makemyplan.common.models.Plan;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlanDetailActivityTest {

    @After
    public void tearDown() {
        // Glide keeps static state across tests in one process, and tearing it down stops one
        // test's requests and cache from reaching the next.
        Glide.tearDown();
    }

    @Test
    public void thePlacesStaticMapComesFromTheStandInWithTheManifestKey() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ParseTestSupport.reinitParse(app);
        Constants.CURRENT_USER_UID = FirebaseAuth.getInstance().signIn("Tara", "tara" + System.nanoTime() + "@example.test").getResult().getUid();
        // Recording starts before the activity is built so the map's request is captured.
        List<String> requests = ImageTestSupport.recordImageRequests(app);
        Plan plan = ParseTestSupport.ravisPlan("Fort walk");
        ParseObject row = plan.getParseObject();
        ParseTestSupport.save(row);
        plan.setPlanId(row.getObjectId());

        PlanDetailActivity activity = Robolectric.buildActivity(PlanDetailActivity.class,
                new Intent(app, PlanDetailActivity.class).putExtra("plan", plan)).setup().visible().get();
        ImageView map = activity.findViewById(R.id.static_map);
        // Waits until colourShown reports a colour for the map view, that is, until an image has
        // been drawn into it.
        ParseTestSupport.await("the static map", () -> ImageTestSupport.colourShown(map) != null);

        Uri asked = ImageTestSupport.staticMapAsked(app, requests);
        // The center is compared as the exact text 77.59,12.97, so a change in number formatting
        // or in the order of the two values fails here.
        assertEquals("77.59,12.97", asked.getQueryParameter("center"));
        // Both sides are joined as WxH; for example, a 400 by 200 view must have asked for
        // width=400 and height=200.
        assertEquals(map.getMeasuredWidth() + "x" + map.getMeasuredHeight(), asked.getQueryParameter("width") + "x" + asked.getQueryParameter("height"));
        // The colour expected for the requested URL must equal the colour shown, which ties the
        // drawn image to this exact request.
        assertEquals(ImageTestSupport.colourAt(asked.toString()), (int) ImageTestSupport.colourShown(map));
    }

    @Test
    public void offlineThePlanShowsItsStoredCounts() {
        Application app = RuntimeEnvironment.getApplication();
        ParseTestSupport.reinitParse(app);
        Plan plan = ParseTestSupport.ravisPlan("Fort walk");
        // The counts 5 and 3 are set before the save so the stored row carries them.
        plan.setLikeCount(5);
        plan.setCommentCount(3);
        ParseObject row = plan.getParseObject();
        ParseTestSupport.save(row);
        plan.setPlanId(row.getObjectId());
        // Going offline after the save leaves the row stored while the screen loads without a
        // connection.
        ParseTestSupport.goOffline(app);

        PlanDetailActivity activity = Robolectric.buildActivity(PlanDetailActivity.class,
                new Intent(app, PlanDetailActivity.class).putExtra("plan", plan)).setup().get();
        // The like progress bar turning GONE is taken as the end of loading.
        ParseTestSupport.await("the counts", () -> activity.findViewById(R.id.likes_progress_bar).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.plan_linear_layout).getVisibility());
        // The two counts are joined with a space, so "5 3" means 5 likes and 3 comments, as set
        // above.
        assertEquals("5 3", ((TextView) activity.findViewById(R.id.like_count_text)).getText() + " "
                + ((TextView) activity.findViewById(R.id.comment_count_text)).getText());
    }
}
