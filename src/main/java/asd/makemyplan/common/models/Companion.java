/*
 * Holds a person linked by a join status, with a name, photo URL, uid and user name, and maps it
 * to and from a Parse row. getParseObject writes the five string fields to a new unsaved row.
 * setParseObject reads them back along with the row's creation and update times. The class is
 * Serializable, so an instance can be passed as serialized data carrying all seven fields.
 */
package asd.makemyplan.common.models;

import asd.makemyplan.common.constants.Constants;

import com.parse.ParseObject;

import java.io.Serializable;

public class Companion implements Serializable {
    private String joinStatus, name, photoUrl, uid, userName;
    /**
     * Epoch milliseconds taken from the row's timestamps in setParseObject; getParseObject never
     * writes them.
     */
    private long createdAt, updatedAt;

    public Companion(String joinStatus, String name, String photoUrl, String uid, long createdAt, long updatedAt, String userName) {
        this.joinStatus = joinStatus;
        this.name = name;
        this.photoUrl = photoUrl;
        this.uid = uid;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.userName = userName;
    }

    /**
     * Used before setParseObject; the strings stay null and the times 0 until then.
     */
    public Companion() {

    }

    @Override
    public String toString() {
        return "Companion{" +
                "joinStatus='" + joinStatus + '\'' +
                ", name='" + name + '\'' +
                ", photoUrl='" + photoUrl + '\'' +
                ", uid='" + uid + '\'' +
                ", createdAt=" + createdAt +
                ", updatedAt=" + updatedAt +
                ", userName='" + userName + '\'' +
                '}';
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getJoinStatus() {
        return joinStatus;
    }

    public void setJoinStatus(String joinStatus) {
        this.joinStatus = joinStatus;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Each call returns a fresh unsaved row; the two timestamps are left out because they come
     * only from a stored row.
     */
    public ParseObject getParseObject() {
        ParseObject parseCompanion = new ParseObject(Constants.PARSE_DB_COMPANION_TABLE);
        parseCompanion.put("joinStatus", this.joinStatus);
        parseCompanion.put("name", this.name);
        parseCompanion.put("photoUrl", this.photoUrl);
        parseCompanion.put("uid", this.uid);
        parseCompanion.put("userName", this.userName);
        return parseCompanion;
    }

    /**
     * Reads the fields in order inside one try block. If a step throws, such as getTime on a
     * missing creation or update date, the fields read before it keep their new values and the
     * rest keep their old ones. The exception is only printed, so the caller sees a normal return.
     */
    public void setParseObject(ParseObject object) {
        try {
            this.joinStatus = object.getString("joinStatus");
            this.name = object.getString("name");
            this.photoUrl = object.getString("photoUrl");
            this.uid = object.getString("uid");
            this.userName = object.getString("userName");
            this.createdAt = object.getCreatedAt().getTime();
            this.updatedAt = object.getUpdatedAt().getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
