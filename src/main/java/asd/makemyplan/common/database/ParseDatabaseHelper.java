/*
 * Reads and writes the app's Parse backend for plans, companions, follows, likes, comments, chats,
 * group expenses, scores and notifications. Most methods build model objects from the current-user
 * fields in Constants, take their ParseObjects, and either queue each one with saveEventually or
 * batch several through ParseObject.saveAll or saveAllInBackground. Notification and activity-log
 * payloads are strings whose fields are joined with ":=:" and usually start with the plan id;
 * acceptRequest reads that first field back. getFollowingToList and updateProfile start an
 * asynchronous query and then poll a static flag with Thread.sleep until the callback sets it, so
 * they hand results back synchronously and block their caller; markAsComplete relies on this
 * through updateProfile. Toasts in callbacks and the server-time lookup use a static Context, so
 * setContext must run before those paths.
 */
package asd.makemyplan.common.database;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import asd.makemyplan.R;
import asd.makemyplan.common.constants.Constants;
import asd.makemyplan.common.models.Comment;
import asd.makemyplan.common.models.Companion;
import asd.makemyplan.common.models.Follow;
import asd.makemyplan.common.models.GroupChat;
import asd.makemyplan.common.models.GroupExpense;
import asd.makemyplan.common.models.Like;
import asd.makemyplan.common.models.Notification;
import asd.makemyplan.common.models.PersonalChat;
import asd.makemyplan.common.models.Plan;
import asd.makemyplan.common.models.PlanActivityLog;
import asd.makemyplan.common.models.Score;
import asd.makemyplan.common.models.User;
import asd.makemyplan.common.utils.Utils;
import asd.makemyplan.feed.fragments.FeedFragment;
import asd.makemyplan.notification.fragment.NotificationsFragment;

import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class ParseDatabaseHelper {
    /**
     * Gate for updateLike: it is false while a like or unlike round trip started by
     * performLikeDislike is in flight, and the callback paths of performLikeDislike and addLike
     * set it back to true so the next tap can start another one.
     */
    private static volatile boolean isLikeOpertionComplete = true;
    /**
     * Polled by getFollowingToList; it is set to true before the follow query starts and set to
     * false by the query callback, which releases the wait loop.
     */
    private static volatile boolean isGetFollowingToListActive = true;
    /**
     * Completion flag for updateProfile's wait loop; it starts as the default false, is reset to
     * false before each query, and is set to true in the callback's finally block.
     */
    private static volatile boolean isUpdateProfileTaskComplete;
    private static boolean isPlanLikedByCurrentUser;
    /**
     * Single static slot for the Context that callbacks use for toasts and that updateProfile
     * passes to Utils.getServerTime; it stays null until setContext is called.
     */
    private static Context context;

    /**
     * Returns whatever setContext last stored, or null if it has never been called, in which case
     * the Toast calls that use it receive a null Context.
     */
    private static Context getContext() {
        return context;
    }

    /**
     * Overwrites the shared Context, so the most recent caller's Context is the one every later
     * callback in this class uses.
     */
    public static void setContext(Context context) {
        ParseDatabaseHelper.context = context;
    }


    /**
     * Saves a plan with the current user added as a companion whose status is "JOINED"; the work
     * is delegated to addFriend, which deduplicates by uid and queues the plan save.
     */
    public static void savePlan(final Plan plan){
        try{
            Log.d("parse","calling addFriend");
            // The companion is built entirely from the current-user fields in Constants, so the
            // caller must have filled those before calling this.
            Companion companion = new Companion(
                    "JOINED",
                    Constants.CURRENT_USER_DISPLAY_NAME,
                    Constants.CURRENT_USER_PROFILE_PIC,
                    Constants.CURRENT_USER_UID,
                    0L,
                    0L,
                    Constants.CURRENT_USER_USER_NAME);

            // Passing null as the notification makes addFriend save the plan without sending
            // anything after the save succeeds.
            addFriend(companion,plan,null);
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Adds a companion to the plan unless one with the same uid is already listed, then queues a
     * save of the plan; the plan is saved and the notification is sent even when the companion was
     * already present. For example, with companions [A, B] and friend B, the list stays [A, B],
     * the plan is still saved, and on success the notification still goes out.
     */
    public static void addFriend(final Companion friend, final Plan plan, final Notification notification) {
        try {

            boolean alreadyAdded = false;
            // A linear scan by uid; a companion with a null uid makes equals throw, and the outer
            // catch then only prints the stack trace, so nothing is saved.
            for (Companion companion : plan.getCompanionList()) {
                if (companion.getUid().equals(friend.getUid())) {
                    alreadyAdded = true;
                    break;
                }
            }
            if (!alreadyAdded) {
                plan.getCompanionList().add(friend);
            }
            // saveEventually queues the write and retries it when the network is back; the
            // callback runs when the save settles, which may be long after this method has
            // returned.
            plan.getParseObject().saveEventually(new SaveCallback() {
                @Override
                public void done(ParseException e) {
                    if (e == null) {
                        // The notification is sent only after the plan save succeeds, so the
                        // recipient is never told about a companion change that did not reach the
                        // server.
                        if (notification != null) {
                            sendNotification(notification);
                        }
                    } else {
                        // Uses the static Context, so setContext must have been called or this
                        // toast gets a null Context.
                        Toast.makeText(getContext(), "Something went wrong! Try again.", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Toggles the follow relationship from currentUser to friendUser: if a matching follow row
     * exists it is deleted, otherwise a new one is created and friendUser is notified. The shared
     * following list is then rebuilt on a new thread.
     */
    public static void follow(final Context context, final User currentUser, final User friendUser) {
        // Comparing uids, not objects, blocks self-follow even when the two User instances are
        // different copies of the same account.
        if (currentUser.getUid().equals(friendUser.getUid())) {
            Toast.makeText(context, "You can't follow yourself!", Toast.LENGTH_SHORT).show();
        } else {
            // The query matches the exact follower and followee pair, and one row is enough to
            // decide which way the toggle goes.
            ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery(Constants.PARSE_DB_FOLLOW_TABLE);
            parseQuery.whereEqualTo("followerUID", currentUser.getUid());
            parseQuery.whereEqualTo("followingToUID", friendUser.getUid());
            parseQuery.setLimit(1);
            // NETWORK_ONLY makes the existence check read the server, so a stale cached answer
            // cannot make a second tap create another follow row instead of removing the first.
            parseQuery.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ONLY);
            parseQuery.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(List<ParseObject> objects, ParseException e) {
                    if (e == null) {
                        // No matching row means the user is not following yet, so this tap
                        // follows; a row means it unfollows.
                        if (objects == null || objects.size() == 0) {
                            Follow follow = new Follow();
                            follow.setFollowerDisplayName(currentUser.getDisplayName());
                            follow.setFollowerPhotoUrl(currentUser.getProfilePicUrl());
                            follow.setFollowerUID(currentUser.getUid());
                            follow.setFollowerUserId(currentUser.getUserName());
                            follow.setFollowingToDisplayName(friendUser.getDisplayName());
                            follow.setFollowingToUID(friendUser.getUid());
                            follow.setFollowingToPhotoUrl(friendUser.getProfilePicUrl());
                            follow.setFollowingToUserId(friendUser.getUserName());
                            // Queued save; the success toast below is shown without waiting for
                            // it, so it reports the intent and not a confirmed write.
                            follow.getParseObject().saveEventually();

// Send follow notification
                            Notification notification = new Notification(
                                    friendUser.getUid(),
                                    Constants.CURRENT_USER_UID,
                                    Constants.CURRENT_USER_DISPLAY_NAME,
                                    Constants.CURRENT_USER_USER_NAME,
                                    Constants.CURRENT_USER_PROFILE_PIC,
                                    false,
                                    Constants.NOTIFICATION_TYPE_FOLLOWING,
                                    ""
                            );
                            // The follow notification has an empty payload string, unlike the plan
                            // notifications whose payloads are ":=:" joined fields.
                            sendNotification(notification);
                            Toast.makeText(context, "Now following to " + friendUser.getDisplayName(), Toast.LENGTH_LONG).show();
                        } else {
                            // Only the first matching row is deleted, because the query limit is
                            // 1.
                            objects.get(0).deleteEventually();
                            Toast.makeText(context, "Unfollowed!", Toast.LENGTH_LONG).show();
                        }

                        // getFollowingToIdList blocks by polling, so it runs on a separate thread
                        // and the callback thread is not held for the second or more that the poll
                        // loop needs.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Clearing the cached result for the same query shape makes
                                // getFollowingToListParseQuery see no cache and choose
                                // NETWORK_ELSE_CACHE, so the rebuilt list reflects the follow or
                                // unfollow just made.
                                getFollowingToListParseQuery().clearCachedResult();
                                // FeedFragment.followingToList is a shared static list that is
                                // cleared and refilled in place, so readers on other threads can
                                // briefly see it empty while the refill is under way.
                                FeedFragment.followingToList.clear();
                                FeedFragment.followingToList.addAll(getFollowingToIdList());
                                for (String s : FeedFragment.followingToList) {
                                    Log.d("followingToList", "Id:" + s);
                                }

                                if (FeedFragment.followingToList.size() == 0) {
                                    Log.d("followingToList", "List is empty.");
                                }
                            }
                        }).start();

                    } else {
                        Toast.makeText(context, "Something went wrong! Try again.", Toast.LENGTH_SHORT).show();
                        Log.d("errOthers", e.getMessage() + " :: " + e.getCode());
                        e.getStackTrace();
                    }


                }

            });
        }
    }

    /**
     * Maps the blocking getFollowingToList result to the uids of the accounts the current user
     * follows, keeping the order of the query result; an error or an empty result gives an empty
     * list.
     */
    public static List<String> getFollowingToIdList() {
        List<String> idList = new ArrayList<>();
        List<Follow> list = getFollowingToList();
        for (Follow f : list) {
            idList.add(f.getFollowingToUID());
        }
        return idList;
    }

    /**
     * Returns the current user's follow rows synchronously by starting the query and sleeping
     * until its callback clears the active flag. The method is synchronized, so only one caller at
     * a time drives the shared flag, and with a one-second poll the call takes at least one second
     * after the start of the first sleep.
     */
    public static synchronized List<Follow> getFollowingToList() {

        // Set before the query starts so the wait loop below cannot see a stale false from an
        // earlier call and return before this query has answered.
        isGetFollowingToListActive = true;

        // The callback fills this final list in place; the caller gets the same instance once the
        // flag drops.
        final List<Follow> followingToList = new ArrayList<>();
        getFollowingToListParseQuery().findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> followingToObjects, ParseException e) {
                if (e == null) {
                    if (followingToObjects != null & followingToObjects.size() != 0) {
                        followingToList.clear();
                        for (ParseObject parseObject : followingToObjects) {
                            Follow follow = new Follow();
                            follow.setParseObject(parseObject);
                            followingToList.add(follow);
                        }
                    }
                }
                // Cleared after the error case as well as the success case, so a failed query
                // still ends the wait and yields an empty list.
                isGetFollowingToListActive = false;
            }
        });

        // Blocks the calling thread until the query callback has run
        while (isGetFollowingToListActive) {
            // An interrupt is only printed and the loop keeps waiting, so interrupting the calling
            // thread does not cut the wait short.
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // By the time the loop exits the callback has run, so this list holds the rows it copied,
        // or nothing after an error or an empty result.
        return followingToList;
    }

    /**
     * Builds a fresh query for follow rows whose follower is the current user and picks a cache
     * policy from whether an identical query already has a cached result: CACHE_ELSE_NETWORK when
     * it does, so repeat reads avoid the network, otherwise NETWORK_ELSE_CACHE. follow clears that
     * cache to force the next read back to the network.
     */
    public static ParseQuery<ParseObject> getFollowingToListParseQuery() {
        ParseQuery<ParseObject> followingToParseQuery = ParseQuery.getQuery(Constants.PARSE_DB_FOLLOW_TABLE);
        followingToParseQuery.whereEqualTo("followerUID", Constants.CURRENT_USER_UID);
        if (followingToParseQuery.hasCachedResult()) {
            followingToParseQuery.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
        } else {
            followingToParseQuery.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
        }
        return followingToParseQuery;
    }

    /**
     * Loads the plan by objectId, finds the companion whose uid matches companionId, sets its
     * status to "JOINED" and queues a save of the plan.
     */
    public static void approveJoinRequest(final Context context, String planObjectId, final String companionId) {
        ParseQuery<ParseObject> parseQuery = new ParseQuery<ParseObject>(Constants.PARSE_DB_PLAN_TABLE);
        parseQuery.whereEqualTo("objectId", planObjectId);
        // The includes fetch the companion and timeline objects with the plan, so getCompanionList
        // reads real data rather than empty pointers.
        parseQuery.include("companionList");
        parseQuery.include("timelineList");
        parseQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> parseObjects, ParseException e) {
                if (e == null && parseObjects != null && parseObjects.size() > 0) {
                    Plan clickedPlan = new Plan();
                    clickedPlan.setParseObject(parseObjects.get(0));
                    for (Companion companion : clickedPlan.getCompanionList()) {
                        if (companionId.equals(companion.getUid())) {
                            // indexOf finds the position of the companion being iterated, and the
                            // status is set on the element stored at that position in the plan's
                            // list.
                            clickedPlan.getCompanionList().get(clickedPlan.getCompanionList().indexOf(companion)).setJoinStatus("JOINED");
                            clickedPlan.getParseObject().saveEventually();
                            Toast.makeText(context, "Approved.", Toast.LENGTH_SHORT).show();
                            // Only the first matching companion is changed; if none matches,
                            // nothing is saved and no toast is shown.
                            break;
                        }
                    }

                } else {
                    // Covers both a query error and an empty result, such as an unknown plan id.
                    Toast.makeText(context, "Something went wrong. Try again.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Loads the plan, marks the matching companion "REMOVED", and saves the plan together with a
     * notification to the removed user and a plan activity log in one batch.
     */
    public static void removeFriend(final Context context, String planObjectId, final String companionId) {
        ParseQuery<ParseObject> parseQuery = new ParseQuery<ParseObject>(Constants.PARSE_DB_PLAN_TABLE);
        parseQuery.whereEqualTo("objectId", planObjectId);
        parseQuery.include("companionList");
        parseQuery.include("timelineList");
        parseQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> parseObjects, ParseException e) {
                if (e == null && parseObjects != null && parseObjects.size() > 0) {
                    Plan clickedPlan = new Plan();
                    clickedPlan.setParseObject(parseObjects.get(0));
                    for (final Companion companion : clickedPlan.getCompanionList()) {
                        // The removed companion's uid becomes the notification recipient, and its
                        // name is appended to the activity-log payload.
                        if (companionId.equals(companion.getUid())) {
                            List<ParseObject> objects = new ArrayList<>();
                            clickedPlan.getCompanionList().get(clickedPlan.getCompanionList().indexOf(companion)).setJoinStatus("REMOVED");
                            objects.add(clickedPlan.getParseObject());

                            // Payload is planId:=:name:=:image:=: with a trailing delimiter; for a
                            // plan "p1" named "Hike" with image "img" this gives
                            // "p1:=:Hike:=:img:=:".
                            Notification notification = new Notification(
                                    companion.getUid(),
                                    Constants.CURRENT_USER_UID,
                                    Constants.CURRENT_USER_DISPLAY_NAME,
                                    Constants.CURRENT_USER_USER_NAME,
                                    Constants.CURRENT_USER_PROFILE_PIC,
                                    false,
                                    Constants.NOTIFICATION_TYPE_REMOVED,
                                    clickedPlan.getPlanId() + ":=:" + clickedPlan.getName() + ":=:" + clickedPlan.getImage() + ":=:");
                            objects.add(notification.getParseObject());

                            PlanActivityLog planActivityLog = new PlanActivityLog(
                                    clickedPlan.getPlanId(),
                                    Constants.CURRENT_USER_UID,
                                    Constants.CURRENT_USER_DISPLAY_NAME,
                                    Constants.CURRENT_USER_USER_NAME,
                                    Constants.CURRENT_USER_PROFILE_PIC,
                                    false,
                                    Constants.PLAN_ACTIVITY_TYPE_REMOVED,
                                    clickedPlan.getPlanId() + ":=:" +
                                            clickedPlan.getName() + ":=:" +
                                            clickedPlan.getImage() + ":=:" +
                                            clickedPlan.getCompanionList().get(clickedPlan.getCompanionList().indexOf(companion)).getName() + ":=:"
                            );
                            objects.add(planActivityLog.getParseObject());

                            // One batch carries the plan, the notification and the log; no
                            // callback is passed, so neither success nor failure is reported to
                            // the user.
                            ParseObject.saveAllInBackground(objects);
                            // Stops after the first matching companion, so duplicate uids in the
                            // list would leave later entries unchanged.
                            break;
                        }
                    }

                } else {
                    Toast.makeText(context, "Something went wrong. Try again.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public static void markAsComplete(List<Companion> todoList, Set<Companion> completedSet, final Plan plan) {
        List<ParseObject> objects = new ArrayList<>();

        for (Companion companion : todoList) {
            // Companions with a null uid are skipped entirely: their status is left as it was and
            // no score, notification or penalty is produced for them.
            if (companion.getUid() != null) {
                // Membership in completedSet decides attendance; it depends on how Companion
                // compares instances, since contains and indexOf both use that comparison.
                if (completedSet.contains(companion)) {
                    plan.getCompanionList().get(plan.getCompanionList().indexOf(companion)).setJoinStatus("COMPLETED");
                    // updateProfile blocks until its user query answers and returns the updated
                    // user row plus any score and block notifications, which join this batch
                    // instead of being saved separately.
                    objects.addAll(updateProfile(companion, plan, Constants.SCORE_TYPE_PLAN_COMPLETED));
                    Notification notification = getMarkAsCompleteNotification(plan, companion, Constants.ATTENDANCE_STATUS_PRESENT);
                    // The current user still gets a score update for their own attendance but no
                    // attendance notification about it.
                    if (!companion.getUid().equals(Constants.CURRENT_USER_UID)) {
                        objects.add(notification.getParseObject());
                    }

                } else {
                    plan.getCompanionList().get(plan.getCompanionList().indexOf(companion)).setJoinStatus("CANCELLED");
                    objects.addAll(updateProfile(companion, plan, Constants.SCORE_TYPE_PLAN_CANCELLED));
                    Notification notification = getMarkAsCompleteNotification(plan, companion, Constants.ATTENDANCE_STATUS_ABSENT);
                    if (!companion.getUid().equals(Constants.CURRENT_USER_UID)) {
                        objects.add(notification.getParseObject());
                    }

                    // A zero penalty skips expenses entirely. Otherwise addPenaltyToGroupExpenses
                    // splits the penalty across every completed companion; for example, 300 among
                    // 3 completed companions gives each of them an expense of 100.0 from the
                    // absent one.
                    if (plan.getPenaltyAmt() != 0) {
                        objects.addAll(addPenaltyToGroupExpenses(companion, completedSet, plan));
                        Notification penaltyNotification = getgroupExpensesPenaltyNotification(plan, companion);
                        // Unlike the attendance notification above, the penalty notification is
                        // not filtered out for the current user, and it is added even when
                        // completedSet is empty and no expense rows were created.
                        objects.add(penaltyNotification.getParseObject());
                    }
                }
            }
        }

        // The plan is added after the loop so its updated join statuses are saved in the same
        // batch as the scores and expenses derived from them.
        objects.add(plan.getParseObject());

        // The payload "Completed:=:" records the new plan status in the plan's activity log.
        PlanActivityLog planActivityLog = new PlanActivityLog(
                plan.getPlanId(),
                Constants.CURRENT_USER_UID,
                Constants.CURRENT_USER_DISPLAY_NAME,
                Constants.CURRENT_USER_USER_NAME,
                Constants.CURRENT_USER_PROFILE_PIC,
                false,
                Constants.PLAN_ACTIVITY_TYPE_PLAN_STATUS_CHANGED,
                "Completed:=:");

        objects.add(planActivityLog.getParseObject());

        // A single batch save; one toast reports the result, and the callback uses the static
        // Context.
        ParseObject.saveAllInBackground(objects, new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if (e != null) {
                    Toast.makeText(getContext(), "Something went wrong. Try again.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), "Successfully marked as complete!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @NotNull
    private static Notification getgroupExpensesPenaltyNotification(Plan plan, Companion companion) {
        return new Notification(
                companion.getUid(),
                Constants.CURRENT_USER_UID,
                Constants.CURRENT_USER_DISPLAY_NAME,
                Constants.CURRENT_USER_USER_NAME,
                Constants.CURRENT_USER_PROFILE_PIC,
                false, Constants.NOTIFICATION_TYPE_GROUP_EXPENSES_PENALTY,
                plan.getPlanId() + ":=:" + plan.getName() + ":=:" + plan.getImage() + ":=:" + plan.getPenaltyAmt());
    }

    @NotNull
    private static Notification getMarkAsCompleteNotification(Plan plan, Companion companion, int attendanceStatus) {
        return new Notification(
                companion.getUid(),
                Constants.CURRENT_USER_UID,
                Constants.CURRENT_USER_DISPLAY_NAME,
                Constants.CURRENT_USER_USER_NAME,
                Constants.CURRENT_USER_PROFILE_PIC,
                false,
                Constants.NOTIFICATION_TYPE_MARKED_AS_COMPLETE,
                plan.getPlanId() + ":=:" + plan.getName() + ":=:" + plan.getImage() + ":=:" + attendanceStatus
        );
    }

    /**
     * For each completed companion ("payer") it creates one expense row charging the absent
     * companion a share of the penalty, plus a reward notification to that payer. The share is
     * penaltyAmt divided by the size of completedSet, computed as a Double, so 100 split among 3
     * gives 33.333... each; an empty set produces an empty list and no division is done.
     */
    private static List<ParseObject> addPenaltyToGroupExpenses(Companion companion, Set<Companion> completedSet, Plan plan) {
        List<ParseObject> list = new ArrayList<>();
        for (Companion payer : completedSet) {
            list.add(addPenalty(companion, payer, plan.getPenaltyAmt() / completedSet.size(), plan));
            list.add(getGroupExpenseRewardNotification(companion, completedSet, plan, payer).getParseObject());
        }
        return list;
    }

    /**
     * Records a "Settled up" expense of amt between toUser and fromUserId, and notifies fromUserId
     * with toUser shown as the sender; both rows are saved in one batch.
     */
    public static void settleUpGroupExpenses(Context context, Double amt, User toUser, String fromUserId) {
        List<ParseObject> list = new ArrayList<>();

        GroupExpense groupExpense = new GroupExpense(
                amt,
                toUser.getUid(),
                fromUserId,
                "",
                "Settled up",
                "");

        list.add(groupExpense.getParseObject());

        // Sender fields come from toUser rather than the current-user constants, so the recipient
        // sees the settlement as coming from the user it was paid to.
        Notification notification = new Notification(
                fromUserId,
                toUser.getUid(),
                toUser.getDisplayName(),
                toUser.getUserName(),
                toUser.getProfilePicUrl(),
                false,
                Constants.NOTIFICATION_TYPE_GROUP_EXPENSES_SETTLED_UP,
                amt + ":=:"
        );

        list.add(notification.getParseObject());

        ParseObject.saveAllInBackground(list, new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if (e == null) {
                    // Toasts here use the context parameter, not the static Context.
                    Toast.makeText(context, "Settled up!", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, "Something went wrong! Try again", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @NotNull
    private static Notification getGroupExpenseRewardNotification(Companion companion, Set<Companion> completedSet, Plan plan, Companion payer) {
        return new Notification(
                payer.getUid(),
                companion.getUid(),
                companion.getName(),
                companion.getUserName(),
                companion.getPhotoUrl(),
                false,
                Constants.NOTIFICATION_TYPE_GROUP_EXPENSES_REWARD,
                plan.getPlanId() + ":=:" + plan.getName() + ":=:" + plan.getImage() + ":=:" + (plan.getPenaltyAmt() / completedSet.size())
        );
    }

    /**
     * Builds the expense row without saving it; the caller adds it to a batch. The completed
     * companion's uid is passed second and the cancelling companion's uid third, matching
     * settleUpGroupExpenses where toUser comes second.
     */
    public static ParseObject addPenalty(Companion currentComapanion, Companion otherCompanion, Double penaltyAmt, Plan plan) {
        GroupExpense groupExpense = new GroupExpense(
                penaltyAmt,
                otherCompanion.getUid(),
                currentComapanion.getUid(),
                "",
                "Cancellation penalty of " + plan.getName(),
                plan.getImage()
        );
        return groupExpense.getParseObject();
    }

    /**
     * Loads the companion's user row, appends a Score entry for completion or cancellation,
     * optionally sets invite and create-plan block dates, and returns the ParseObjects to save
     * without saving them. It blocks by polling every 500 ms until the query callback finishes; on
     * a query error or an exception in the callback it returns an empty list.
     */
    public static synchronized List<ParseObject> updateProfile(Companion companion, Plan plan, final int scoreType) {
        Log.d("updateProfile", companion.getUid());
        final List<ParseObject> parseObjectList = new ArrayList<>();

        // Reset before the query so the wait loop below holds until this call's callback, not an
        // earlier one, sets the flag.
        isUpdateProfileTaskComplete = false;
        ParseQuery<ParseObject> userParseQuery = ParseQuery.getQuery(Constants.PARSE_DB_USER_TABLE);
        userParseQuery.include("scoreList");
        userParseQuery.whereEqualTo("uid", companion.getUid());
        userParseQuery.setLimit(1);
        // NETWORK_ONLY reads the current score list, so the appended entry is not added to a stale
        // cached copy and saved over newer scores.
        userParseQuery.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ONLY);
        userParseQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(final List<ParseObject> objects, ParseException error) {
                try {
                    Log.d("updateProfile", "Resonse recieved");
                    if (error == null) {
                        final User user = new User();
                        // If no user row matches, get(0) throws; the catch below shows a toast and
                        // the returned list stays empty.
                        user.setParseObject(objects.get(0));
                        List<Score> scoreList = user.getScoreList();
                        Notification scoreChangeNotification;
                        Score scoreObj;

                        // scoreType 0: plan completed, 1: plan cancelled
                        switch (scoreType) {

                            case Constants.SCORE_TYPE_PLAN_CANCELLED:
                                // A cancellation adds a Score worth the cancellation penalty
                                // constant; the plan name is HTML-escaped before being wrapped in
                                // a font tag, so markup in a plan name is shown as text.
                                scoreObj = new Score(Constants.SCORE_PENALTY_PLAN_CANCELLATION, plan.getImage(), "<font face='nunito_bold'>" + TextUtils.htmlEncode(plan.getName()) + "</font> cancelled.");
                                scoreChangeNotification = getScoreChangeNotification(companion, plan, Constants.SCORE_PENALTY_PLAN_CANCELLATION);
                                break;

                            case Constants.SCORE_TYPE_PLAN_COMPLETED:
                                // A completion adds a Score worth the completion reward constant,
                                // with the same HTML-escaped plan name.
                                scoreObj = new Score(Constants.SCORE_REWARD_PLAN_COMPLETION, plan.getImage(), "<font face='nunito_bold'>" + TextUtils.htmlEncode(plan.getName()) + "</font> completed.");
                                scoreChangeNotification = getScoreChangeNotification(companion, plan, Constants.SCORE_REWARD_PLAN_COMPLETION);
                                break;

                            default:
                                Toast.makeText(getContext(), "ASD:Type not added in parseDatabaseHelper", Toast.LENGTH_LONG).show();
                                scoreObj = null;
                                scoreChangeNotification = null;
                        }

                        scoreList.add(scoreObj);
                        user.setScoreList(scoreList);

                        // The score notification is the first object in the returned list, ahead
                        // of any block notifications and the user row.
                        parseObjectList.add(scoreChangeNotification.getParseObject());
                        // Invite blocking applies only to cancellations and only when the plan
                        // sets a non-zero number of days.
                        if (plan.getNoOfDaysToBlockInvite() != 0) {
                            if (scoreType == Constants.SCORE_TYPE_PLAN_CANCELLED) {
                                final Calendar currentCal = Calendar.getInstance();
                                // The block window starts from server time, not the device clock,
                                // so a wrong phone clock does not shift it; for 7 days the block
                                // ends exactly 7 calendar days after the current server time, and
                                // adding to DAY_OF_MONTH rolls over into later months.
                                currentCal.setTimeInMillis(Utils.getServerTime(context));
                                currentCal.add(Calendar.DAY_OF_MONTH, plan.getNoOfDaysToBlockInvite());
                                user.setBlockInvitesTill(currentCal.getTimeInMillis());

                                Notification notification = getInviteBlockNotification(companion, plan);
                                parseObjectList.add(notification.getParseObject());
                            }
                        }

                        // Create-plan blocking follows the same rule as invite blocking, using its
                        // own day count and its own end time.
                        if (plan.getNoOfDaysToBlockCreatePlan() != 0) {
                            if (scoreType == Constants.SCORE_TYPE_PLAN_CANCELLED) {
                                final Calendar currentCal = Calendar.getInstance();
                                currentCal.setTimeInMillis(Utils.getServerTime(context));
                                currentCal.add(Calendar.DAY_OF_MONTH, plan.getNoOfDaysToBlockCreatePlan());
                                user.setBlockCreatePlanTill(currentCal.getTimeInMillis());

                                Notification notification = getCreatePlanBlockNotification(companion, plan);
                                parseObjectList.add(notification.getParseObject());
                            }
                        }

                        ParseObject parseObject = user.getParseObject();
                        // Setting the fetched row's objectId on the returned object makes the
                        // later batch save target that existing user row.
                        parseObject.setObjectId(objects.get(0).getObjectId());
                        parseObjectList.add(parseObject);
                    } else {
                        // On a query error nothing is added, so markAsComplete saves no score or
                        // block change for this companion.
                        Toast.makeText(context, "Something went wrong! Try Again", Toast.LENGTH_SHORT).show();
                        Log.d("updateProfile", companion.getUid());
                        Log.d("updateProfile", error.getMessage() + ",ErrCode:" + error.getCode());
                    }
                } catch (Exception e) {
                    Toast.makeText(context, "Something went wrong! Try Again.", Toast.LENGTH_SHORT).show();
                } finally {
                    // finally sets the flag on every outcome of the callback, including
                    // exceptions, so the poll loop always ends once the callback has run.
                    isUpdateProfileTaskComplete = true;
                }
            }
        });

        // Blocks the calling thread until the query callback has run
        while (!isUpdateProfileTaskComplete) {
            // An interrupt is printed and the loop keeps waiting, so only the callback ends the
            // wait.
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Holds whatever the callback added, or nothing after an error.
        return parseObjectList;
    }

    @NotNull
    private static Notification getCreatePlanBlockNotification(Companion companion, Plan plan) {
        return new Notification(
                companion.getUid(),
                Constants.CURRENT_USER_UID,
                Constants.CURRENT_USER_DISPLAY_NAME,
                Constants.CURRENT_USER_USER_NAME,
                Constants.CURRENT_USER_PROFILE_PIC,
                false,
                Constants.NOTIFICATION_TYPE_CREATE_PLAN_BLOCK,
                plan.getPlanId() + ":=:" + plan.getName() + ":=:" + plan.getImage() + ":=:" + plan.getNoOfDaysToBlockCreatePlan()
        );
    }

    @NotNull
    private static Notification getInviteBlockNotification(Companion companion, Plan plan) {
        return new Notification(
                companion.getUid(),
                Constants.CURRENT_USER_UID,
                Constants.CURRENT_USER_DISPLAY_NAME,
                Constants.CURRENT_USER_USER_NAME,
                Constants.CURRENT_USER_PROFILE_PIC,
                false,
                Constants.NOTIFICATION_TYPE_INVITE_BLOCK,
                plan.getPlanId() + ":=:" + plan.getName() + ":=:" + plan.getImage() + ":=:" + plan.getNoOfDaysToBlockInvite()
        );
    }

    @NotNull
    private static Notification getScoreChangeNotification(Companion companion, Plan plan, int count) {
        return new Notification(
                companion.getUid(),
                Constants.CURRENT_USER_UID,
                Constants.CURRENT_USER_DISPLAY_NAME,
                Constants.CURRENT_USER_USER_NAME,
                Constants.CURRENT_USER_PROFILE_PIC,
                false,
                Constants.NOTIFICATION_TYPE_SCORE_CHANGE,
                plan.getPlanId() + ":=:" + plan.getName() + ":=:" + plan.getImage() + ":=:" + count
        );
    }

    /**
     * Invites a companion to a plan: it logs the invite in the plan's activity log at once, then
     * adds the companion through addFriend, which sends the invitation only after the plan save
     * succeeds. The companion's join status is whatever the caller set.
     */
    public static void inviteFriend(Companion friend, Plan plan) {
        // The invitation payload has six fields,
        // planId:=:name:=:image:=:penalty:=:inviteBlockDays:=:createBlockDays, so the invitee sees
        // the penalty terms before accepting.
        Notification notification = new Notification(
                friend.getUid(),
                Constants.CURRENT_USER_UID,
                Constants.CURRENT_USER_DISPLAY_NAME,
                Constants.CURRENT_USER_USER_NAME,
                Constants.CURRENT_USER_PROFILE_PIC,
                false,
                Constants.NOTIFICATION_TYPE_INVITATION_RECEIVED,
                plan.getPlanId() + ":=:"
                        + plan.getName() + ":=:"
                        + plan.getImage() + ":=:"
                        + plan.getPenaltyAmt() + ":=:"
                        + plan.getNoOfDaysToBlockInvite() + ":=:"
                        + plan.getNoOfDaysToBlockCreatePlan());

        String displayName = friend.getName();
        PlanActivityLog planActivityLog = new PlanActivityLog(
                plan.getPlanId(),
                Constants.CURRENT_USER_UID,
                Constants.CURRENT_USER_DISPLAY_NAME,
                Constants.CURRENT_USER_USER_NAME,
                Constants.CURRENT_USER_PROFILE_PIC,
                false,
                Constants.PLAN_ACTIVITY_TYPE_INVITED,
                displayName + ":=:");
        // Queued separately from the plan save, so the log entry can be written even if the plan
        // save then fails.
        planActivityLog.getParseObject().saveEventually();

        addFriend(friend, plan, notification);
    }

    /**
     * Sends a join request to the plan's creator and adds the requesting companion to the plan
     * through addFriend; the notification goes out only after the plan save succeeds.
     */
    public static void addRequest(Companion companion, Plan plan) {
        Notification notification = new Notification(
                plan.getCreatorUid(),
                Constants.CURRENT_USER_UID,
                Constants.CURRENT_USER_DISPLAY_NAME,
                Constants.CURRENT_USER_USER_NAME,
                Constants.CURRENT_USER_PROFILE_PIC,
                false,
                Constants.NOTIFICATION_TYPE_REQUESTED_TO_JOIN,
                plan.getPlanId() + ":=:"
                        + plan.getName() + ":=:"
                        + plan.getImage() + ":=:");

        addFriend(companion, plan, notification);
    }

    /**
     * Only notifies the given companion that the plan was deleted; the plan itself is not touched
     * here.
     */
    public static void notifyPlanDeletion(Companion currentCompanion, Plan plan) {
        Notification notification = new Notification(
                currentCompanion.getUid(),
                Constants.CURRENT_USER_UID,
                Constants.CURRENT_USER_DISPLAY_NAME,
                Constants.CURRENT_USER_USER_NAME,
                Constants.CURRENT_USER_PROFILE_PIC,
                false,
                Constants.NOTIFICATION_TYPE_PLAN_DELETED,
                plan.getPlanId() + ":=:"
                        + plan.getName() + ":=:"
                        + plan.getImage() + ":=:"
        );

        sendNotification(notification);
    }

    /**
     * Accepts an invitation: it reads the plan id from the first field of the notification
     * payload, loads the plan, and if the current user's companion entry is "INVITED" changes it
     * to "JOINED", saves the plan, shows a snackbar and notifies the inviter.
     */
    public static void acceptRequest(final Notification inviteRecievedNotification) {
        ParseQuery<ParseObject> databaseQuery = ParseQuery.getQuery(Constants.PARSE_DB_PLAN_TABLE);
        databaseQuery.include("companionList");
        databaseQuery.include("companionIdList");
        databaseQuery.include("timelineList");
        databaseQuery.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ONLY);

        // The plan id is the text before the first ":=:"; for the payload
        // "p1:=:Hike:=:img:=:0.0:=:0:=:0" this requests the object "p1".
        databaseQuery.getInBackground((inviteRecievedNotification.getRefData().split(":=:"))[0], new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject object, ParseException e) {
                try {
                    if (e == null) {
                        Plan plan = new Plan();
                        plan.setParseObject(object);
                        for (Companion companion : plan.getCompanionList()) {
                            if (companion.getUid().equals(Constants.CURRENT_USER_UID)) {
                                if (companion.getJoinStatus().equals("INVITED")) {
                                    // The entry is removed and re-added after its status changes,
                                    // so the current user moves to the end of the companion list.
                                    plan.getCompanionList().remove(companion);
                                    companion.setJoinStatus("JOINED");
                                    plan.getCompanionList().add(companion);
                                    plan.getParseObject().saveEventually();
                                    // Uses the static NotificationsFragment instance; if it is
                                    // null the resulting exception is caught below and a second
                                    // snackbar call is attempted.
                                    NotificationsFragment.notificationsFragment.showSnackBar("Request accepted.", R.color.colorSuccess, 0);
                                    Notification notification = new Notification(
                                            inviteRecievedNotification.getSenderUid(),
                                            Constants.CURRENT_USER_UID,
                                            Constants.CURRENT_USER_DISPLAY_NAME,
                                            Constants.CURRENT_USER_USER_NAME,
                                            Constants.CURRENT_USER_PROFILE_PIC,
                                            false,
                                            Constants.NOTIFICATION_TYPE_JOIN_REQUEST_ACCEPTED,
                                            plan.getPlanId() + ":=:"
                                                    + plan.getName() + ":=:"
                                                    + plan.getImage());

                                    sendNotification(notification);
                                } else {
                                    // Any status other than "INVITED" for the current user, such
                                    // as "JOINED" or "REMOVED", gets this same message and no
                                    // change.
                                    NotificationsFragment.notificationsFragment.showSnackBar("Already accepted.", R.color.colorSuccess, 0);
                                }
                                // Breaking right after the remove and add keeps the loop from
                                // advancing over the list it has just modified.
                                break;
                            }
                        }

                    } else {
                        NotificationsFragment.notificationsFragment.showSnackBar("Something went wrong! Try Again.", R.color.colorError, 0);
                    }
                } catch (Exception exception) {
                    NotificationsFragment.notificationsFragment.showSnackBar("Something went wrong! Try Again.", R.color.colorError, 0);
                }
            }
        });
    }

    /**
     * Queues the notification's save; nothing reports whether it reaches the server.
     */
    public static void sendNotification(Notification notification) {
        notification.getParseObject().saveEventually();
    }

    /**
     * Looks up the stored companion row for this plan and uid and compares its join status with
     * the companion's status, logging which transition it would be; it writes nothing back.
     */
    public static void addFriendOrUpdateJoinStatus(final Plan plan, final Companion comapnion) {
        try {

            ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery(Constants.PARSE_DB_COMPANION_TABLE);
            // The column named by PARSE_DB_PLAN_TABLE holds a pointer to the plan, so the query
            // matches companion rows that point at this plan's object.
            parseQuery.whereEqualTo(Constants.PARSE_DB_PLAN_TABLE, plan.getParseObject());
            parseQuery.whereEqualTo("uid", comapnion.getUid());
            parseQuery.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ONLY);
            parseQuery.setLimit(1);
            parseQuery.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(List<ParseObject> objects, ParseException e) {
                    if (e == null) {
                        // With no stored row nothing is logged, so a companion not yet saved for
                        // this plan is silently ignored.
                        if (objects != null && !objects.isEmpty()) {
                            String joinStatusFromDB = (String) objects.get(0).get("joinStatus");
                            if (comapnion.getJoinStatus().equals(joinStatusFromDB)) {
                                Log.d("mmp", "Already " + comapnion.getJoinStatus().toLowerCase());
                            } else if (("REQUESTED".equals(joinStatusFromDB)) && ("JOINED".equals(comapnion.getJoinStatus()))) {
                                Log.d("mmp", "CHANGE JOIN STATUS : REQUESTED TO JOINED");
                            } else if (("INVITED".equals(joinStatusFromDB)) && ("JOINED".equals(comapnion.getJoinStatus()))) {
                                Log.d("mmp", "CHANGE JOIN STATUS : INVITED TO JOINED");
                            } else if (("JOINED".equals(joinStatusFromDB)) && ("REMOVED".equals(comapnion.getJoinStatus()))) {
                                // A "JOINED" to "REMOVED" change is logged as allowed only when
                                // the current user created the plan.
                                if (Constants.CURRENT_USER_UID.equals(plan.getCreatorUid())) {
                                    Log.d("mmp", "CHANGE JOIN STATUS : JOINED TO REMOVED");
                                } else {
                                    Log.d("mmp", "ONLY CREATOR OF PLAN CAN REMOVE");
                                }
                            } else if (("JOINED".equals(joinStatusFromDB)) && ("CANCELLED".equals(comapnion.getJoinStatus()))) {
                                Log.d("mmp", "CHANGE JOIN STATUS : JOINED TO CANCELLED");
                            }


                        }
                    } else {
                        Log.d("mmp", "Something went wrong in ParseDatabaseHelper.savePlan()");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues a new comment on the plan and, unless the current user is its creator, notifies the
     * creator with the comment text as the last payload field.
     */
    public static void addComment(String content, Plan plan) {
        try {
            ParseObject comment = new Comment(
                    content,
                    Constants.CURRENT_USER_DISPLAY_NAME,
                    Constants.CURRENT_USER_PROFILE_PIC,
                    Constants.CURRENT_USER_UID,
                    plan.getPlanId(),
                    0L).getParseObject();
            comment.saveEventually();

            // Skipping the notification for the creator's own comments avoids notifying a user
            // about their own action.
            if (!plan.getCreatorUid().equals(Constants.CURRENT_USER_UID)) {
                Notification notification = new Notification(
                        plan.getCreatorUid(),
                        Constants.CURRENT_USER_UID,
                        Constants.CURRENT_USER_DISPLAY_NAME,
                        Constants.CURRENT_USER_USER_NAME,
                        Constants.CURRENT_USER_PROFILE_PIC,
                        false,
                        Constants.NOTIFICATION_TYPE_COMMENTED_ON_PLAN,
                        plan.getPlanId() + ":=:"
                                + plan.getName() + ":=:"
                                + plan.getImage() + ":=:"
                                + content
                );

                sendNotification(notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Saves a group chat message and one notification per eligible companion in a single
     * synchronous batch, so this must run off the main thread. Companions who are "REMOVED",
     * "INVITED" or "REQUESTED", and the sender, get no notification, so statuses such as "JOINED",
     * "COMPLETED" and "CANCELLED" do.
     */
    public static void addGroupChat(String content, Plan plan) {
        try {
            List<ParseObject> chats = new ArrayList<>();
            ParseObject chat = new GroupChat(
                    content,
                    Constants.CURRENT_USER_DISPLAY_NAME,
                    Constants.CURRENT_USER_PROFILE_PIC,
                    Constants.CURRENT_USER_UID,
                    plan.getPlanId(),
                    0L).getParseObject();
            chats.add(chat);

            for (Companion companion : plan.getCompanionList()) {
                if ((!companion.getJoinStatus().equals("REMOVED")) &&
                        (!companion.getJoinStatus().equals("INVITED")) &&
                        (!companion.getJoinStatus().equals("REQUESTED")) &&
                        (!companion.getUid().equals(Constants.CURRENT_USER_UID))) {

                    Notification notification = new Notification(
                            companion.getUid(),
                            Constants.CURRENT_USER_UID,
                            Constants.CURRENT_USER_DISPLAY_NAME,
                            Constants.CURRENT_USER_USER_NAME,
                            Constants.CURRENT_USER_PROFILE_PIC,
                            false,
                            Constants.NOTIFICATION_TYPE_GROUP_CHAT_NEW_MESSAGE,
                            plan.getPlanId() + ":=:"
                                    + plan.getName() + ":=:"
                                    + plan.getImage() + ":=:"
                                    + content
                    );
                    chats.add(notification.getParseObject());
                }
            }

            // saveAll is the blocking batch save; it throws on failure, which lands in the catch
            // below.
            ParseObject.saveAll(chats);

        } catch (Exception e) {
            e.printStackTrace();
            // The toast is posted to the main looper because this method runs on a caller's
            // background thread, and a Toast must be shown from the UI thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getContext(), "Something went wrong! Try again.", Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    /**
     * Saves a personal chat message under a chat id shared by both participants and notifies the
     * receiver, in one blocking batch save.
     */
    public static void addPersonelChat(String content, String receieverId) {
        try {
            List<ParseObject> chats = new ArrayList<>();
            // Using generateChatId means both participants compute the same id whichever of them
            // sends.
            String chatId = generateChatId(receieverId, Constants.CURRENT_USER_UID);
            ParseObject chat = new PersonalChat(
                    content,
                    Constants.CURRENT_USER_DISPLAY_NAME,
                    Constants.CURRENT_USER_PROFILE_PIC,
                    Constants.CURRENT_USER_UID,
                    chatId,
                    0L).getParseObject();
            chats.add(chat);

            Notification notification = new Notification(
                    receieverId,
                    Constants.CURRENT_USER_UID,
                    Constants.CURRENT_USER_DISPLAY_NAME,
                    Constants.CURRENT_USER_USER_NAME,
                    Constants.CURRENT_USER_PROFILE_PIC,
                    false,
                    Constants.NOTIFICATION_TYPE_PERSONEL_CHAT_NEW_MESSAGE,
                    content + ":=:"
            );
            chats.add(notification.getParseObject());

            ParseObject.saveAll(chats);

        } catch (Exception e) {
            e.printStackTrace();
            // The failure toast is posted to the main looper for the same reason as in
            // addGroupChat.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getContext(), "Something went wrong! Try again.", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Builds an order-independent chat id by sorting the two uids and concatenating them without a
     * separator; for example ("b2", "a1") and ("a1", "b2") both give "a1b2".
     */
    public static String generateChatId(String uid1, String uid2) {
        List<String> uidList = new ArrayList<>();
        uidList.add(uid1);
        uidList.add(uid2);
        Collections.sort(uidList);
        return uidList.get(0) + uidList.get(1);
    }

    /**
     * Starts a like or unlike only when no earlier one is still running; it returns true if it
     * started one and false if the tap was ignored. The flag is cleared here and set back to true
     * by the asynchronous callbacks.
     */
    public static boolean updateLike(final Plan plan, Context context) {
        if (isLikeOpertionComplete) {
            isLikeOpertionComplete = false;
            performLikeDislike(plan);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Finds the current user's like row for the plan: with none it calls addLike, otherwise it
     * deletes the row and decrements the plan's likeCount, setting the completion flag back once
     * the decrement save settles.
     */
    public static void performLikeDislike(final Plan plan) {
        ParseQuery<ParseObject> likeQuery = ParseQuery.getQuery(Constants.PARSE_DB_LIKE_TABLE);
        likeQuery.whereEqualTo(Constants.PARSE_DB_PLAN_TABLE, plan.getParseObject());
        likeQuery.whereEqualTo("creatorUid", Constants.CURRENT_USER_UID);
        // Including the plan pointer fetches the plan row with the like, so its likeCount can be
        // read below without another query.
        likeQuery.include(Constants.PARSE_DB_PLAN_TABLE);
        likeQuery.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ONLY);
        likeQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if (e == null) {
                    // An empty result means the plan is not yet liked, so this tap likes it; a row
                    // means it unlikes.
                    if (objects == null || objects.size() <= 0) {
                        ParseDatabaseHelper.addLike(plan.getPlanId());
                    } else {
                        try {
                            objects.get(0).deleteEventually();

                            // This ParseObject is the plan row fetched through the like's pointer,
                            // not the Plan passed in.
                            ParseObject plan = objects.get(0).getParseObject(Constants.PARSE_DB_PLAN_TABLE);
                            // Decrements the count read from the fetched row; for likeCount 5 this
                            // stores 4.
                            plan.put("likeCount", plan.getInt("likeCount") - 1);

                            plan.saveEventually(new SaveCallback() {
                                @Override
                                public void done(ParseException e) {
                                    // The gate reopens only when the plan save settles, whether it
                                    // failed or not.
                                    isLikeOpertionComplete = true;
                                }
                            });

                        } catch (Exception exception) {
                            isLikeOpertionComplete = true;
                            exception.printStackTrace();
                        }
                    }
                } else {
                    isLikeOpertionComplete = true;
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Queues a new like row, then fetches the plan, increments likeCount and saves it; when that
     * save settles it reopens the gate and notifies the plan's creator unless the creator is the
     * current user.
     */
    private static void addLike(final String planId) {
        try {
            ParseObject like = new Like(
                    Constants.CURRENT_USER_DISPLAY_NAME,
                    Constants.CURRENT_USER_PROFILE_PIC,
                    Constants.CURRENT_USER_UID,
                    planId,
                    Constants.CURRENT_USER_USER_NAME).getParseObject();
            like.saveEventually();

            ParseQuery<ParseObject> plansQuery = ParseQuery.getQuery(Constants.PARSE_DB_PLAN_TABLE);
            plansQuery.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ONLY);
            plansQuery.getInBackground(planId, new GetCallback<ParseObject>() {
                @Override
                public void done(final ParseObject object, ParseException e) {
                    if (e == null) {
                        if (object != null) {
                            try {
                                // Increments the count from a NETWORK_ONLY fetch, so the base is
                                // the server's current value; for likeCount 4 this stores 5.
                                object.put("likeCount", object.getInt("likeCount") + 1);
                                object.saveEventually(new SaveCallback() {
                                    @Override
                                    public void done(ParseException e) {
                                        // Reopened regardless of the save result, so a failed
                                        // count update still allows the next tap.
                                        isLikeOpertionComplete = true;
                                        // A Plan wrapper is built only to read the id, name and
                                        // image for the notification payload.
                                        Plan plan = new Plan();
                                        plan.setParseObject(object);
                                        if (!object.getString("creatorUid").equals(Constants.CURRENT_USER_UID)) {// send notification to other users only not for self
                                            Notification notification = new Notification(
                                                    object.getString("creatorUid"),
                                                    Constants.CURRENT_USER_UID,
                                                    Constants.CURRENT_USER_DISPLAY_NAME,
                                                    Constants.CURRENT_USER_USER_NAME,
                                                    Constants.CURRENT_USER_PROFILE_PIC,
                                                    false,
                                                    Constants.NOTIFICATION_TYPE_PLAN_LIKED,
                                                    plan.getPlanId() + ":=:"
                                                            + plan.getName() + ":=:"
                                                            + plan.getImage() + ":=:");

                                            sendNotification(notification);
                                        }
                                    }
                                });
                            } catch (Exception e2) {
                                isLikeOpertionComplete = true;
                                e2.printStackTrace();
                            }

                        } else {
                            // A null plan with no error also reopens the gate, so the like flow
                            // cannot stay locked.
                            isLikeOpertionComplete = true;
                        }

                    } else {
                        isLikeOpertionComplete = true;
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the plan from the network, increments joinCount by one and queues the save; errors
     * are only printed, and the empty save callback means no one is told the outcome.
     */
    private static void incrementJoinCount(String planId) {
        try {
            final ParseQuery<ParseObject> postQuery = ParseQuery.getQuery(Constants.PARSE_DB_PLAN_TABLE);
            postQuery.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ONLY);
            postQuery.getInBackground(planId, new GetCallback<ParseObject>() {
                @Override
                public void done(final ParseObject object, ParseException e) {
                    if (e == null) {
                        if (object != null) {
                            try {
                                Log.d("joinCount", "before joinCount:" + object.getInt("joinCount"));
                                // Increments the value read from the network fetch; for joinCount
                                // 2 this stores 3, and the log lines show both values.
                                object.put("joinCount", object.getInt("joinCount") + 1);
                                Log.d("joinCount", "after joinCount:" + object.getInt("joinCount"));
                                object.saveEventually(new SaveCallback() {
                                    @Override
                                    public void done(ParseException e) {

                                    }
                                });
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }

                        }

                    } else {
                        // something went wrong
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
