/*
 * Holds one group chat message tied to a plan and maps it to and from a Parse row. getParseObject
 * writes the author fields, text and planId to a new row in the group chat table. setParseObject
 * reads them back and takes the time from the row's creation date. Unlike the plan comment model,
 * the plan is kept as a plain planId string rather than a pointer, so queries match on that
 * string.
 */
package asd.makemyplan.common.models;

import asd.makemyplan.common.constants.Constants;

import com.parse.ParseObject;

public class GroupChat {
    private String commentText, creatorName, creatorProfileImg, creatorUid, planId;
    /**
     * Epoch milliseconds set by setParseObject from the creation date; never written to the row.
     */
    private long createdAt;

    public GroupChat(String commentText, String creatorName, String creatorProfileImg, String creatorUid, String planId, long createdAt) {
        this.commentText = commentText;
        this.creatorName = creatorName;
        this.creatorProfileImg = creatorProfileImg;
        this.creatorUid = creatorUid;
        this.planId = planId;
        this.createdAt = createdAt;
    }

    public GroupChat() {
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
     * createdAt is omitted; it only comes back through setParseObject after the row exists.
     */
    public ParseObject getParseObject() {
        ParseObject parseComment = new ParseObject(Constants.PARSE_DB_GROUP_CHAT_TABLE);
        parseComment.put("creatorName", this.creatorName);
        parseComment.put("creatorProfileImg", this.creatorProfileImg);
        parseComment.put("creatorUid", this.creatorUid);
        parseComment.put("commentText", this.commentText);
        parseComment.put("planId", this.planId);
        return parseComment;
    }

    /**
     * Requires a creation date; if getCreatedAt returns null, the getTime call throws
     * NullPointerException.
     */
    public void setParseObject(ParseObject object) {
        this.creatorProfileImg = object.getString("creatorProfileImg");
        this.creatorUid = object.getString("creatorUid");
        this.creatorName = object.getString("creatorName");
        this.commentText = object.getString("commentText");
        this.createdAt = object.getCreatedAt().getTime();
        this.planId = object.getString("planId");
    }
}
