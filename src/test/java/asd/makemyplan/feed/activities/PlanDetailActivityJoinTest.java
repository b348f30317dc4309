/*
 * Checks that a join request sent from the plan detail screen leaves the stored like count as it
 * was after a like made just before. The test saves a future plan whose only companion is its
 * creator, with a like count of 1. It raises that count to 2 through
 * ParseDatabaseHelper.updateLike, opens the activity with the same Plan object and clicks join. It
 * then reads the row back by id until the current user's uid is in its companions, and checks the
 * count on that copy.
 */
package asd.makemyplan.feed.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import asd.makemyplan.ParseTestSupport;
import asd.makemyplan.R;
import asd.makemyplan.common.constants.Constants;
import asd.makemyplan.common.database.ParseDatabaseHelper;
import asd.makemyplan.common.models.Companion;
import asd.makemyplan.common.models.Plan;

@RunWith(RobolectricTestRunner.class)
public class PlanDetailActivityJoinTest {

    @Test
    public void aJoinRequestKeepsThePlansCounters() {
        ParseTestSupport.reinitParse(RuntimeEnvironment.getApplication());
        // The nanoTime suffix gives each run a distinct email, so the sign-in does not reuse an
        // account from an earlier run.
        FirebaseUser user = FirebaseAuth.getInstance().signIn("Meera", "meera" + System.nanoTime() + "@example.test").getResult();
        // The static current-user fields are filled before the activity is built, and other tests
        // overwrite them too, so each test sets them itself.
        Constants.CURRENT_USER_UID = user.getUid();
        Constants.CURRENT_USER_DISPLAY_NAME = user.getDisplayName();
        Constants.CURRENT_USER_USER_NAME = "meera";
        Constants.CURRENT_USER_PROFILE_PIC = "";

        Plan plan = ParseTestSupport.ravisPlan("Coast ride");
        // The plan starts one hour (3,600,000 ms) and ends two hours (7,200,000 ms) from now, so
        // it has not begun when join is clicked.
        plan.setStartDate(System.currentTimeMillis() + 3_600_000L);
        plan.setEndDate(System.currentTimeMillis() + 7_200_000L);
        // The creator is the only companion, already JOINED, so the current user's uid appears in
        // the companions only once the join is stored.
        plan.setCompanionList(new ArrayList<>(Collections.singletonList(new Companion("JOINED", "Ravi", "", "ravi-uid", 0, 0, "ravi"))));
        ParseObject row = plan.getParseObject();
        row.put("likeCount", 1);
        // The row is saved with likeCount 1 and set back on the plan, so the Plan passed to the
        // activity and the stored row start from one like.
        ParseTestSupport.save(row);
        plan.setParseObject(row);
        // The user likes it from the feed, whose card keeps the plan as read, with one like.
        assertTrue(ParseDatabaseHelper.updateLike(plan, RuntimeEnvironment.getApplication()));
        // The row is read back by id, so the 2 checked here is the stored count before the
        // activity opens.
        ParseTestSupport.await("the like counted", () -> row(plan.getPlanId()).getInt("likeCount") == 2);

        PlanDetailActivity activity = Robolectric.buildActivity(PlanDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlanDetailActivity.class).putExtra("plan", plan)).setup().get();
        activity.findViewById(R.id.join_button).performClick();

        AtomicReference<ParseObject> joined = new AtomicReference<>();
        // Each poll reads the row again and keeps it only once companionIdList holds the uid, so
        // the count below comes from the row saved with the join.
        ParseTestSupport.await("the join request saved", () -> {
            ParseObject current = row(plan.getPlanId());
            if (current.getList("companionIdList").contains(user.getUid())) joined.set(current);
            return joined.get() != null;
        });
        // The expected 2 is the count after the like, so the join must leave the stored like count
        // untouched.
        assertEquals(2, joined.get().getInt("likeCount"));
    }

    private static ParseObject row(String planId) {
        AtomicReference<Object> got = new AtomicReference<>();
        // The callback stores either the object or the exception, so the wait also ends on a
        // failed fetch, and the cast below then throws.
        ParseQuery.getQuery(Constants.PARSE_DB_PLAN_TABLE).getInBackground(planId, (o, e) -> got.set(e == null ? o : e));
        ParseTestSupport.await("plan row", () -> got.get() != null);
        return (ParseObject) got.get();
    }
}
