/*
 * Holds one like on a plan by a user and maps it to and from a Parse row. getParseObject writes
 * the user's name, profile image, uid and user name. It links the plan through a pointer built
 * only from planId. setParseObject reads these back, recovering planId from that pointer and the
 * time from the row's creation date.
 */
package asd.makemyplan.common.models;

import asd.makemyplan.common.constants.Constants;

import com.parse.ParseObject;

public class Like {
    private String creatorName, creatorProfileImg, creatorUid, planId, userName;
    private long createdAt;

    public Like(String creatorName, String creatorProfileImg, String creatorUid, long createdAt, String planId, String userName) {
        this.creatorName = creatorName;
        this.creatorProfileImg = creatorProfileImg;
        this.creatorUid = creatorUid;
        this.createdAt = createdAt;
        this.planId = planId;
        this.userName = userName;
    }

    /**
     * Takes no time argument; createdAt stays at its default of 0 until setCreatedAt or
     * setParseObject sets it.
     */
    public Like(String creatorName, String creatorProfileImg, String creatorUid, String planId, String userName) {
        this.creatorName = creatorName;
        this.creatorProfileImg = creatorProfileImg;
        this.creatorUid = creatorUid;
        this.createdAt = createdAt;
        this.planId = planId;
        this.userName = userName;
    }

    public Like() {
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getCreatorProfileImg() {
        return creatorProfileImg;
    }

    public void setCreatorProfileImg(String creatorProfileImg) {
        this.creatorProfileImg = creatorProfileImg;
    }

    public String getCreatorUid() {
        return creatorUid;
    }

    public void setCreatorUid(String creatorUid) {
        this.creatorUid = creatorUid;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    /**
     * The plan goes in as a pointer under the key Constants.PARSE_DB_PLAN_TABLE; createdAt is not
     * written.
     */
    public ParseObject getParseObject() {
        ParseObject parseLike = new ParseObject(Constants.PARSE_DB_LIKE_TABLE);
        parseLike.put("creatorName", this.creatorName);
        parseLike.put("creatorProfileImg", this.creatorProfileImg);
        parseLike.put("creatorUid", this.creatorUid);
        parseLike.put("userName", this.userName);
        // Only the id is set, so this object stands for the existing plan row without loading it.
        ParseObject planObject = new ParseObject(Constants.PARSE_DB_PLAN_TABLE);
        planObject.setObjectId(this.planId);
        parseLike.put(Constants.PARSE_DB_PLAN_TABLE, planObject);
        return parseLike;
    }

    /**
     * Throws NullPointerException if the row has no creation date or no plan pointer under the
     * plan key.
     */
    public void setParseObject(ParseObject object) {
        this.creatorProfileImg = object.getString("creatorProfileImg");
        this.creatorUid = object.getString("creatorUid");
        this.creatorName = object.getString("creatorName");
        this.userName = object.getString("userName");
        this.createdAt = object.getCreatedAt().getTime();
        this.planId = object.getParseObject(Constants.PARSE_DB_PLAN_TABLE).getObjectId();
    }
}
