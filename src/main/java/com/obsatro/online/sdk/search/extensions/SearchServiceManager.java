/*
 * Static helpers that start and bind SearchService for a caller and later unbind it. createAndBind
 * builds an explicit intent, then starts and binds the service with that same intent, returning
 * the connection the caller must pass back to unbind.
 */
package com.obsatro.online.sdk.search.extensions;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import androidx.annotation.NonNull;

import timber.log.Timber;

public class SearchServiceManager {

    @NonNull
    public static ServiceConnection createAndBind(Context context, SearchServiceConnectionCallback callback) {
        Timber.v("createAndBind(context = " + context + ", callback = " + callback + ")");
        return createServiceConnectionWithSearchService(context, callback,
                createStartSearchServiceIntent(context));
    }

    @NonNull
    static ServiceConnection createServiceConnectionWithSearchService(Context context, SearchServiceConnectionCallback callback, Intent intent) {
        ServiceConnection serviceConnection = new SearchServiceConnection(callback);
        // Starting before binding delivers the intent to onStartCommand, where searchApi is
        // created, and keeps the service running as a started service after unbind.
        context.startService(intent);
        // BIND_AUTO_CREATE creates the service for this binding if it is not already running.
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        return serviceConnection;
    }

    @NonNull
    static Intent createStartSearchServiceIntent(Context context) {
        Timber.v("createStartSearchServiceIntent(context = " + context + ")");
        return new Intent(context, SearchService.class);
    }

    public static void unbind(Context context, ServiceConnection serviceConnection) {
        Timber.v("unbind(context = " + context + ", serviceConnection = " + serviceConnection + ")");
        // Only unbinds; because the service was also started, it keeps running until it is
        // stopped.
        context.unbindService(serviceConnection);
    }

}
