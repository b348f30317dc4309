/*
 * Records that one user follows another and maps that pair to and from a Parse row. Each side
 * carries four strings: a UID, a photo URL, a display name and a user id. getParseObject writes
 * all eight under keys equal to the field names, and setParseObject reads the same eight back, so
 * the two methods mirror each other. No timestamp or row id is kept. Only the implicit constructor
 * exists, so callers fill the fields with setters before building a row.
 */
package asd.makemyplan.common.models;

import asd.makemyplan.common.constants.Constants;

import com.parse.ParseObject;

public class Follow {
    /**
     * The four fields describing the user who follows.
     */
    private String followerUID, followerPhotoUrl, followerDisplayName, followerUserId;
    /**
     * The four fields describing the user being followed; each mirrors a follower field above.
     */
    private String followingToUID, followingToPhotoUrl, followingToDisplayName, followingToUserId;

    public String getFollowerUID() {
        return followerUID;
    }

    public void setFollowerUID(String followerUID) {
        this.followerUID = followerUID;
    }

    public String getFollowerPhotoUrl() {
        return followerPhotoUrl;
    }

    public void setFollowerPhotoUrl(String followerPhotoUrl) {
        this.followerPhotoUrl = followerPhotoUrl;
    }

    public String getFollowerDisplayName() {
        return followerDisplayName;
    }

    public void setFollowerDisplayName(String followerDisplayName) {
        this.followerDisplayName = followerDisplayName;
    }

    public String getFollowerUserId() {
        return followerUserId;
    }

    public void setFollowerUserId(String followerUserId) {
        this.followerUserId = followerUserId;
    }

    public String getFollowingToUID() {
        return followingToUID;
    }

    public void setFollowingToUID(String followingToUID) {
        this.followingToUID = followingToUID;
    }

    public String getFollowingToPhotoUrl() {
        return followingToPhotoUrl;
    }

    public void setFollowingToPhotoUrl(String followingToPhotoUrl) {
        this.followingToPhotoUrl = followingToPhotoUrl;
    }

    public String getFollowingToDisplayName() {
        return followingToDisplayName;
    }

    public void setFollowingToDisplayName(String followingToDisplayName) {
        this.followingToDisplayName = followingToDisplayName;
    }

    public String getFollowingToUserId() {
        return followingToUserId;
    }

    public void setFollowingToUserId(String followingToUserId) {
        this.followingToUserId = followingToUserId;
    }

    /**
     * Each call returns a new unsaved row, so saving the results of two calls creates two separate
     * rows for the same pair.
     */
    public ParseObject getParseObject() {
        ParseObject followObject = new ParseObject(Constants.PARSE_DB_FOLLOW_TABLE);
        followObject.put("followerUID", this.followerUID);
        followObject.put("followerPhotoUrl", this.followerPhotoUrl);
        followObject.put("followerDisplayName", this.followerDisplayName);
        followObject.put("followerUserId", this.followerUserId);
        followObject.put("followingToUID", this.followingToUID);
        followObject.put("followingToPhotoUrl", this.followingToPhotoUrl);
        followObject.put("followingToDisplayName", this.followingToDisplayName);
        followObject.put("followingToUserId", this.followingToUserId);
        return followObject;
    }

    /**
     * Overwrites all eight fields. A key missing from the row leaves its field null, because
     * getString returns null there.
     */
    public void setParseObject(ParseObject object) {
        this.followerUID = object.getString("followerUID");
        this.followerPhotoUrl = object.getString("followerPhotoUrl");
        this.followerDisplayName = object.getString("followerDisplayName");
        this.followerUserId = object.getString("followerUserId");
        this.followingToUID = object.getString("followingToUID");
        this.followingToPhotoUrl = object.getString("followingToPhotoUrl");
        this.followingToDisplayName = object.getString("followingToDisplayName");
        this.followingToUserId = object.getString("followingToUserId");
    }
}
