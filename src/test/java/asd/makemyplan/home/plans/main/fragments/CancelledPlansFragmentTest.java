/*
 * Checks that when a plan opened from the cancelled-plans list comes back edited, the edit
 * replaces that plan at its own index in HomeFragment.involvedPlansList, not at the row's
 * position. The shared list holds a joined plan and then a cancelled one, so the cancelled plan is
 * row 0 on screen but index 1 in the list. The test taps row 0 and takes the intent started for a
 * result. It renames the plan that intent carries and returns it with RESULT_OK.
 */
package asd.makemyplan.home.plans.main.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;

import asd.makemyplan.R;
import asd.makemyplan.common.constants.Constants;
import asd.makemyplan.common.models.Companion;
import asd.makemyplan.common.models.Plan;
import asd.makemyplan.home.main.fragments.HomeFragment;

@RunWith(RobolectricTestRunner.class)
public class CancelledPlansFragmentTest {

    @Test
    public void theReturnedPlanReplacesTheOneThatWasOpened() {
        Constants.CURRENT_USER_UID = FirebaseAuth.getInstance().signIn("Asha", "asha" + System.nanoTime() + "@example.test").getResult().getUid();
        // The list is static and outlives each test, so it is cleared before the two plans are
        // added.
        HomeFragment.involvedPlansList.clear();
        HomeFragment.involvedPlansList.add(plan("joined-plan", "JOINED"));
        HomeFragment.involvedPlansList.add(plan("cancelled-plan", "CANCELLED"));

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CancelledPlansFragment fragment = CancelledPlansFragment.newInstance(0);
        // commitNow attaches the fragment synchronously, so its view exists after the looper is
        // idled.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        View card = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_view);
        // A down and an up 50 ms later on one spot, with the looper advanced between them, reach
        // the card as a tap through its touch handling rather than through performClick.
        long now = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        card.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // Three seconds of looper time let any delayed work after the tap run before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Intent opened = shadowOf(host).getNextStartedActivityForResult().intent;
        Plan edited = (Plan) opened.getSerializableExtra("plan");
        edited.setName("Renamed");
        // The result goes to the host with the edited plan under the same "plan" key that the
        // request carried.
        shadowOf(host).receiveResult(opened, Activity.RESULT_OK, new Intent(opened).putExtra("plan", edited));

        // Index 0 still holds the joined plan, so the edit was not written at the row's position.
        assertEquals("joined-plan", HomeFragment.involvedPlansList.get(0).getPlanId());
        assertEquals("Renamed", HomeFragment.involvedPlansList.get(1).getName());
    }

    private static Plan plan(String id, String myStatus) {
        Plan plan = new Plan();
        plan.setPlanId(id);
        plan.setName(id);
        plan.setImage("");
        plan.setCreatorProfilePic("");
        // The plan started an hour ago and ends in an hour, so only the current user's status
        // separates the two plans.
        plan.setStartDate(System.currentTimeMillis() - 3_600_000L);
        plan.setEndDate(System.currentTimeMillis() + 3_600_000L);
        plan.setCompanionList(Collections.singletonList(new Companion(myStatus, "Asha", "", Constants.CURRENT_USER_UID, 0, 0, "asha")));
        return plan;
    }
}
