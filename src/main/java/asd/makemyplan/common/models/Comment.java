/*
 * Holds one comment on a plan and converts it to and from a Parse row. getParseObject builds a new
 * row with the author fields and the text. It adds a pointer to the plan that is made only from
 * planId. setParseObject fills the fields from a fetched row, reading the plan id back out of that
 * pointer and the time from the row's creation date. getParseObject never writes createdAt, so a
 * round trip only yields a time once the row has been saved and read back.
 */
package asd.makemyplan.common.models;

import asd.makemyplan.common.constants.Constants;

import com.parse.ParseObject;

public class Comment {
    private String commentText, creatorName, creatorProfileImg, creatorUid, planId;
    /**
     * Epoch milliseconds, filled only from the row's creation date by setParseObject; stays 0
     * after the no-arg constructor until set.
     */
    private long createdAt;

    public Comment(String commentText, String creatorName, String creatorProfileImg, String creatorUid, String planId, long createdAt) {
        this.commentText = commentText;
        this.creatorName = creatorName;
        this.creatorProfileImg = creatorProfileImg;
        this.creatorUid = creatorUid;
        this.planId = planId;
        this.createdAt = createdAt;
    }

    /**
     * Used before setParseObject, which then overwrites every field.
     */
    public Comment() {
    }

    @Override
    public String toString() {
        return "Comment{" +
                "commentText='" + commentText + '\'' +
                ", creatorName='" + creatorName + '\'' +
                ", creatorProfileImg='" + creatorProfileImg + '\'' +
                ", creatorUid='" + creatorUid + '\'' +
                ", planId='" + planId + '\'' +
                ", createdAt=" + createdAt +
                '}';
    }

    public String getCommentText() {
        return commentText;
    }

    public void setCommentText(String commentText) {
        this.commentText = commentText;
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

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Builds an unsaved row. The plan is stored as a pointer under the key
     * Constants.PARSE_DB_PLAN_TABLE, not as a planId string, so lookups by plan must match on that
     * pointer.
     */
    public ParseObject getParseObject() {
        ParseObject parseComment = new ParseObject(Constants.PARSE_DB_COMMENT_TABLE);
        parseComment.put("creatorName", this.creatorName);
        parseComment.put("creatorProfileImg", this.creatorProfileImg);
        parseComment.put("creatorUid", this.creatorUid);
        parseComment.put("commentText", this.commentText);
        // An object with only its id set stands for the existing plan row; no plan data is loaded
        // or sent with it.
        ParseObject planObject = new ParseObject(Constants.PARSE_DB_PLAN_TABLE);
        planObject.setObjectId(this.planId);
        parseComment.put(Constants.PARSE_DB_PLAN_TABLE, planObject);
        return parseComment;
    }

    /**
     * Overwrites every field from a row. A row with no creation date, or no plan pointer under the
     * plan key, makes a call on null and throws NullPointerException.
     */
    public void setParseObject(ParseObject object) {
        this.creatorProfileImg = object.getString("creatorProfileImg");
        this.creatorUid = object.getString("creatorUid");
        this.creatorName = object.getString("creatorName");
        this.commentText = object.getString("commentText");
        this.createdAt = object.getCreatedAt().getTime();
        this.planId = object.getParseObject(Constants.PARSE_DB_PLAN_TABLE).getObjectId();
    }
}
