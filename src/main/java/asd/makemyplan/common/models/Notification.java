/*
 * Holds one notification from a sender to a receiver and maps it to and from a Parse row. It
 * carries a read flag, an integer type and a free string refData. getParseObject writes the eight
 * fields to a new row. setParseObject reads them back, plus the row's creation date as epoch
 * milliseconds. The meaning of notificationType and refData is not defined here, so both are
 * carried through unchanged.
 */
package asd.makemyplan.common.models;

import asd.makemyplan.common.constants.Constants;

import com.parse.ParseObject;

public class Notification {
    /**
     * refData is opaque in this class; the code only stores and returns it.
     */
    private String receiverUid, senderUid, senderName, senderUserName, senderProfilePicUrl, refData;
    /**
     * Stored under the row key isRead, while the accessors are named isRead and setRead.
     */
    private boolean isRead;
    /**
     * Written with put and read back with getInt, so it round-trips as a whole number.
     */
    private int notificationType;
    private long createdAt;

    /**
     * createdAt is not a parameter; it stays 0 until setParseObject reads the row's creation date.
     */
    public Notification(String receiverUid, String senderUid, String senderName, String senderUserName, String senderProfilePicUrl, boolean isRead, int notificationType, String refData) {
        this.receiverUid = receiverUid;
        this.senderUid = senderUid;
        this.senderName = senderName;
        this.senderUserName = senderUserName;
        this.senderProfilePicUrl = senderProfilePicUrl;
        this.isRead = isRead;
        this.notificationType = notificationType;
        this.refData = refData;
    }

    public Notification() {
    }

    public String getReceiverUid() {
        return receiverUid;
    }

    public void setReceiverUid(String receiverUid) {
        this.receiverUid = receiverUid;
    }

    public String getSenderUid() {
        return senderUid;
    }

    public void setSenderUid(String senderUid) {
        this.senderUid = senderUid;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderUserName() {
        return senderUserName;
    }

    public void setSenderUserName(String senderUserName) {
        this.senderUserName = senderUserName;
    }

    public String getSenderProfilePicUrl() {
        return senderProfilePicUrl;
    }

    public void setSenderProfilePicUrl(String senderProfilePicUrl) {
        this.senderProfilePicUrl = senderProfilePicUrl;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public int getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(int notificationType) {
        this.notificationType = notificationType;
    }

    public String getRefData() {
        return refData;
    }

    public void setRefData(String refData) {
        this.refData = refData;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Each call gives a new unsaved row, and createdAt is not written.
     */
    public ParseObject getParseObject() {
        ParseObject parseNotification = new ParseObject(Constants.PARSE_DB_NOTIFICATIONS_TABLE);
        parseNotification.put("receiverUid", this.receiverUid);
        parseNotification.put("senderUid", this.senderUid);
        parseNotification.put("senderName", this.senderName);
        parseNotification.put("senderUserName", this.senderUserName);
        parseNotification.put("senderProfilePicUrl", this.senderProfilePicUrl);
        parseNotification.put("isRead", this.isRead);
        parseNotification.put("notificationType", this.notificationType);
        parseNotification.put("refData", this.refData);
        return parseNotification;
    }

    /**
     * Overwrites all nine fields. A row without a creation date makes getTime on null throw
     * NullPointerException after the other eight are already set.
     */
    public void setParseObject(ParseObject object) {
        this.receiverUid = object.getString("receiverUid");
        this.senderUid = object.getString("senderUid");
        this.senderName = object.getString("senderName");
        this.senderUserName = object.getString("senderUserName");
        this.senderProfilePicUrl = object.getString("senderProfilePicUrl");
        this.isRead = object.getBoolean("isRead");
        this.notificationType = object.getInt("notificationType");
        this.refData = object.getString("refData");
        this.createdAt = object.getCreatedAt().getTime();
    }
}
