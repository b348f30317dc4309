/*
 * Defines shared constant values (privacy levels, join statuses, integer codes for plan
 * activities, notifications, scores and attendance, size limits, preference keys and table names)
 * plus static fields describing the signed-in user. The user fields are filled by a static
 * initializer the first time the class is loaded, so their values reflect whoever was signed in at
 * that moment. Many fields are not final, so any code can reassign them at runtime.
 */
package asd.makemyplan.common.constants;

import asd.makemyplan.common.utils.Utils;

import com.google.firebase.auth.FirebaseAuth;

/**
 * Holds all the common constant variables and their default values.
 * All Preference Keys are included as static variables.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class Constants {
    //DATA TYPES:
    public static final String PRIVACY_ONLY_ME_AND_PLAN_MEMBERS = "ONLY_ME_AND_PLAN_MEMBERS";
    // Privacy levels are plain strings, so matching a stored value against them is exact,
    // case-sensitive text equality, unlike the integer codes further down.
    public static final String PRIVACY_MY_FOLLOWERS = "MY_FOLLOWERS";
    public static final String PRIVACY_ANYONE = "ANYONE";

    // Join statuses are also strings, and every value in this group is distinct, so an equality
    // test picks out exactly one status.
    public static final String FRIEND_JOIN_STATUS_REQUESTED = "REQUESTED";
    public static final String FRIEND_JOIN_STATUS_REMOVED = "REMOVED";
    public static final String FRIEND_JOIN_STATUS_INVITED = "INVITED";
    public static final String FRIEND_JOIN_STATUS_CANCELLED = "CANCELLED";
    public static final String FRIEND_JOIN_STATUS_JOINED = "JOINED";
    public static final String FRIEND_JOIN_STATUS_COMPLETED = "COMPLETED";

    // Activity type codes run contiguously from 0 to 5 with no gaps, so any new type should take 6
    // to avoid colliding with an existing code.
    public static final int PLAN_ACTIVITY_TYPE_INVITED = 0;
    public static final int PLAN_ACTIVITY_TYPE_REMOVED = 1;
    public static final int PLAN_ACTIVITY_TYPE_TIMELINE_CHANGED = 2;
    public static final int PLAN_ACTIVITY_TYPE_PLAN_DETAILS_CHANGED =3;
    public static final int PLAN_ACTIVITY_TYPE_PLAN_STATUS_CHANGED = 4;
    public static final int PLAN_ACTIVITY_TYPE_TIMELINE_ADDED = 5;

    // Notification codes run from 0 to 16, each used once. A new notification type should take 17,
    // because reusing a number would make two meanings indistinguishable.
    public static final int NOTIFICATION_TYPE_INVITATION_RECEIVED = 0;
    public static final int NOTIFICATION_TYPE_FOLLOWING = 1;
    public static final int NOTIFICATION_TYPE_JOIN_REQUEST_ACCEPTED = 2;
    public static final int NOTIFICATION_TYPE_PLAN_LIKED = 3;
    public static final int NOTIFICATION_TYPE_COMMENTED_ON_PLAN = 4;
    public static final int NOTIFICATION_TYPE_PLAN_DELETED = 5;
    public static final int NOTIFICATION_TYPE_MARKED_AS_COMPLETE = 6;
    public static final int NOTIFICATION_TYPE_SCORE_CHANGE = 7;
    public static final int NOTIFICATION_TYPE_INVITE_BLOCK = 8;
    public static final int NOTIFICATION_TYPE_CREATE_PLAN_BLOCK = 9;
    public static final int NOTIFICATION_TYPE_GROUP_EXPENSES_REWARD = 10;
    public static final int NOTIFICATION_TYPE_GROUP_EXPENSES_PENALTY = 11;
    public static final int NOTIFICATION_TYPE_GROUP_EXPENSES_SETTLED_UP = 12;
    public static final int NOTIFICATION_TYPE_REQUESTED_TO_JOIN = 13;
    public static final int NOTIFICATION_TYPE_GROUP_CHAT_NEW_MESSAGE = 14;
    public static final int NOTIFICATION_TYPE_PERSONEL_CHAT_NEW_MESSAGE = 15;
    public static final int NOTIFICATION_TYPE_REMOVED = 16;

    // Score types and attendance statuses each reuse 0 and 1. The codes are only unique within
    // their own group, not across groups.
    public static final int SCORE_TYPE_PLAN_COMPLETED = 0;
    public static final int SCORE_TYPE_PLAN_CANCELLED = 1;

    // Rewards and penalties carry their own sign, so they can be added directly. For example, one
    // completion plus one deletion totals 10 + (-20) = -10.
    public static final int SCORE_REWARD_PLAN_COMPLETION = 10;
    public static final int SCORE_PENALTY_PLAN_CANCELLATION = -10;
    public static final int SCORE_PENALTY_PLAN_DELETION = -20;
    public static final int SCORE_PENALTY_GOT_REMOVED = -10;

    public static final int ATTENDANCE_STATUS_PRESENT = 0;
    public static final int ATTENDANCE_STATUS_ABSENT = 1;

    // The minimum avatar size must stay below the maximum for the pair to describe a valid range.
    // Here they are 100 and 1280.
    public static final int MAX_NAME_LENGTH = 120;
    public static final int MAX_AVATAR_SIZE = 1280;
    public static final int MIN_AVATAR_SIZE = 100;

    // The separator is the three-character sequence ":=:". If two values are joined with it, such
    // as "a:=:b", splitting gives the same parts back only when neither value contains that
    // sequence.
    public static final String DATA_SEPERATOR = ":=:";

    // These image settings are mutable statics, not final constants, so a change made anywhere
    // applies to every later reader.
    public static Float THUMBNAIL_IMAGE_QUALITY = 0.04f;
    public static Float IMAGE_SIZE_MULTIPLIER = 1f;
    public static int MAX_IMAGE_WIDTH = 1024;

    //FILLED ON CONSTANT USE:
    //  CURRENT_USER_UID: Firebase Auth User UID
    //  CURRENT_USER_DISPLAY_NAME: Firebase Auth User Display Name
    //  CURRENT_USER_EMAIL: Firebase Auth User Email
    //  CURRENT_USER_CONTACT_NO: Firebase Auth User Contact No
    public static String CURRENT_USER_UID;
    public static String CURRENT_USER_DISPLAY_NAME;
    public static String CURRENT_USER_EMAIL;
    public static String CURRENT_USER_CONTACT_NO;
    static {
        // This block runs once, when the class is first initialized. If no user is signed in,
        // getCurrentUser() returns null and these fields are left null.
        Utils.getFirebaseAuth();
        // Only the first getCurrentUser() result is null-checked. Each assignment below calls
        // getCurrentUser() again instead of reusing that result.
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            CURRENT_USER_UID = FirebaseAuth.getInstance().getCurrentUser().getUid();
            Utils.getFirebaseAuth();
            CURRENT_USER_DISPLAY_NAME = FirebaseAuth.getInstance().getCurrentUser().getDisplayName();
            Utils.getFirebaseAuth();
            CURRENT_USER_EMAIL = FirebaseAuth.getInstance().getCurrentUser().getEmail();
            Utils.getFirebaseAuth();
            CURRENT_USER_CONTACT_NO = FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber();
        }
    }
    // The static block never sets these two fields, so they stay null until some other code
    // assigns them.
    public static String CURRENT_USER_USER_NAME;
    public static String CURRENT_USER_PROFILE_PIC;

    //PREFERENCES:
    public static String PREF_KEY_CURRENT_USER_LOCATION_COORDINATES = "CURRENT_USER_LOCATION_COORDINATES";
    // Preference keys are non-final, so reassigning one would make later reads and writes use a
    // different key from data already saved under the old one.
    public static String PREF_KEY_CURRENT_USER_LOCATION = "CURRENT_USER_LOCATION";
    public static String PREF_KEY_CURRENT_USER_COUNTRY = "CURRENT_USER_COUNTRY";
    public static String PREF_KEY_CURRENT_USER_USER_NAME = "CURRENT_USER_USER_NAME";
    public static String PREF_KEY_LAST_NOTIFICATION_READ_ON = "LAST_NOTIFICATION_READ_ON";
    // This key sits among the preferences but lacks the PREF_KEY_ prefix its neighbours share.
    public static String UNIQUE_PROFILE_COVER_IMAGE_CACHE_KEY = "UNIQUE_PROFILE_COVER_IMAGE_CACHE_KEY";
    public static String PREF_KEY_DEFAULT_CURRENCY = "DEFAULT_CURRENCY";
    public static String PREF_KEY_DEFAULT_CURRENCY_CONVERSION_RATE = "DEFAULT_CURRENCY_CONVERSION_RATE";

    //DATABASE TABLE NAMES:
    public static String PARSE_DB_PLAN_TABLE = "PLAN";
    // Table names are matched exactly, so the strings must match the stored table names character
    // for character, including the "USERS" value for the user table.
    public static String PARSE_DB_COMMENT_TABLE = "COMMENT";
    public static String PARSE_DB_LIKE_TABLE = "LIKE";
    public static String PARSE_DB_PLAN_ACTIVITY_LOG_TABLE = "PLAN_ACTIVITY_LOG";
    public static String PARSE_DB_TIMELINE_TABLE = "TIMELINE";
    public static String PARSE_DB_BUDGET_TABLE = "BUDGET";
    public static String PARSE_DB_COMPANION_TABLE = "COMPANION";
    public static String PARSE_DB_USER_TABLE = "USERS";
    public static String PARSE_DB_WISH_LIST_TABLE = "WISH_LIST";
    public static String PARSE_DB_FAVORITE_LIST_TABLE = "FAVORITE_LIST";
    public static String PARSE_DB_PLACE_TABLE = "PLACE";
    public static String PARSE_DB_FOLLOW_TABLE = "FOLLOW";
    public static String PARSE_DB_NOTIFICATIONS_TABLE = "NOTIFICATIONS";
    public static String PARSE_DB_PENALTY_TABLE = "PENALTY";
    public static String PARSE_DB_CHECKLIST_TABLE = "CHECKLIST";
    public static String PARSE_DB_PERSONEL_CHAT_TABLE = "PERSONEL_CHAT";
    public static String PARSE_DB_GROUP_CHAT_TABLE = "GROUP_CHAT";
    public static String PARSE_DB_SCORE_TABLE = "SCORE";
    public static String PARSE_DB_GROUP_EXPENSE_TABLE = "GROUP_EXPENSE";
}
