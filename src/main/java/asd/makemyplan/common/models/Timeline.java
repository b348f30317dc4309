package asd.makemyplan.common.models;

import asd.makemyplan.common.constants.Constants;

import com.parse.ParseObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One entry of a plan's day-wise timeline: a named activity between two times at a place. It is
 * kept nested in the plan's timelineList and travels inside Plan and alone as the "timeline" extra.
 */
public class Timeline implements Serializable {
    private String timelineId, name;
    private long startDate, endDate;
    /**
     * "lat,lon"
     */
    private String location;
    private List<String> checkList = new ArrayList<>();

    public Timeline() {

    }

    public Timeline(String timelineId, String name, long startDate, long endDate, String location, List<String> checkList) {
        this.timelineId = timelineId;
        this.name = name;
        this.startDate = startDate;
        this.endDate = endDate;
        this.location = location;
        this.checkList = checkList;
    }

    public String getName() {
        return name;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public String getLocation() {
        return location;
    }

    /**
     * A saved entry keeps its row id, so writing it again updates that row instead of adding one.
     */
    public ParseObject getParseObject() {
        ParseObject po = timelineId == null ? new ParseObject(Constants.PARSE_DB_TIMELINE_TABLE)
                : ParseObject.createWithoutData(Constants.PARSE_DB_TIMELINE_TABLE, timelineId);
        po.put("name", name);
        po.put("startDate", startDate);
        po.put("endDate", endDate);
        po.put("location", location);
        po.put("checkList", checkList);
        return po;
    }

    /**
     * A row that can't be read leaves name null; Plan skips such entries.
     */
    public void setParseObject(ParseObject po) {
        try {
            timelineId = po.getObjectId();
            startDate = po.getLong("startDate");
            endDate = po.getLong("endDate");
            location = po.getString("location");
            List<String> list = po.getList("checkList");
            checkList = list != null ? new ArrayList<>(list) : new ArrayList<String>();
            name = po.getString("name");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
