/*
 * Runs as a started service that opens a Parse LiveQuery connection and subscribes to newly
 * created rows in the notifications table addressed to the current user. Each created row is
 * posted to the main thread, wrapped in a Notification model, and its type selects a title and a
 * message. The message pieces come from fields of the row's refData, split on ":=:".
 * displayCustomNotification then posts a system notification that opens MainActivity. The static
 * isServiceStarted flag is set when a start command arrives and cleared in onDestroy, and
 * onDestroy also closes the LiveQuery connection.
 */
package asd.makemyplan.notification.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import asd.makemyplan.R;
import asd.makemyplan.common.constants.Constants;
import asd.makemyplan.common.models.Notification;
import asd.makemyplan.common.utils.CurrencyUtils;
import asd.makemyplan.main.activities.MainActivity;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.livequery.ParseLiveQueryClient;
import com.parse.livequery.SubscriptionHandling;

import java.net.URI;
import java.net.URISyntaxException;

public class NotificationsService extends Service {

    /**
     * Created lazily on the first notification shown on Android O and later, then reused for every
     * later notification.
     */
    private NotificationChannel mChannel;
    private NotificationManager notifManager;
    /**
     * Raised by one for each notification shown. It supplies both the notify id and the matching
     * pending-intent request code.
     */
    private int notificationId;
    /**
     * Kept in a field so onDestroy can disconnect the client opened here.
     */
    private ParseLiveQueryClient parseLiveQueryClient;

    /**
     * Set true on every start, and false again when the service is destroyed.
     */
    public static boolean isServiceStarted;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        isServiceStarted = true;

        try {
            try {
                // If the URI in the string resource cannot be parsed, the stack trace is printed
                // and the field keeps its earlier value, which is null on the first start.
                parseLiveQueryClient = ParseLiveQueryClient.Factory.getClient(new URI(getString(R.string.parse_live_query_url)));
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }

            if (parseLiveQueryClient != null) {
                ParseQuery<ParseObject> parseQuery = new ParseQuery<>(Constants.PARSE_DB_NOTIFICATIONS_TABLE);
                parseQuery.whereEqualTo("receiverUid", Constants.CURRENT_USER_UID);
                SubscriptionHandling<ParseObject> subscriptionHandling = parseLiveQueryClient.subscribe(parseQuery);
                // Only CREATE events are handled, so updates and deletions of notification rows
                // produce no system notification.
                subscriptionHandling.handleEvent(SubscriptionHandling.Event.CREATE, new SubscriptionHandling.HandleEventCallback<ParseObject>() {
                    @Override
                    public void onEvent(ParseQuery<ParseObject> query, final ParseObject object) {
                        // Posting to the main looper runs the model building and the notification
                        // work on the main thread rather than on the thread that delivers the
                        // event.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            Notification notification;
                            @Override
                            public void run() {
                                notification = new Notification();
                                notification.setParseObject(object);
                                // Types without a case show nothing. Fields are chosen by index
                                // after splitting refData: for "a:=:Trip:=:c:=:5" the split gives
                                // ["a", "Trip", "c", "5"], so field 1 is "Trip" and field 3 is
                                // "5".
                                switch (notification.getNotificationType()) {
                                    case Constants.NOTIFICATION_TYPE_INVITATION_RECEIVED:
                                        displayCustomNotification("You're Invited", notification.getSenderName() + " invited you to join " + notification.getRefData().split(":=:")[1]);
                                        break;
                                    case Constants.NOTIFICATION_TYPE_FOLLOWING:
                                        displayCustomNotification("Following you", notification.getSenderName() + " started following you.");
                                        break;
                                    case Constants.NOTIFICATION_TYPE_JOIN_REQUEST_ACCEPTED:
                                        displayCustomNotification("Invite accepted", notification.getSenderName() + " accepted your invite of " + notification.getRefData().split(":=:")[1]);
                                        break;
                                    case Constants.NOTIFICATION_TYPE_PLAN_LIKED:
                                        displayCustomNotification("Liked", notification.getSenderName() + " liked your plan " + notification.getRefData().split(":=:")[1]);
                                        break;
                                    case Constants.NOTIFICATION_TYPE_COMMENTED_ON_PLAN:
                                        displayCustomNotification("Commented", notification.getSenderName() + " commented on plan " + notification.getRefData().split(":=:")[1] + " as '" + notification.getRefData().split(":=:")[3] + "'");
                                        break;
                                    case Constants.NOTIFICATION_TYPE_PLAN_DELETED:
                                        displayCustomNotification("Plan deleted", notification.getSenderName() + " deleted the plan " + notification.getRefData().split(":=:")[1]);
                                        break;
                                    case Constants.NOTIFICATION_TYPE_MARKED_AS_COMPLETE:
                                        // Field 3 equal to "0" reads as present; any other value
                                        // reads as absent.
                                        String attendanceStatus = notification.getRefData().split(":=:")[3].equals("0") ? "present" : "absent";
                                        displayCustomNotification("Plan completed", notification.getSenderName() + " completed the plan " + notification.getRefData().split(":=:")[1] + " and marked you as " + attendanceStatus + ".");
                                        break;
                                    case Constants.NOTIFICATION_TYPE_SCORE_CHANGE:
                                        // The sign of field 3 picks the wording and Math.abs gives
                                        // the amount, so "-15" becomes "decreased by 15".
                                        int creditPoints = Integer.parseInt(notification.getRefData().split(":=:")[3]);
                                        displayCustomNotification("Score changed", "Your score is " + (creditPoints < 0 ? "decreased" : "increased") + " by " + Math.abs(creditPoints));
                                        break;
                                    case Constants.NOTIFICATION_TYPE_INVITE_BLOCK:
                                        int inviteBlockDays = Integer.parseInt(notification.getRefData().split(":=:")[3]);
                                        displayCustomNotification("Invite blocked", "Please note that you will not receive any invites for next " + inviteBlockDays + " days as cancellation penalty of " + notification.getRefData().split(":=:")[1]);
                                        break;
                                    case Constants.NOTIFICATION_TYPE_CREATE_PLAN_BLOCK:
                                        int createPlanBlockDays = Integer.parseInt(notification.getRefData().split(":=:")[3]);
                                        displayCustomNotification("Create plan blocked", "Please note that you will not able to create any new plans for next " + createPlanBlockDays + " days as cancellation penalty of " + notification.getRefData().split(":=:")[1]);
                                        break;
                                    case Constants.NOTIFICATION_TYPE_GROUP_EXPENSES_REWARD:
                                        // Field 3 is treated as a USD amount, converted to the
                                        // default currency and prefixed with that currency's
                                        // symbol.
                                        displayCustomNotification("Group expense added", notification.getSenderName() + " will pay you " + CurrencyUtils.getCurrencySymbol(getApplicationContext(), CurrencyUtils.getDefaultCurrency(getApplicationContext())) + CurrencyUtils.convertUsdToDefault(getApplicationContext(), notification.getRefData().split(":=:")[3]) + " as cancellation penalty of " + notification.getRefData().split(":=:")[1]);
                                        break;
                                    case Constants.NOTIFICATION_TYPE_GROUP_EXPENSES_PENALTY:
                                        displayCustomNotification("Group expense added", "You will pay " + CurrencyUtils.getCurrencySymbol(getApplicationContext(), CurrencyUtils.getDefaultCurrency(getApplicationContext())) + CurrencyUtils.convertUsdToDefault(getApplicationContext(), notification.getRefData().split(":=:")[3]) + " as cancellation penalty of " + notification.getRefData().split(":=:")[1] + " to other team members.");
                                        break;
                                    case Constants.NOTIFICATION_TYPE_GROUP_EXPENSES_SETTLED_UP:
                                        // Unlike the other expense messages, this one takes the
                                        // amount from field 0.
                                        displayCustomNotification("Group expense settled up", notification.getSenderName() + " paid you " + CurrencyUtils.getCurrencySymbol(getApplicationContext(), CurrencyUtils.getDefaultCurrency(getApplicationContext())) + CurrencyUtils.convertUsdToDefault(getApplicationContext(), notification.getRefData().split(":=:")[0]));
                                        break;
                                    case Constants.NOTIFICATION_TYPE_REQUESTED_TO_JOIN:
                                        displayCustomNotification("Requested", notification.getSenderName() + " requested to join " + notification.getRefData().split(":=:")[1]);
                                        break;
                                    case Constants.NOTIFICATION_TYPE_GROUP_CHAT_NEW_MESSAGE:
                                        displayCustomNotification("New group message", notification.getSenderName() + " sent a group message in " + notification.getRefData().split(":=:")[1] + " as '" + notification.getRefData().split(":=:")[3] + "'");
                                        //UPDATE UNREAD-MESSAGE COUNTER
                                        Integer unreadCounter = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("UNREAD_COUNT_OF_PLAN_ID_" + notification.getRefData().split(":=:")[0], "0")) + 1;
                                        // The unread count for each plan is stored as a string
                                        // under a key built from field 0, and a missing entry
                                        // counts as "0". A stored "2" becomes "3". apply writes
                                        // the change asynchronously.
                                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("UNREAD_COUNT_OF_PLAN_ID_" + notification.getRefData().split(":=:")[0], unreadCounter + "").apply();
                                        break;
                                    case Constants.NOTIFICATION_TYPE_PERSONEL_CHAT_NEW_MESSAGE:
                                        // Field 0 holds the message text for personal chats.
                                        displayCustomNotification("New personel message", notification.getSenderName() + " sent you a personel message as '" + notification.getRefData().split(":=:")[0] + "'");
                                        break;
                                    case Constants.NOTIFICATION_TYPE_REMOVED:
                                        displayCustomNotification("Removed", notification.getSenderName() + " removed you from " + notification.getRefData().split(":=:")[1] + ".");
                                        break;
                                }
                            }
                        });
                    }
                });
            }
        } catch (Exception e) {
            // Any exception raised while connecting or subscribing is logged with this fixed text,
            // and the method still returns START_STICKY.
            Log.d("Error:", "No Order Found");
        }

        // START_STICKY asks the system to recreate the service after it is killed, which runs this
        // method again and opens a fresh subscription.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        isServiceStarted = false;
        if (parseLiveQueryClient != null)
            parseLiveQueryClient.disconnect();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so any bindService call fails with this exception.
        throw new UnsupportedOperationException("Not yet implemented");
    }


    /**
     * Shows one system notification with the given title and expanded text; tapping it opens
     * MainActivity with the fromNotification extra set to true.
     */
    private void displayCustomNotification(String title, String message) {
        if (notifManager == null) {
            notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(title);
        bigTextStyle.bigText(message);

        android.app.Notification notification;

        // Android O and later require a channel, so only this branch creates one and sets a
        // channel id on the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("fromNotification", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            if (mChannel == null) {
                // The channel's name and description come from the title and message of the first
                // notification shown; later calls skip this block because mChannel is already set.
                mChannel = new NotificationChannel("0", title, NotificationManager.IMPORTANCE_HIGH);
                mChannel.setDescription(message);
                mChannel.enableVibration(true);
                notifManager.createNotificationChannel(mChannel);
            }
            NotificationCompat.Builder b = new NotificationCompat.Builder(this, "0");

            // setFlags replaces the flag added earlier, leaving CLEAR_TOP together with
            // SINGLE_TOP.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // Each notification uses its own request code, and FLAG_ONE_SHOT lets each pending
            // intent fire only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId + 1, intent, PendingIntent.FLAG_ONE_SHOT);
            b.setStyle(bigTextStyle)
                    .setSmallIcon(R.drawable.airplane)
                    .setDefaults(android.app.Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setChannelId("0")
                    .setContentIntent(pendingIntent)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            notification = b.build();
            // Pre-incrementing makes the notify id equal the request code used above: from 0, the
            // request code is 1, the id is 1, and the field ends at 1.
            notifManager.notify(++notificationId, notification);
        } else {


            // Before Android O no channel is created, the intent keeps only CLEAR_TOP, and the
            // notification is tinted with the app's primary color.
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("fromNotification", true);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId + 1, intent, PendingIntent.FLAG_ONE_SHOT);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // The second setStyle call replaces the first; it carries the same title and text.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(NotificationsService.this)
                    .setStyle(bigTextStyle)
                    .setAutoCancel(true)
                    .setColor(ContextCompat.getColor(getBaseContext(), R.color.colorPrimary))
                    .setSound(defaultSoundUri)
                    .setSmallIcon(R.drawable.airplane)
                    .setContentIntent(pendingIntent)
                    .setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(title).bigText(message));

            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(++notificationId, builder.build());
        }
    }

}
