package asd.makemyplan.home.main.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.parse.ParseObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.concurrent.atomic.AtomicReference;

import asd.makemyplan.ParseTestSupport;
import asd.makemyplan.R;
import asd.makemyplan.common.constants.Constants;
import asd.makemyplan.common.models.Like;
import asd.makemyplan.common.models.Notification;
import asd.makemyplan.common.models.Plan;
import asd.makemyplan.login.activities.LoginActivity;
import asd.makemyplan.main.activities.MainActivity;
import asd.makemyplan.notification.fragment.NotificationsFragment;
import asd.makemyplan.notification.services.NotificationsService;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /** Tests share one process here: the next one starts with no notifications listed, as a new process does. */
    @After
    public void tearDown() {
        NotificationsFragment.notificationListBuffer.clear();
    }

    @Test
    public void afterLogOutTheNextUserSeesOnlyTheirOwnLikesAndNotifications() {
        Application app = RuntimeEnvironment.getApplication();
        ParseTestSupport.reinitParse(app);
        FirebaseAuth.getInstance().signOut();
        long n = System.nanoTime();
        Intent main = signIn("Asha", "asha" + n + "@example.test");
        String ashaUid = Constants.CURRENT_USER_UID, planName = "Fort walk " + n, planId = savePlan(planName);
        save(new Like("Asha", "", ashaUid, planId, "asha").getParseObject());
        save(new Notification(ashaUid, "old-uid", "Old", "old", "", false, 1, "").getParseObject());

        MainActivity asha = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Asha's service is run here whether or not an earlier test left it marked as started.
        shadowOf(app).clearStartedServices();
        ServiceController<NotificationsService> ashaService = Robolectric.buildService(NotificationsService.class).create().startCommand(0, 1);
        ParseTestSupport.await("Asha's heart", () -> heart(feed(asha), planName) != null && heart(feed(asha), planName).isSelected());
        ParseTestSupport.await("Asha's notification", () -> list(asha, 3).getAdapter().getItemCount() > 0);

        View home = page(asha, 4).getView();
        home.findViewById(R.id.manage_account_linear_layout).performClick();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(2, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ParseTestSupport.await("the sign-in screen", () -> shadowOf(asha).getNextStartedActivity() != null);
        // The host stops the service, as asked.
        assertEquals(NotificationsService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        ashaService.destroy();

        main = signIn("Bo", "bo" + n + "@example.test");
        String boUid = Constants.CURRENT_USER_UID;
        save(new Notification(boUid, "new-uid", "New", "new", "", false, 1, "").getParseObject());
        MainActivity bo = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        ParseTestSupport.await("the plan in Bo's feed", () -> heart(feed(bo), planName) != null);
        assertFalse(heart(feed(bo), planName).isSelected());
        ParseTestSupport.await("Bo's notification", () -> list(bo, 3).getAdapter().getItemCount() > 0);
        assertEquals(1, list(bo, 3).getAdapter().getItemCount());

        Intent boService = shadowOf(app).getNextStartedService();
        assertNotNull(boService);
        Robolectric.buildService(NotificationsService.class, boService).create().startCommand(0, 2);
        ShadowNotificationManager posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        save(new Notification(ashaUid, "old-uid", "Old", "old", "", false, 1, "").getParseObject());
        long[] nextSave = {0};
        ParseTestSupport.await("Bo's live notification", () -> {
            if (System.currentTimeMillis() >= nextSave[0]) {
                new Notification(boUid, "new-uid", "New", "new", "", false, 1, "").getParseObject().saveInBackground();
                nextSave[0] = System.currentTimeMillis() + 1000;
            }
            return posted.size() > 0;
        });
        for (android.app.Notification notification : posted.getAllNotifications())
            assertEquals("New started following you.", notification.extras.getCharSequence(android.app.Notification.EXTRA_BIG_TEXT).toString());
    }

    private static androidx.fragment.app.Fragment page(MainActivity activity, int position) {
        return ((FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter()).getItem(position);
    }

    private static RecyclerView list(MainActivity activity, int position) {
        return page(activity, position).getView().findViewById(R.id.recycler_view);
    }

    private static RecyclerView feed(MainActivity activity) {
        return list(activity, 0);
    }

    /** The like button of the feed's card for the named plan, or null while it is not listed. */
    private static View heart(RecyclerView feed, String planName) {
        RecyclerView.Adapter adapter = feed.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(feed, 0);
            adapter.bindViewHolder(holder, i);
            if (planName.equals(((TextView) holder.itemView.findViewById(R.id.plan_title)).getText().toString()))
                return holder.itemView.findViewById(R.id.btnLike);
        }
        return null;
    }

    private static String savePlan(String name) {
        Plan plan = new Plan();
        plan.setName(name);
        plan.setDesc("Round the walls");
        plan.setPrivacy(Constants.PRIVACY_ANYONE);
        plan.setImage("");
        plan.setLocation("Fort");
        plan.setCoordinates("12.97,77.59");
        plan.setPenaltyAmt(0.0);
        plan.setCreatorUid("ravi-uid");
        plan.setCreatorName("Ravi");
        plan.setCreatorProfilePic("");
        plan.setCreatorUserName("ravi");
        ParseObject row = plan.getParseObject();
        save(row);
        return row.getObjectId();
    }

    private static void save(ParseObject row) {
        AtomicReference<Object> done = new AtomicReference<>();
        row.saveInBackground(e -> done.set(e == null ? "ok" : e));
        ParseTestSupport.await("row saved", () -> done.get() != null);
        assertEquals("ok", done.get());
    }

    /** Signs in on the sign-in screen and returns the intent it went on with. */
    private static Intent signIn(String name, String email) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.name_edit_text)).setText(name);
        ((EditText) login.findViewById(R.id.email_edit_text)).setText(email);
        login.findViewById(R.id.sign_in_button).performClick();
        AtomicReference<Intent> next = new AtomicReference<>();
        ParseTestSupport.await("MainActivity to start", () -> next.updateAndGet(i -> i != null ? i : shadowOf(login).getNextStartedActivity()) != null);
        return next.get();
    }
}
