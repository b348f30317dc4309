/*
 * Holds one activity entry for a plan: the sender's uid, names and picture, a read flag, an
 * integer activity type and a reference string. It converts the entry to and from a row of the
 * activity-log table. getParseObject writes every field except createdAt, which setParseObject
 * later reads from the row's creation date.
 */
package asd.makemyplan.common.models;

import asd.makemyplan.common.constants.Constants;

import com.parse.ParseObject;

public class PlanActivityLog {

    private String planId;
    private String senderUid;
    private String senderName;
    private String senderUserName;
    private String senderProfilePicUrl;
    private boolean isRead;
    /**
     * Stored and read back as a plain int; no value is checked here.
     */
    private int activityType;
    private String refData;
    private long createdAt;

    /**
     * Sets every field except createdAt, which stays 0 until the entry is filled from a saved row.
     */
    public PlanActivityLog(String planId, String senderUid, String senderName, String senderUserName,
                           String senderProfilePicUrl, boolean isRead, int activityType, String refData) {
        this.planId = planId;
        this.senderUid = senderUid;
        this.senderName = senderName;
        this.senderUserName = senderUserName;
        this.senderProfilePicUrl = senderProfilePicUrl;
        this.isRead = isRead;
        this.activityType = activityType;
        this.refData = refData;
    }

    public PlanActivityLog() {
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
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

    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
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
     * Builds a fresh row with no object id, so unlike Plan and User it never points at a stored
     * row. createdAt is not written.
     */
    public ParseObject getParseObject(){
        ParseObject po = new ParseObject(Constants.PARSE_DB_PLAN_ACTIVITY_LOG_TABLE);
        po.put("planId",planId);
        po.put("senderUid",senderUid);
        po.put("senderName",senderName);
        po.put("senderUserName",senderUserName);
        po.put("senderProfilePicUrl",senderProfilePicUrl);
        po.put("isRead",isRead);
        po.put("activityType",activityType);
        po.put("refData",refData);
        return po;
    }
    /**
     * The row must have a creation date, since getTime is called on getCreatedAt(). The row's
     * object id is not kept.
     */
    public void setParseObject(ParseObject po){
        planId = po.getString("planId");
        senderUid = po.getString("senderUid");
        senderName = po.getString("senderName");
        senderUserName = po.getString("senderUserName");
        senderProfilePicUrl = po.getString("senderProfilePicUrl");
        isRead = po.getBoolean("isRead");
        activityType = po.getInt("activityType");
        refData = po.getString("refData");
        createdAt = po.getCreatedAt().getTime();
    }
}
