/*
 * Drives the feed's like button after an unlike that fails because its plan was deleted, then
 * checks that a like on another plan is still saved. Two plans are saved and the current user
 * likes the first. The main screen is opened and the feed is found in the view pager's first page.
 * heart finds a card by its title, and likes queries the current user's like rows for a plan, so
 * each step waits on stored rows rather than on the screen.
 */
package asd.makemyplan.feed.adapters;


import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.auth.FirebaseAuth;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import asd.makemyplan.ParseTestSupport;
import asd.makemyplan.R;
import asd.makemyplan.common.constants.Constants;
import asd.makemyplan.common.models.Like;
import asd.makemyplan.main.activities.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class FeedListAdapterTest {

    @Test
    public void aLikeAfterAFailedUnlikeIsTaken() {
        ParseTestSupport.reinitParse(RuntimeEnvironment.getApplication());
        // Signing out first keeps a session left by an earlier test from carrying into signIn.
        FirebaseAuth.getInstance().signOut();
        // One nanoTime suffix goes into the email and both plan titles, so cards saved by earlier
        // runs are never matched.
        long n = System.nanoTime();
        Intent main = ParseTestSupport.signIn("Nila", "nila" + n + "@example.test");
        ParseObject gone = plan("Gone trek " + n), kept = plan("Kept trek " + n);
        // The like row takes Constants.CURRENT_USER_UID, which the test relies on signIn having
        // set.
        ParseTestSupport.save(new Like("Nila", "", Constants.CURRENT_USER_UID, gone.getObjectId(), "nila").getParseObject());
        // The ids are kept as strings because the first row is deleted below.
        String goneId = gone.getObjectId(), keptId = kept.getObjectId();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        RecyclerView feed = ((FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter())
                .getItem(0).getView().findViewById(R.id.recycler_view);
        // Both cards must be listed before any click, since heart returns null for a title not yet
        // in the feed.
        ParseTestSupport.await("both plans in the feed", () -> heart(feed, "Gone trek " + n) != null && heart(feed, "Kept trek " + n) != null);

        // The creator deletes the liked plan; unliking it then fails once the like row is gone.
        AtomicReference<Object> deleted = new AtomicReference<>();
        // The plan is deleted directly through Parse, and the callback marks completion whether or
        // not the delete failed.
        gone.deleteInBackground(e -> deleted.set("done"));
        ParseTestSupport.await("plan deleted", () -> deleted.get() != null);
        heart(feed, "Gone trek " + n).performClick();
        // The unlike counts as done once no like row for the deleted plan and this user remains.
        ParseTestSupport.await("the unlike's like row deleted", () -> likes(goneId).isEmpty());

        heart(feed, "Kept trek " + n).performClick();
        // Exactly one like row for the kept plan shows that the second click was taken as a like.
        ParseTestSupport.await("the like saved", () -> likes(keptId).size() == 1);
    }

    /** The like button of the feed's card for the named plan, or null while it is not listed. */
    public static View heart(RecyclerView feed, String planName) {
        RecyclerView.Adapter adapter = feed.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position is bound into a new holder of view type 0 rather than read from the
            // attached children, so cards outside the visible area are still found; the button
            // returned belongs to that new holder.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(feed, 0);
            adapter.bindViewHolder(holder, i);
            if (planName.equals(((TextView) holder.itemView.findViewById(R.id.plan_title)).getText().toString()))
                return holder.itemView.findViewById(R.id.btnLike);
        }
        return null;
    }

    private static ParseObject plan(String name) {
        ParseObject row = ParseTestSupport.ravisPlan(name).getParseObject();
        ParseTestSupport.save(row);
        return row;
    }

    private static List<ParseObject> likes(String planId) {
        AtomicReference<List<ParseObject>> rows = new AtomicReference<>();
        // Like rows point at the plan through a createWithoutData pointer under the key named by
        // the plan table constant, and are narrowed to the current user's creatorUid.
        ParseQuery.getQuery(Constants.PARSE_DB_LIKE_TABLE)
                .whereEqualTo(Constants.PARSE_DB_PLAN_TABLE, ParseObject.createWithoutData(Constants.PARSE_DB_PLAN_TABLE, planId))
                .whereEqualTo("creatorUid", Constants.CURRENT_USER_UID).findInBackground((objects, e) -> rows.set(objects));
        ParseTestSupport.await("like rows", () -> rows.get() != null);
        return rows.get();
    }
}
