/*
 * Holds a user's profile, counters, block-until times, scores and the users they follow, and
 * converts it to and from a row of the user table. getParseObject nests each score and each
 * followed user as its own row, recursing through User.getParseObject for the follow list.
 * setParseObject rebuilds both lists the same way. objectId is filled only by setParseObject, and
 * once filled it makes a later getParseObject target that same row.
 */
package asd.makemyplan.common.models;

import asd.makemyplan.common.constants.Constants;

import com.parse.ParseObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class User implements Serializable{
    private String displayName;
    private String email;
    private String profilePicUrl;
    private String uid;
    private int planCount;
    private int followersCount;
    private int followingCount;
    private int wishListCount;
    private int favoriteCount;
    private String userName;
    private List<Score> scoreList = new ArrayList<>();
    /**
     * Each entry is a full User, written and read recursively, so a followed user's own scores and
     * follow list are nested inside its row in turn.
     */
    private List<User> following = new ArrayList<>();
    private long blockInvitesTill;
    private long blockCreatePlanTill;

    public User() {
    }

    /**
     * Stores the given scoreList as is. following starts empty and objectId stays null, so a user
     * built here produces a row without an object id.
     */
    public User(String displayName, String email, String profilePicUrl, String uid, int planCount,
                int followersCount, int followingCount, int wishListCount, int favoriteCount,
                String userName, List<Score> scoreList, long blockInvitesTill, long blockCreatePlanTill ) {
        this.displayName = displayName;
        this.email = email;
        this.profilePicUrl = profilePicUrl;
        this.uid = uid;
        this.planCount = planCount;
        this.followersCount = followersCount;
        this.followingCount = followingCount;
        this.wishListCount = wishListCount;
        this.favoriteCount = favoriteCount;
        this.userName = userName;
        this.scoreList = scoreList;
        this.blockInvitesTill = blockInvitesTill;
        this.blockCreatePlanTill = blockCreatePlanTill;
    }

    public List<Score> getScoreList() {
        return scoreList;
    }

    public void setScoreList(List<Score> scoreList) {
        this.scoreList = scoreList;
    }

    public List<User> getFollowing() {
        return following;
    }

    public void setFollowing(List<User> following) {
        this.following = following;
    }

    public long getBlockInvitesTill() {
        return blockInvitesTill;
    }

    public void setBlockInvitesTill(long blockInvitesTill) {
        this.blockInvitesTill = blockInvitesTill;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public void setProfilePicUrl(String profilePicUrl) {
        this.profilePicUrl = profilePicUrl;
    }

    public long getBlockCreatePlanTill() {
        return blockCreatePlanTill;
    }

    public void setBlockCreatePlanTill(long blockCreatePlanTill) {
        this.blockCreatePlanTill = blockCreatePlanTill;
    }
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getPlanCount() {
        return planCount;
    }

    public void setPlanCount(int planCount) {
        this.planCount = planCount;
    }

    public int getFollowersCount() {
        return followersCount;
    }

    public void setFollowersCount(int followersCount) {
        this.followersCount = followersCount;
    }

    public int getFollowingCount() {
        return followingCount;
    }

    public void setFollowingCount(int followingCount) {
        this.followingCount = followingCount;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getWishListCount() {
        return wishListCount;
    }

    public void setWishListCount(int wishListCount) {
        this.wishListCount = wishListCount;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    /**
     * Leaves out following and objectId, so printing a user does not walk through the nested
     * users.
     */
    @Override
    public String toString() {
        return "User{" +
                "displayName='" + displayName + '\'' +
                ", email='" + email + '\'' +
                ", profilePicUrl='" + profilePicUrl + '\'' +
                ", uid='" + uid + '\'' +
                ", planCount=" + planCount +
                ", followersCount=" + followersCount +
                ", followingCount=" + followingCount +
                ", wishListCount=" + wishListCount +
                ", favoriteCount=" + favoriteCount +
                ", userName='" + userName + '\'' +
                ", scoreList=" + scoreList +
                ", blockInvitesTill=" + blockInvitesTill +
                ", blockCreatePlanTill=" + blockCreatePlanTill +
                '}';
    }

    /**
     * Counters and block times are written from this object on every call, unlike Plan, which
     * skips its counters for a stored plan.
     */
    public ParseObject getParseObject(){
        ParseObject po = new ParseObject(Constants.PARSE_DB_USER_TABLE);
        po.put("displayName",displayName);
        po.put("email",email);
        po.put("profilePicUrl",profilePicUrl);
        po.put("uid", uid);
        po.put("planCount",planCount);
        po.put("followersCount",followersCount);
        po.put("followingCount",followingCount);
        po.put("userName",userName);
        po.put("wishListCount",wishListCount);
        po.put("favoriteCount",favoriteCount);
        po.put("blockInvitesTill",blockInvitesTill);
        po.put("blockCreatePlanTill",blockCreatePlanTill);
        // Each score's nested row carries value, image and text but no createdAt; on read,
        // setParseObject needs the nested row's own creation date.
        List<ParseObject> scoreListJsonList = new ArrayList<>();
        for(Score score:scoreList){
            scoreListJsonList.add(score.getParseObject());
        }
        po.put("scoreList",scoreListJsonList);
        List<ParseObject> followingJsonList = new ArrayList<>();
        // Each followed user is turned into a row by this same method, so the nesting is as deep
        // as the chain of following lists held in memory.
        for(User f:following){
            followingJsonList.add(f.getParseObject());
        }
        po.put("following",followingJsonList);
        // objectId is null unless this user was filled by setParseObject; then the row points at
        // that stored user.
        if(objectId != null)
            po.setObjectId(objectId);
        return po;
    }
    /**
     * Not set by either constructor and not printed by toString; it comes only from a row's object
     * id.
     */
    private String objectId;
    /**
     * Fills this user from a user row. Unlike the other models it does not read createdAt itself;
     * a nested score without one is skipped.
     */
    public void setParseObject(ParseObject po){
        displayName = po.getString("displayName");
        email = po.getString("email");
        profilePicUrl = po.getString("profilePicUrl");
        uid = po.getString("uid");
        planCount = po.getInt("planCount");
        followersCount = po.getInt("followersCount");
        followingCount = po.getInt("followingCount");
        wishListCount = po.getInt("wishListCount");
        favoriteCount = po.getInt("favoriteCount");
        userName = po.getString("userName");
        blockInvitesTill = po.getLong("blockInvitesTill");
        blockCreatePlanTill = po.getLong("blockCreatePlanTill");
        objectId = po.getObjectId();
        // Failures here are swallowed, and scoreList keeps the scores parsed before the failure. A
        // nested score without a creation date is skipped. Scores without scoreText are skipped.
        try {
            // A new list replaces the old one, so nothing from a previous load survives once the
            // row's list is read.
            List<ParseObject> scoreListJsonList = po.getList("scoreList");
            scoreList = new ArrayList<>();
            for (ParseObject scorePo : scoreListJsonList) {
                Score score = new Score();
                // The inner catch makes one unreadable score skip only that score; the outer catch
                // covers a list that cannot be read at all.
                try {
                    score.setParseObject(scorePo);
                } catch (Exception e) {
                    continue;
                }
                if(score.getScoreText() != null)
                    scoreList.add(score);
            }
        }catch (Exception e){}
        // Follow-list failures are caught and ignored like score failures, and following keeps the
        // users parsed before the failure. Each entry is parsed by this same method, so its own
        // scores and follow list are rebuilt too. A followed user whose uid is null is dropped.
        try {
            List<ParseObject> userListJsonList = po.getList("following");
            following = new ArrayList<>();
            for (ParseObject userPo : userListJsonList) {
                User user = new User();
                user.setParseObject(userPo);
                if(user.getUid() != null)
                    following.add(user);
            }
        }catch (Exception e){}
    }
}
