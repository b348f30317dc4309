/*
 * Exercises ViewPlanActivity as the plan's creator, against a live Parse backend. Before each test
 * a new user is signed in, and the static user fields are copied from default preferences. Each
 * test saves a plan row with counters 5, 3 and 2 through savedPlan and opens it with open. It then
 * drives the edit screen, the friends screen, a menu action or offline mode. Every intent goes
 * through parcelled so the plan is written and read back, and row polls the server until the
 * expected change appears, since saves finish in the background.
 */
package asd.makemyplan.home.plans.view.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import asd.makemyplan.ParseTestSupport;
import asd.makemyplan.R;
import asd.makemyplan.common.constants.Constants;
import asd.makemyplan.common.database.ParseDatabaseHelper;
import asd.makemyplan.common.models.Companion;
import asd.makemyplan.common.models.Plan;
import asd.makemyplan.common.models.Timeline;
import asd.makemyplan.home.main.fragments.HomeFragment;
import asd.makemyplan.home.plans.main.fragments.MyPlansFragment;
import asd.makemyplan.home.plans.main.fragments.UpcomingPlansFragment;

/** The plan screen as its creator uses it; plans travel between screens through a Parcel, as on a device. */
@RunWith(RobolectricTestRunner.class)
public class ViewPlanActivityTest {
    /**
     * One hour in milliseconds, 60 × 60 × 1000; used for plan start and end times.
     */
    private static final long HOUR = 3_600_000L;

    @Before
    public void signIn() {
        ParseTestSupport.reinitParse(RuntimeEnvironment.getApplication());
        FirebaseAuth.getInstance().signOut();
        ParseTestSupport.signIn("Kavya Iyer", "kavya" + System.nanoTime() + "@example.test");
        // What MainActivity takes on at its start.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Both values are null when the key is absent from default preferences.
        Constants.CURRENT_USER_USER_NAME = prefs.getString("CURRENT_USER_USER_NAME", null);
        Constants.CURRENT_USER_PROFILE_PIC = prefs.getString("CURRENT_USER_PROFILE_PIC", null);
        // The database helper gets the application context before any screen in the test uses it.
        ParseDatabaseHelper.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void anEditKeepsThePlansCounters() {
        // Starts an hour from now, so the plan is still upcoming; it has no timeline entries and
        // only the creator as companion.
        Plan plan = savedPlan(System.currentTimeMillis() + HOUR, 0, me());
        edit(open(plan), "Fort at dusk");

        // Polls until the renamed row is on the server, then requires the counters 5, 3 and 2 from
        // savedPlan to have survived the edit's save.
        ParseObject row = row(plan.getPlanId(), r -> "Fort at dusk".equals(r.getString("name")));
        assertEquals(Arrays.asList(5, 3, 2), Arrays.asList(row.getInt("likeCount"), row.getInt("commentCount"), row.getInt("joinCount")));
    }

    @Test
    public void removingAFriendKeepsTheTimeline() {
        // Two timeline entries and two companions: the creator at index 0 and a joined friend at
        // index 1.
        Plan plan = savedPlan(System.currentTimeMillis() + HOUR, 2, me(), new Companion("JOINED", "Ravi", "", "ravi" + System.nanoTime(), 0, 0, "ravi"));
        ViewPlanActivity view = open(plan);
        view.findViewById(R.id.manage_friends_text).performClick();
        ManageFriendsActivity friends = Robolectric.buildActivity(ManageFriendsActivity.class,
                parcelled(shadowOf(view).getNextStartedActivityForResult().intent)).setup().get();
        RecyclerView list = friends.findViewById(R.id.recycler_view);
        // Position 1 is the friend's row; after its button is clicked, the check below expects
        // that companion to be marked REMOVED.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.follow_button).performClick();

        ParseObject row = row(plan.getPlanId(), r -> "REMOVED".equals(((ParseObject) r.getList("companionList").get(1)).getString("joinStatus")));
        // With the friend removed, both timeline entries must still be stored.
        assertEquals(2, row.getList("timelineList").size());
    }

    @Test
    public void markingCompleteAfterAnEditCompletesThePlan() {
        // Started two hours ago and ended an hour ago, so the plan is already over when it is
        // marked complete.
        Plan plan = savedPlan(System.currentTimeMillis() - 2 * HOUR, 0, me());
        ViewPlanActivity view = open(plan);
        edit(view, "Fort at dusk");

        shadowOf(view).clickMenuItem(R.id.mark_as_complete);
        AlertDialog attendance = (AlertDialog) ShadowDialog.getLatestDialog();
        // Taps the first entry of the attendance list, then confirms with the positive button.
        attendance.getListView().performItemClick(null, 0, 0);
        attendance.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Waits until the rename and a status other than JOINED are both on the server, then
        // requires that status to be COMPLETED.
        ParseObject row = row(plan.getPlanId(), r -> "Fort at dusk".equals(r.getString("name"))
                && !"JOINED".equals(((ParseObject) r.getList("companionList").get(0)).getString("joinStatus")));
        assertEquals("COMPLETED", ((ParseObject) row.getList("companionList").get(0)).getString("joinStatus"));
    }

    @Test
    public void anEditAndADeleteFromMyPlansReachTheUpcomingList() {
        Plan plan = savedPlan(System.currentTimeMillis() + HOUR, 0, me());
        // The static lists are reset to hold just this plan, so MyPlansFragment shows it at
        // position 0.
        HomeFragment.myPlansList.clear();
        HomeFragment.myPlansList.add(plan);
        HomeFragment.involvedPlansList.clear();
        HomeFragment.involvedPlansList.add(plan);
        // A bare AppCompatActivity hosts the fragment, so the view screen's results come back to
        // it as answers to its requests.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, MyPlansFragment.newInstance(0)).commitNow();

        Intent request = openFromMyPlans(host);
        ViewPlanActivity view = Robolectric.buildActivity(ViewPlanActivity.class, parcelled(request)).setup().get();
        edit(view, "Fort at dusk");
        // Back press ends the view screen with a result; that result is parcelled and delivered to
        // the host as the answer to its request.
        view.onBackPressed();
        shadowOf(host).receiveResult(request, shadowOf(view).getResultCode(), parcelled(shadowOf(view).getResultIntent()));
        // A freshly opened Upcoming list must already show the new name.
        assertEquals(Arrays.asList("Fort at dusk"), upcoming(host));

        request = openFromMyPlans(host);
        view = Robolectric.buildActivity(ViewPlanActivity.class, parcelled(request)).setup().get();
        shadowOf(view).clickMenuItem(R.id.delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the work queued by the confirmed delete run before the
        // result is read.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(host).receiveResult(request, shadowOf(view).getResultCode(), parcelled(shadowOf(view).getResultIntent()));
        // After the delete, the Upcoming list must be empty.
        assertEquals(Arrays.asList(), upcoming(host));
    }

    @Test
    public void offlineThePlanShowsItsStoredCounts() {
        Plan plan = savedPlan(System.currentTimeMillis() + HOUR, 0, me());
        // Going offline after the save leaves the row in place, but the screen can no longer reach
        // the server.
        ParseTestSupport.goOffline(RuntimeEnvironment.getApplication());
        ViewPlanActivity view = open(plan);

        // The wait ends when the likes progress bar is gone; the counts must then read 5 and 3
        // from the stored plan.
        ParseTestSupport.await("the counts", () -> view.findViewById(R.id.likes_progress_bar).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, view.findViewById(R.id.plan_linear_layout).getVisibility());
        assertEquals("5 3", ((TextView) view.findViewById(R.id.like_count_text)).getText() + " "
                + ((TextView) view.findViewById(R.id.comment_count_text)).getText());
    }

    /**
     * Reads the list from the static MyPlansFragment.fragment, idles so its rows bind, clicks the
     * first plan's title, and returns the intent the host started for a result.
     */
    private static Intent openFromMyPlans(AppCompatActivity host) {
        RecyclerView myPlans = MyPlansFragment.fragment.getView().findViewById(R.id.recycler_view);
        shadowOf(Looper.getMainLooper()).idle();
        myPlans.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.plan_title).performClick();
        return shadowOf(host).getNextStartedActivityForResult().intent;
    }

    /** The plan names the Upcoming screen lists, opened afresh as from the drawer. */
    private static List<String> upcoming(AppCompatActivity host) {
        // A new fragment is added each call and removed after reading, so every call lists plans
        // as a fresh screen would.
        UpcomingPlansFragment fragment = UpcomingPlansFragment.newInstance(0);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            names.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.plan_title)).getText().toString());
        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        return names;
    }

    private static Companion me() {
        // The signed-in user as a JOINED companion, matched by the current uid.
        return new Companion("JOINED", "Kavya Iyer", "", Constants.CURRENT_USER_UID, 0, 0, "kavya");
    }

    /** A plan of the signed-in user, an hour long, with counters 5/3/2 and the given timeline entries. */
    private static Plan savedPlan(long start, int entries, Companion... companions) {
        Plan plan = new Plan();
        plan.setName("Hill fort");
        plan.setDesc("A day at the old hill fort");
        plan.setPrivacy(Constants.PRIVACY_ANYONE);
        plan.setImage("cover.jpg");
        plan.setLocation("Hill fort");
        plan.setCoordinates("12.97,77.59");
        plan.setPenaltyAmt(0.0);
        plan.setStartDate(start);
        plan.setEndDate(start + HOUR);
        plan.setCreatorUid(Constants.CURRENT_USER_UID);
        plan.setCreatorName("Kavya Iyer");
        plan.setCreatorUserName("kavya");
        plan.setCreatorProfilePic("");
        // Wrapped in an ArrayList, since Arrays.asList gives a fixed-size list.
        plan.setCompanionList(new ArrayList<>(Arrays.asList(companions)));
        for (int i = 0; i < entries; i++)
            plan.getTimelineList().add(new Timeline(null, "Stop " + i, start, start + 60_000L, "12.97,77.59", new ArrayList<>()));
        ParseObject row = plan.getParseObject();
        // The counters go straight onto the ParseObject before saving; the tests check that they
        // survive edits and still show offline.
        row.put("likeCount", 5);
        row.put("commentCount", 3);
        row.put("joinCount", 2);
        ParseTestSupport.save(row);
        // The saved row, which now holds its server id, is set back on the plan.
        plan.setParseObject(row);
        return plan;
    }

    private static ViewPlanActivity open(Plan plan) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewPlanActivity.class).putExtra("plan", plan).putExtra("position", 0);
        return Robolectric.buildActivity(ViewPlanActivity.class, parcelled(intent)).setup().get();
    }

    /** Renames the plan from the menu's edit screen and hands the result back to the plan screen. */
    private static void edit(ViewPlanActivity view, String name) {
        shadowOf(view).clickMenuItem(R.id.edit);
        Intent request = shadowOf(view).getNextStartedActivityForResult().intent;
        CreatePlanActivity edit = Robolectric.buildActivity(CreatePlanActivity.class, parcelled(request)).setup().get();
        ((EditText) edit.findViewById(R.id.plan_name_edit_text)).setText(name);
        edit.findViewById(R.id.create_button).performClick();
        ParseTestSupport.await("the edit saved", edit::isFinishing);
        shadowOf(view).receiveResult(request, shadowOf(edit).getResultCode(), parcelled(shadowOf(edit).getResultIntent()));
    }

    /**
     * Round-trips the intent through a Parcel so the receiver gets a rebuilt copy, not the same
     * objects.
     */
    private static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds to the start; without this, reading would begin after the written data.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /** The plan's row as the server holds it, once it passes the test (at most 20 s). */
    private static ParseObject row(String planId, Predicate<ParseObject> saved) {
        // Deadline for polling: 20 s from now.
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            AtomicReference<List<ParseObject>> rows = new AtomicReference<>();
            ParseQuery.getQuery(Constants.PARSE_DB_PLAN_TABLE).include("companionList").include("timelineList")
                    .whereEqualTo("objectId", planId).findInBackground((objects, e) -> rows.set(objects != null ? objects : new ArrayList<>()));
            ParseTestSupport.await("plan row", () -> rows.get() != null);
            // Returns as soon as the row passes the predicate; after the deadline it returns the
            // row anyway and leaves the caller's assertion to fail.
            if (saved.test(rows.get().get(0)) || System.currentTimeMillis() > end) return rows.get().get(0);
        }
    }
}
