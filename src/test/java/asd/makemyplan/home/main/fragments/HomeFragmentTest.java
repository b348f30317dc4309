/*
 * Checks that leaving an account, by logging out or by deleting it, stops NotificationsService,
 * and that the next user to sign in sees only their own likes and notifications. Each test signs
 * in one user, saves rows for them, opens MainActivity, confirms an account item in the home
 * drawer and waits for the sign-in screen. It then signs in a second user and opens a new
 * MainActivity. Pages are reached through the view pager: 0 is the feed, 3 the notifications list
 * and 4 the home page.
 */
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


import asd.makemyplan.ParseTestSupport;
import asd.makemyplan.R;
import asd.makemyplan.common.constants.Constants;
import asd.makemyplan.common.models.Like;
import asd.makemyplan.common.models.Notification;
import asd.makemyplan.feed.adapters.FeedListAdapterTest;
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
        Intent main = ParseTestSupport.signIn("Asha", "asha" + n + "@example.test");
        // The first user's uid is kept because the next signIn overwrites
        // Constants.CURRENT_USER_UID.
        String ashaUid = Constants.CURRENT_USER_UID, planName = "Fort walk " + n, planId = savePlan(planName);
        ParseTestSupport.save(new Like("Asha", "", ashaUid, planId, "asha").getParseObject());
        // A following notification addressed to the first user, which must never reach the second
        // user.
        ParseTestSupport.save(new Notification(ashaUid, "old-uid", "Old", "old", "", false, Constants.NOTIFICATION_TYPE_FOLLOWING, "").getParseObject());

        MainActivity asha = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Asha's service is run here whether or not an earlier test left it marked as started.
        shadowOf(app).clearStartedServices();
        // Robolectric only records startService, so the service is built and run here with start
        // id 1.
        ServiceController<NotificationsService> ashaService = Robolectric.buildService(NotificationsService.class).create().startCommand(0, 1);
        // A selected heart shows the plan as liked by the first user, which gives the later
        // unselected check meaning.
        ParseTestSupport.await("Asha's heart", () -> FeedListAdapterTest.heart(feed(asha), planName) != null && FeedListAdapterTest.heart(feed(asha), planName).isSelected());
        ParseTestSupport.await("Asha's notification", () -> list(asha, 3).getAdapter().getItemCount() > 0);

        // Item 2 logs out.
        confirmAccountItem(asha, 2);
        // The host stops the service, as asked.
        assertEquals(NotificationsService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // The first service is destroyed before the second user signs in, so it does not run
        // alongside the second user's service.
        ashaService.destroy();

        main = ParseTestSupport.signIn("Bo", "bo" + n + "@example.test");
        String boUid = Constants.CURRENT_USER_UID;
        ParseTestSupport.save(new Notification(boUid, "new-uid", "New", "new", "", false, Constants.NOTIFICATION_TYPE_FOLLOWING, "").getParseObject());
        MainActivity bo = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        ParseTestSupport.await("the plan in Bo's feed", () -> FeedListAdapterTest.heart(feed(bo), planName) != null);
        // The plan the first user liked must show an unselected heart to the second user.
        assertFalse(FeedListAdapterTest.heart(feed(bo), planName).isSelected());
        ParseTestSupport.await("Bo's notification", () -> list(bo, 3).getAdapter().getItemCount() > 0);
        // Exactly one entry means only the second user's own notification is listed, not the first
        // user's.
        assertEquals(1, list(bo, 3).getAdapter().getItemCount());

        // The second MainActivity must have started the service, and its intent is run below with
        // start id 2.
        Intent boService = shadowOf(app).getNextStartedService();
        assertNotNull(boService);
        Robolectric.buildService(NotificationsService.class, boService).create().startCommand(0, 2);
        ShadowNotificationManager posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // A fresh notification for the first user is saved while the second user's service runs,
        // and it must not be posted.
        ParseTestSupport.save(new Notification(ashaUid, "old-uid", "Old", "old", "", false, Constants.NOTIFICATION_TYPE_FOLLOWING, "").getParseObject());
        // The second user's notification is saved again at most once a second until something is
        // posted, since a single save may come before the service is listening.
        long[] nextSave = {0};
        ParseTestSupport.await("Bo's live notification", () -> {
            if (System.currentTimeMillis() >= nextSave[0]) {
                new Notification(boUid, "new-uid", "New", "new", "", false, Constants.NOTIFICATION_TYPE_FOLLOWING, "").getParseObject().saveInBackground();
                nextSave[0] = System.currentTimeMillis() + 1000;
            }
            return posted.size() > 0;
        });
        // Each posted notification must carry the second user's text, so anything posted for the
        // first user fails this loop.
        for (android.app.Notification notification : posted.getAllNotifications())
            assertEquals("New started following you.", notification.extras.getCharSequence(android.app.Notification.EXTRA_BIG_TEXT).toString());
    }

    @Test
    public void afterDeletingTheAccountTheNextUserSeesOnlyTheirOwnNotifications() {
        Application app = RuntimeEnvironment.getApplication();
        ParseTestSupport.reinitParse(app);
        FirebaseAuth.getInstance().signOut();
        long n = System.nanoTime();
        Intent main = ParseTestSupport.signIn("Bob", "bob" + n + "@example.test");
        ParseTestSupport.save(new Notification(Constants.CURRENT_USER_UID, "old-uid", "Old", "old", "", false, Constants.NOTIFICATION_TYPE_FOLLOWING, "").getParseObject());
        MainActivity bob = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        ParseTestSupport.await("Bob's notification", () -> list(bob, 3).getAdapter().getItemCount() > 0);

        // Item 3 deletes the account.
        confirmAccountItem(bob, 3);
        // Deleting the account must stop the service just as logging out does.
        assertEquals(NotificationsService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        main = ParseTestSupport.signIn("Cara", "cara" + n + "@example.test");
        ParseTestSupport.save(new Notification(Constants.CURRENT_USER_UID, "new-uid", "New", "new", "", false, Constants.NOTIFICATION_TYPE_FOLLOWING, "").getParseObject());
        MainActivity cara = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        ParseTestSupport.await("Cara's notification", () -> list(cara, 3).getAdapter().getItemCount() > 0);
        // One entry means nothing from the deleted user carried into the new user's list.
        assertEquals(1, list(cara, 3).getAdapter().getItemCount());
    }

    /** Chooses the Home drawer's account item (2 log out, 3 delete account), confirms it and waits for the sign-in screen. */
    private static void confirmAccountItem(MainActivity activity, int item) {
        View home = page(activity, 4).getView();
        // The header click comes first so that the account item ids can be found in the menu.
        home.findViewById(R.id.manage_account_linear_layout).performClick();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only activities
        // started after the last read.
        ParseTestSupport.await("the sign-in screen", () -> shadowOf(activity).getNextStartedActivity() != null);
    }

    private static androidx.fragment.app.Fragment page(MainActivity activity, int position) {
        // Views are read from the returned fragment, so this relies on getItem returning the
        // fragment already attached rather than a new one.
        return ((FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter()).getItem(position);
    }

    private static RecyclerView list(MainActivity activity, int position) {
        return page(activity, position).getView().findViewById(R.id.recycler_view);
    }

    private static RecyclerView feed(MainActivity activity) {
        return list(activity, 0);
    }

    private static String savePlan(String name) {
        ParseObject row = ParseTestSupport.ravisPlan(name).getParseObject();
        ParseTestSupport.save(row);
        return row.getObjectId();
    }
}
