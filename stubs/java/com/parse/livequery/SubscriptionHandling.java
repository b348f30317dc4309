package com.parse.livequery;

import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for ParseLiveQuery's SubscriptionHandling (com.parse.livequery, not served by any
 * registry here; see ParseLiveQueryClient): one subscription, and the callbacks for its events.
 */
public class SubscriptionHandling<T extends ParseObject> {

    /**
     * Only CREATE exists in this stub; the library's Event also has ENTER, UPDATE, LEAVE and
     * DELETE.
     */
    public enum Event {CREATE}

    public interface HandleEventCallback<T extends ParseObject> {
        void onEvent(ParseQuery<T> query, T object);
    }

    private final ParseQuery<T> query;
    private final Map<Event, List<HandleEventCallback<T>>> callbacks = new EnumMap<>(Event.class);

    SubscriptionHandling(ParseQuery<T> query) {
        this.query = query;
    }

    ParseQuery<T> getQuery() {
        return query;
    }

    public synchronized SubscriptionHandling<T> handleEvent(Event event, HandleEventCallback<T> callback) {
        List<HandleEventCallback<T>> list = callbacks.get(event);
        if (list == null)
            callbacks.put(event, list = new ArrayList<>());
        list.add(callback);
        return this;
    }

    /**
     * Runs on the client's socket thread.
     */
    void dispatch(Event event, T object) {
        List<HandleEventCallback<T>> list;
        synchronized (this) {
            list = callbacks.containsKey(event) ? new ArrayList<>(callbacks.get(event)) : new ArrayList<HandleEventCallback<T>>();
        }
        for (HandleEventCallback<T> callback : list)
            callback.onEvent(query, object);
    }
}
