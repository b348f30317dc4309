/*
 * Starts the notification service for a signed-in user and checks that notification rows saved for
 * that user reach the system notification manager while the service runs. Rows are saved
 * repeatedly until two notifications are posted, then the two posted entries must have distinct
 * content intents and the first must carry the follow message as its big text.
 */
package asd.makemyplan.notification.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import asd.makemyplan.ParseTestSupport;
import asd.makemyplan.common.constants.Constants;
import asd.makemyplan.common.models.Notification;

@RunWith(RobolectricTestRunner.class)
public class NotificationsServiceTest {

    @Test
    public void aNewNotificationRowForTheUserIsPostedLive() {
        ParseTestSupport.reinitParse(RuntimeEnvironment.getApplication());
        FirebaseUser user = FirebaseAuth.getInstance().signIn("Nila", "nila" + System.nanoTime() + "@example.test").getResult();
        Constants.CURRENT_USER_UID = user.getUid();
        // startCommand(0, 1) passes no flags and start id 1.
        Robolectric.buildService(NotificationsService.class).create().startCommand(0, 1);
        ShadowNotificationManager notifications = shadowOf((NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));

        // The subscription is made in the background: a follow row is saved each second until one
        // arrives over the live query.
        long[] nextSave = {0};
        // nextSave starts at 0 so the first poll saves at once; it is an array so the lambda can
        // update it. Waiting for more than one posted notification means at least two rows made it
        // through.
        ParseTestSupport.await("two posted notifications", () -> {
            if (System.currentTimeMillis() >= nextSave[0]) {
                new Notification(user.getUid(), "ravi-uid", "Ravi", "ravi", "", false, Constants.NOTIFICATION_TYPE_FOLLOWING, "").getParseObject().saveInBackground();
                nextSave[0] = System.currentTimeMillis() + 1000;
            }
            return notifications.size() > 1;
        });
        // Each notification opens the app on its own, so tapping one leaves the other working.
        assertNotSame(notifications.getAllNotifications().get(0).contentIntent, notifications.getAllNotifications().get(1).contentIntent);

        // The big-text extra holds the message for a following-type row, built with the sender's
        // name from the row.
        assertEquals("Ravi started following you.", notifications.getAllNotifications().get(0)
                .extras.getCharSequence(android.app.Notification.EXTRA_BIG_TEXT).toString());
    }
}
