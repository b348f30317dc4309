/*
 * Checks that the upcoming-plans list includes a plan created by another user when the current
 * user is one of its JOINED companions. One future plan is placed in the static
 * HomeFragment.involvedPlansList. The fragment is attached to a plain host activity, and the list
 * must then hold exactly one row.
 */
package asd.makemyplan.home.plans.main.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import asd.makemyplan.R;
import asd.makemyplan.common.constants.Constants;
import asd.makemyplan.common.models.Companion;
import asd.makemyplan.common.models.Plan;
import asd.makemyplan.home.main.fragments.HomeFragment;

@RunWith(RobolectricTestRunner.class)
public class UpcomingPlansFragmentTest {

    @Test
    public void listsAnotherUsersPlanThatTheUserJoined() {
        // The uid is set first because the current user's companion entry below is built from it.
        Constants.CURRENT_USER_UID = FirebaseAuth.getInstance().signIn("Asha", "asha" + System.nanoTime() + "@example.test").getResult().getUid();
        Plan plan = new Plan();
        plan.setPlanId("ravis-plan");
        plan.setName("Coast ride");
        plan.setImage("");
        plan.setCreatorProfilePic("");
        // The plan starts one hour and ends two hours from now, so it lies wholly in the future.
        plan.setStartDate(System.currentTimeMillis() + 3_600_000L);
        plan.setEndDate(System.currentTimeMillis() + 7_200_000L);
        // The other user's entry comes first, so the current user is not the first companion.
        plan.setCompanionList(Arrays.asList(new Companion("JOINED", "Ravi", "", "ravi-uid", 0, 0, "ravi"),
                new Companion("JOINED", "Asha", "", Constants.CURRENT_USER_UID, 0, 0, "asha")));
        // The static list is cleared so that plans left by other tests do not change the count.
        HomeFragment.involvedPlansList.clear();
        HomeFragment.involvedPlansList.add(plan);

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        UpcomingPlansFragment fragment = UpcomingPlansFragment.newInstance(0);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Idling runs the work posted while attaching, so the adapter is filled before the count
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
