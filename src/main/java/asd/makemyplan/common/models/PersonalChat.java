/*
 * Holds one message in a one-to-one chat and maps it to and from a Parse row. getParseObject
 * writes the author fields, text and chatId as a plain string to a new row in the personal chat
 * table. setParseObject reads them back and takes the time from the row's creation date. In this
 * model, chatId is the only link from a message to its chat.
 */
package asd.makemyplan.common.models;

import asd.makemyplan.common.constants.Constants;

import com.parse.ParseObject;

public class PersonalChat {
    /**
     * chatId is written and read as a plain string; nothing here derives or checks it.
     */
    private String commentText, creatorName, creatorProfileImg, creatorUid, chatId;
    /**
     * Epoch milliseconds from the row's creation date; getParseObject leaves it out.
     */
    private long createdAt;

    public PersonalChat(String commentText, String creatorName, String creatorProfileImg, String creatorUid, String chatId, long createdAt) {
        this.commentText = commentText;
        this.creatorName = creatorName;
        this.creatorProfileImg = creatorProfileImg;
        this.creatorUid = creatorUid;
        this.chatId = chatId;
        this.createdAt = createdAt;
    }

    /**
     * Used before setParseObject, which then fills every field.
     */
    public PersonalChat() {
    }

    @Override
    public String toString() {
        return "Comment{" +
                "commentText='" + commentText + '\'' +
                ", creatorName='" + creatorName + '\'' +
                ", creatorProfileImg='" + creatorProfileImg + '\'' +
                ", creatorUid='" + creatorUid + '\'' +
                ", chatId='" + chatId + '\'' +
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

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * createdAt is not written; it is only known after the row is read back.
     */
    public ParseObject getParseObject() {
        ParseObject parseComment = new ParseObject(Constants.PARSE_DB_PERSONEL_CHAT_TABLE);
        parseComment.put("creatorName", this.creatorName);
        parseComment.put("creatorProfileImg", this.creatorProfileImg);
        parseComment.put("creatorUid", this.creatorUid);
        parseComment.put("commentText", this.commentText);
        parseComment.put("chatId", this.chatId);
        return parseComment;
    }

    /**
     * Needs a creation date. A row without one makes getTime throw NullPointerException, leaving
     * chatId unread.
     */
    public void setParseObject(ParseObject object) {
        this.creatorProfileImg = object.getString("creatorProfileImg");
        this.creatorUid = object.getString("creatorUid");
        this.creatorName = object.getString("creatorName");
        this.commentText = object.getString("commentText");
        this.createdAt = object.getCreatedAt().getTime();
        this.chatId = object.getString("chatId");
    }
}
