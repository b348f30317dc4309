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

import java.util.concurrent.atomic.AtomicReference;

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
        FirebaseUser user = FirebaseAuth.getInstance().signIn("Nila", "nila" + System.nanoTime() + "@example.test").getResult();
        Constants.CURRENT_USER_UID = user.getUid();

        Plan plan = new Plan();
        plan.setName("Lake walk");
        plan.setDesc("Round the lake at dawn");
        plan.setPrivacy(Constants.PRIVACY_ANYONE);
        plan.setImage("");
        plan.setLocation("Lake");
        plan.setCoordinates("12.97,77.59");
        plan.setPenaltyAmt(0.0);
        plan.setCreatorUid("ravi-uid");
        plan.setCreatorName("Ravi");
        plan.setCreatorProfilePic("");
        plan.setCreatorUserName("ravi");
        ParseObject planRow = plan.getParseObject();
        save(planRow);
        plan.setPlanId(planRow.getObjectId());
        save(new Like("Ravi", "", "ravi-uid", plan.getPlanId(), "ravi").getParseObject());

        ViewLikesActivity activity = Robolectric.buildActivity(ViewLikesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ViewLikesActivity.class).putExtra("plan", plan)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        ParseTestSupport.await("likes listed", () -> list.getAdapter().getItemCount() > 0);

        assertEquals(1, list.getAdapter().getItemCount());
    }

    private static void save(ParseObject row) {
        AtomicReference<Object> done = new AtomicReference<>();
        row.saveInBackground(e -> done.set(e == null ? "ok" : e));
        ParseTestSupport.await("row saved", () -> done.get() != null);
        assertEquals("ok", done.get());
    }
}
