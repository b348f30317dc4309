/*
 * Saves one plan and one like row pointing at it, opens the likes screen for that plan and checks
 * that the list shows exactly one entry. The plan's id is copied from the saved row before the
 * Like is built, because the like refers to the plan by that id.
 */
package asd.makemyplan.feed.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.parse.ParseObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import asd.makemyplan.ParseTestSupport;
import asd.makemyplan.R;
import asd.makemyplan.common.constants.Constants;
import asd.makemyplan.common.models.Like;
import asd.makemyplan.common.models.Plan;

@RunWith(RobolectricTestRunner.class)
public class ViewLikesActivityTest {

    @Test
    public void listsWhoLikedThePlan() {
        ParseTestSupport.reinitParse(RuntimeEnvironment.getApplication());
        // A distinct email per run keeps the signed-in account new.
        FirebaseUser user = FirebaseAuth.getInstance().signIn("Nila", "nila" + System.nanoTime() + "@example.test").getResult();
        Constants.CURRENT_USER_UID = user.getUid();

        Plan plan = ParseTestSupport.ravisPlan("Lake walk");
        ParseObject planRow = plan.getParseObject();
        ParseTestSupport.save(planRow);
        plan.setPlanId(planRow.getObjectId());
        ParseTestSupport.save(new Like("Ravi", "", "ravi-uid", plan.getPlanId(), "ravi").getParseObject());

        ViewLikesActivity activity = Robolectric.buildActivity(ViewLikesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ViewLikesActivity.class).putExtra("plan", plan)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The wait ends at the first entry, and the exact count of 1 then catches duplicated rows.
        ParseTestSupport.await("likes listed", () -> list.getAdapter().getItemCount() > 0);

        assertEquals(1, list.getAdapter().getItemCount());
    }

}
