/*
 * Holds one plan with its creator, counters, companions and timeline entries, and converts it to
 * and from a row of the plan table. getParseObject copies the fields into a new ParseObject and
 * nests each companion and timeline entry as its own ParseObject. setParseObject does the reverse
 * and rebuilds both lists from the nested rows. The companion id list is never written from its
 * own field: it is derived from companionList, so the two lists stay index-aligned after a read.
 * clone is shallow, so a copy shares its lists with the original.
 */
package asd.makemyplan.common.models;

import android.text.TextUtils;

import asd.makemyplan.common.constants.Constants;

import com.parse.ParseObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Plan implements Serializable, Cloneable {
    private String desc;
    private boolean isCurrentUserLiked;
    private int noOfDaysToBlockInvite;
    private int noOfDaysToBlockCreatePlan;
    private String coordinates;
    private boolean isCurrentUserCommented;
    private String privacy;
    private boolean isCurrentUserJoined;
    /**
     * After setParseObject this holds each companion's uid at the same index as companionList;
     * getParseObject does not read this field but rebuilds the ids from companionList.
     */
    private List<String> companionIdList = new ArrayList<>();
    /**
     * Starts empty so getParseObject can loop over it on a plan that was never read from a row.
     */
    private List<Timeline> timelineList = new ArrayList<>();
    /**
     * Object.clone copies field by field, so the copy and the original share the same companion,
     * companion id and timeline list objects, and adding to a list through one shows in the other.
     * Callers still receive Object and must cast.
     */
    @Override
    public Object clone() throws CloneNotSupportedException{
        return (Plan) super.clone();
    }
    public String getDesc() {
        return desc;
    }
    public void setDesc(String desc) {
        this.desc = desc;
    }
    public boolean isCurrentUserLiked() {
        return isCurrentUserLiked;
    }
    public void setCurrentUserLiked(boolean currentUserLiked) {
        isCurrentUserLiked = currentUserLiked;
    }
    public int getNoOfDaysToBlockInvite() {
        return noOfDaysToBlockInvite;
    }
    public void setNoOfDaysToBlockInvite(int noOfDaysToBlockInvite) {
        this.noOfDaysToBlockInvite = noOfDaysToBlockInvite;
    }
    public int getNoOfDaysToBlockCreatePlan() {
        return noOfDaysToBlockCreatePlan;
    }
    public void setNoOfDaysToBlockCreatePlan(int noOfDaysToBlockCreatePlan) {
        this.noOfDaysToBlockCreatePlan = noOfDaysToBlockCreatePlan;
    }
    public String getCoordinates() {
        return coordinates;
    }
    public void setCoordinates(String coordinates) {
        this.coordinates = coordinates;
    }
    public boolean isCurrentUserCommented() {
        return isCurrentUserCommented;
    }
    public void setCurrentUserCommented(boolean currentUserCommented) {
        isCurrentUserCommented = currentUserCommented;
    }
    public String getPrivacy() {
        return privacy;
    }
    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }
    public boolean isCurrentUserJoined() {
        return isCurrentUserJoined;
    }
    public void setCurrentUserJoined(boolean currentUserJoined) {
        isCurrentUserJoined = currentUserJoined;
    }
    public List<String> getCompanionIdList() {
        return companionIdList;
    }
    public void setCompanionIdList(List<String> companionIdList) {
        this.companionIdList = companionIdList;
    }
    public List<Timeline> getTimelineList() {
        return timelineList;
    }
    public void setTimelineList(List<Timeline> timelineList) {
        this.timelineList = timelineList;
    }
    /**
     * Prints every field, including both companion lists and the timeline list, so the output
     * grows with their sizes and uses their elements' own toString.
     */
    @Override
    public String toString() {
        return "Plan{" +
                "planId='" + planId + '\'' +
                ", name='" + name + '\'' +
                ", desc='" + desc + '\'' +
                ", image='" + image + '\'' +
                ", startDate=" + startDate +
                ", endDate=" + endDate +
                ", location='" + location + '\'' +
                ", privacy='" + privacy + '\'' +
                ", penaltyAmt=" + penaltyAmt +
                ", noOfDaysToBlockInvite=" + noOfDaysToBlockInvite +
                ", noOfDaysToBlockCreatePlan=" + noOfDaysToBlockCreatePlan +
                ", commentCount=" + commentCount +
                ", likeCount=" + likeCount +
                ", joinCount=" + joinCount +
                ", creatorName='" + creatorName + '\'' +
                ", creatorUid='" + creatorUid + '\'' +
                ", creatorProfilePic='" + creatorProfilePic + '\'' +
                ", createdAt=" + createdAt +
                ", isCurrentUserLiked=" + isCurrentUserLiked +
                ", isCurrentUserCommented=" + isCurrentUserCommented +
                ", isCurrentUserJoined=" + isCurrentUserJoined +
                ", creatorUserName='" + creatorUserName + '\'' +
                ", coordinates='" + coordinates + '\'' +
                ", companionIdList=" + companionIdList +
                ", companionList=" + companionList +
                ", timelineList=" + timelineList +
                '}';
    }
    /**
     * Empty for a plan that has not been saved; setParseObject fills it from the row's object id.
     * getParseObject uses it to decide whether the counters are written and whether the row points
     * at an existing object.
     */
    private String planId;
    private String name;
    private String image;
    private long startDate;
    private long endDate;
    private String location;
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
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getImage() {
        return image;
    }
    public void setImage(String image) {
        this.image = image;
    }
    public long getStartDate() {
        return startDate;
    }
    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }
    public long getEndDate() {
        return endDate;
    }
    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }
    public String getLocation() {
        return location;
    }
    public void setLocation(String location) {
        this.location = location;
    }
    public Double getPenaltyAmt() {
        return penaltyAmt;
    }
    public void setPenaltyAmt(Double penaltyAmt) {
        this.penaltyAmt = penaltyAmt;
    }

    public int getCommentCount() {
        return commentCount;
    }
    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }
    public int getLikeCount() {
        return likeCount;
    }
    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }
    public int getJoinCount() {
        return joinCount;
    }
    public void setJoinCount(int joinCount) {
        this.joinCount = joinCount;
    }
    public String getCreatorName() {
        return creatorName;
    }
    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }
    public String getCreatorUid() {
        return creatorUid;
    }
    public void setCreatorUid(String creatorUid) {
        this.creatorUid = creatorUid;
    }
    public String getCreatorProfilePic() {
        return creatorProfilePic;
    }
    public void setCreatorProfilePic(String creatorProfilePic) {
        this.creatorProfilePic = creatorProfilePic;
    }
    public String getCreatorUserName() {
        return creatorUserName;
    }
    public void setCreatorUserName(String creatorUserName) {
        this.creatorUserName = creatorUserName;
    }
    public List<Companion> getCompanionList() {
        return companionList;
    }
    public void setCompanionList(List<asd.makemyplan.common.models.Companion> companionList) {
        this.companionList = companionList;
    }
    private Double penaltyAmt;
    private int commentCount;
    private int likeCount;
    private int joinCount;
    private String creatorName;
    private String creatorUid;
    private String creatorProfilePic;
    private String creatorUserName;
    private List<Companion> companionList = new ArrayList<>();
    /**
     * Milliseconds since the epoch, taken from the row's creation date in setParseObject;
     * getParseObject never writes it.
     */
    private long createdAt;

    /**
     * Builds a plan-table row from this plan. It also changes this object: the creator fields may
     * be filled in.
     */
    public ParseObject getParseObject(){
        // The table name comes from Constants; nested companion and timeline rows are built by
        // their own getParseObject methods.
        ParseObject po = new ParseObject(Constants.PARSE_DB_PLAN_TABLE);
        try {
            // Only when creatorUid is empty are all four creator fields replaced by the
            // current-user constants, so a plan that already has a creator uid keeps its other
            // creator fields even if they are blank. The values stay in this object, and later
            // getters and toString show them.
            if(TextUtils.isEmpty(creatorUid)) {
                creatorName = Constants.CURRENT_USER_DISPLAY_NAME;  creatorProfilePic = Constants.CURRENT_USER_PROFILE_PIC;  creatorUid = Constants.CURRENT_USER_UID; creatorUserName = Constants.CURRENT_USER_USER_NAME;
            }
            po.put("name",name);
            po.put("desc",desc);
            po.put("noOfDaysToBlockInvite",noOfDaysToBlockInvite);
            po.put("noOfDaysToBlockCreatePlan",noOfDaysToBlockCreatePlan);
            po.put("privacy",privacy);
            po.put("image",image);
            po.put("startDate",startDate);
            po.put("endDate",endDate);
            po.put("location",location);
            po.put("penaltyAmt",penaltyAmt);
            // Only a new plan's row starts with its counters. An existing row's counters are kept
            // by read-and-add on a freshly fetched row, so a save from a plan read earlier leaves them.
            if(TextUtils.isEmpty(planId)){
                po.put("commentCount",commentCount);
                po.put("likeCount",likeCount);
                po.put("joinCount",joinCount);
            }
            po.put("creatorUid",creatorUid);
            po.put("creatorProfilePic",creatorProfilePic);
            po.put("creatorName",creatorName);
            po.put("creatorUserName",creatorUserName);
            po.put("coordinates",coordinates);

            // Each companion becomes a nested row, and its uid as a string goes into a parallel id
            // list at the same index; for example, companions with uids u1 and u2 give
            // companionIdList [u1, u2]. If getUid returns null, toString throws, and the catch
            // below ends the copy.
            List<ParseObject> companionJsonList = new ArrayList<>();
            List<String> companionIdJsonList = new ArrayList<>();
            for(Companion companion:companionList){
                companionJsonList.add(companion.getParseObject());
                companionIdJsonList.add(companion.getUid().toString());
            }
            po.put("companionList",companionJsonList);
            po.put("companionIdList",companionIdJsonList);

            // Each timeline entry becomes a nested row in list order; nothing is filtered on
            // write.
            List<ParseObject> timelineJsonList = new ArrayList<>();
            for(Timeline timeline:timelineList){
                timelineJsonList.add(timeline.getParseObject());
            }
            po.put("timelineList",timelineJsonList);

            // With the object id set, the row refers to the stored plan rather than a new one. A
            // new plan leaves it unset.
            if(!TextUtils.isEmpty(planId)){
                po.setObjectId(planId);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return po;
    }
    /**
     * Overwrites every field from a plan row. The row must have a creation date, since getTime is
     * called on getCreatedAt().
     */
    public void setParseObject(ParseObject po){
        planId = po.getObjectId();
        name = po.getString("name");
        desc=po.getString("desc");
        privacy = po.getString("privacy");
        image = po.getString("image");
        startDate = po.getLong("startDate");
        endDate = po.getLong("endDate");
        location = po.getString("location");
        penaltyAmt = po.getDouble("penaltyAmt");
        commentCount = po.getInt("commentCount");
        likeCount = po.getInt("likeCount");
        joinCount = po.getInt("joinCount");
        creatorName = po.getString("creatorName");
        creatorUid = po.getString("creatorUid");
        creatorProfilePic = po.getString("creatorProfilePic");
        creatorUserName = po.getString("creatorUserName");
        noOfDaysToBlockCreatePlan = po.getInt("noOfDaysToBlockCreatePlan");
        noOfDaysToBlockInvite = po.getInt("noOfDaysToBlockInvite");
        coordinates=po.getString("coordinates");
        createdAt = po.getCreatedAt().getTime();

        // Both companion lists are rebuilt from the nested companion rows alone: the ids come from
        // each parsed companion, not from the row's companionIdList. A companion whose uid is null
        // is left out of both lists, so they stay index-aligned.
        List<ParseObject> pol = po.getList("companionList");
        po.getList("companionIdList");
        companionList = new ArrayList<>();
        companionIdList = new ArrayList<>();
        for(ParseObject timelinePo:pol){
            Companion companion = new Companion();
            companion.setParseObject(timelinePo);
            if(companion.getUid() != null) {
                companionList.add(companion);
                companionIdList.add(companion.getUid().toString());
            }
        }

        // Timeline failures are caught and ignored, and timelineList keeps the entries parsed
        // before the failure. An entry whose name is null is dropped, so three stored entries with
        // one unnamed give a list of two.
        try{
            List<ParseObject> timelinePoList = po.getList("timelineList");
            timelineList = new ArrayList<>();
            for(ParseObject timelinePo:timelinePoList){
                Timeline timeline = new Timeline();
                timeline.setParseObject(timelinePo);
                if(timeline.getName() != null)
                    timelineList.add(timeline);
            }
        }catch(Exception e){}
    }
}
