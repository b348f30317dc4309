package com.parse;

import org.json.JSONObject;

/**
 * Part of the stand-in for the ParseLiveQuery client (see com.parse.livequery.ParseLiveQueryClient):
 * the package-private Parse SDK members it needs.
 */
public final class LiveQueryBridge {
    private LiveQueryBridge() {
    }

    public static String applicationId() {
        return ParsePlugins.get().applicationId();
    }

    public static String clientKey() {
        return ParsePlugins.get().clientKey();
    }

    /**
     * The query's constraints as the server's "where" JSON.
     */
    public static JSONObject where(ParseQuery<?> query) {
        JSONObject where = query.getBuilder().build().toJSON(PointerEncoder.get()).optJSONObject("where");
        return where != null ? where : new JSONObject();
    }

    /**
     * Turns an event's "object" JSON into a ParseObject with its fields.
     */
    public static <T extends ParseObject> T decode(JSONObject object, String className) {
        return ParseObject.fromJSON(object, className, ParseDecoder.get());
    }
}
