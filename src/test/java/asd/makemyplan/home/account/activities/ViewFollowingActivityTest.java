/*
 * Saves two follow rows for the signed-in user and checks that the following screen lists both.
 * Each row takes its follower uid from Constants.CURRENT_USER_UID, so that field is set from the
 * sign-in before follow is called.
 */
package asd.makemyplan.home.account.activities;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.parse.ParseObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import asd.makemyplan.ParseTestSupport;
import asd.makemyplan.R;
import asd.makemyplan.common.constants.Constants;

@RunWith(RobolectricTestRunner.class)
public class ViewFollowingActivityTest {

    @Test
    public void listsEveryFollowedAccount() {
        ParseTestSupport.reinitParse(RuntimeEnvironment.getApplication());
        Constants.CURRENT_USER_UID = FirebaseAuth.getInstance().signIn("Asha", "asha" + System.nanoTime() + "@example.test").getResult().getUid();
        follow("ravi-uid", "Ravi");
        follow("meera-uid", "Meera");

        ViewFollowingActivity activity = Robolectric.buildActivity(ViewFollowingActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The wait ends at the first entry, so the count of 2 below checks that both rows are
        // listed.
        ParseTestSupport.await("following listed", () -> list.getAdapter().getItemCount() > 0);

        assertEquals(2, list.getAdapter().getItemCount());
    }

    private static void follow(String uid, String name) {
        // A follow row holds only the follower uid, the followed uid and the followed display
        // name.
        ParseObject row = new ParseObject(Constants.PARSE_DB_FOLLOW_TABLE);
        row.put("followerUID", Constants.CURRENT_USER_UID);
        row.put("followingToUID", uid);
        row.put("followingToDisplayName", name);
        ParseTestSupport.save(row);
    }
}
