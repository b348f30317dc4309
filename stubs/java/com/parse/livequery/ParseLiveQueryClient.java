package com.parse.livequery;

import android.util.Log;

import com.parse.LiveQueryBridge;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import org.json.JSONObject;

import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Stand-in for the ParseLiveQuery Android client (com.parse.livequery, not served by any registry
 * here). It speaks the Parse Server LiveQuery protocol over OkHttp's WebSocket: connect with the
 * app's keys from Parse.initialize, subscribe each query, and hand create events to the
 * subscription's callbacks as ParseObjects. A lost connection is opened again and every query
 * subscribed anew.
 */
public class ParseLiveQueryClient {
    private static final String TAG = "ParseLiveQueryClient";
    private static final long RECONNECT_DELAY_MS = 2000;

    public static class Factory {
        public static ParseLiveQueryClient getClient(URI uri) {
            return new ParseLiveQueryClient(uri);
        }
    }

    private final String url;
    private final OkHttpClient httpClient = new OkHttpClient();
    private final Map<Integer, SubscriptionHandling<?>> subscriptions = new LinkedHashMap<>();
    private int lastRequestId;
    private WebSocket socket;
    private boolean connected;

    private ParseLiveQueryClient(URI uri) {
        url = uri.toString();
    }

    public <T extends ParseObject> SubscriptionHandling<T> subscribe(ParseQuery<T> query) {
        SubscriptionHandling<T> handling = new SubscriptionHandling<>(query);
        synchronized (this) {
            int requestId = ++lastRequestId;
            subscriptions.put(requestId, handling);
            if (socket == null)
                connect();
            else if (connected)
                sendSubscribe(requestId, handling);
        }
        return handling;
    }

    /**
     * Closes the connection and drops every subscription; nothing is delivered afterwards.
     */
    public synchronized void disconnect() {
        subscriptions.clear();
        if (socket != null)
            socket.close(1000, null);
        socket = null;
    }

    // Called with the lock held.
    private void connect() {
        connected = false;
        socket = httpClient.newWebSocket(new Request.Builder().url(url).build(), new Listener());
    }

    // Called with the lock held.
    private void sendSubscribe(int requestId, SubscriptionHandling<?> handling) {
        try {
            // The subscribe message here carries no session token, unlike the ParseLiveQuery
            // client, which adds the current user's session token so that the server can apply
            // that user's access rules to the events it sends.
            JSONObject query = new JSONObject()
                    .put("className", handling.getQuery().getClassName())
                    .put("where", LiveQueryBridge.where(handling.getQuery()));
            socket.send(new JSONObject().put("op", "subscribe").put("requestId", requestId).put("query", query).toString());
        } catch (Exception e) {
            Log.e(TAG, "subscribe failed", e);
        }
    }

    private <T extends ParseObject> void deliver(SubscriptionHandling<T> handling, SubscriptionHandling.Event event, JSONObject object) {
        T parseObject = LiveQueryBridge.decode(object, handling.getQuery().getClassName());
        handling.dispatch(event, parseObject);
    }

    private class Listener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            try {
                webSocket.send(new JSONObject().put("op", "connect")
                        .put("applicationId", LiveQueryBridge.applicationId())
                        .put("clientKey", LiveQueryBridge.clientKey()).toString());
            } catch (Exception e) {
                Log.e(TAG, "connect failed", e);
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            try {
                JSONObject message = new JSONObject(text);
                String op = message.getString("op");
                // Only the connected, create and error ops are acted on here; any other op, such
                // as subscribed, update, enter, leave or delete, falls through and is dropped,
                // whereas the ParseLiveQuery client passes those events on to the subscription.
                switch (op) {
                    case "connected":
                        synchronized (ParseLiveQueryClient.this) {
                            connected = true;
                            for (Map.Entry<Integer, SubscriptionHandling<?>> entry : subscriptions.entrySet())
                                sendSubscribe(entry.getKey(), entry.getValue());
                        }
                        break;
                    case "create":
                        SubscriptionHandling<?> handling;
                        synchronized (ParseLiveQueryClient.this) {
                            handling = subscriptions.get(message.getInt("requestId"));
                        }
                        if (handling != null)
                            deliver(handling, SubscriptionHandling.Event.CREATE, message.getJSONObject("object"));
                        break;
                    case "error":
                        Log.e(TAG, "server error: " + text);
                        break;
                }
            } catch (Exception e) {
                Log.e(TAG, "bad message: " + text, e);
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            reconnectLater(webSocket);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            Log.e(TAG, "connection lost", t);
            reconnectLater(webSocket);
        }

        private void reconnectLater(final WebSocket lost) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(RECONNECT_DELAY_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                    synchronized (ParseLiveQueryClient.this) {
                        if (socket == lost)
                            connect();
                    }
                }
            }).start();
        }
    }
}
