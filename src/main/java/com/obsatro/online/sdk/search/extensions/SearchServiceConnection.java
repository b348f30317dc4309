/*
 * Bridges Android binding callbacks to a SearchServiceConnectionCallback: on connect it unwraps
 * SearchService from the binder and hands it on, and after a disconnect it drops the callback.
 */
package com.obsatro.online.sdk.search.extensions;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.annotation.Nullable;

import timber.log.Timber;

class SearchServiceConnection implements ServiceConnection {

    @Nullable
    private SearchServiceConnectionCallback callback;

    public SearchServiceConnection(SearchServiceConnectionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Timber.v("onServiceConnected(name = " + name + ", service = " + service + ")");
        // The cast only succeeds for the binder that SearchService.onBind returns, which means a
        // same-process binding.
        callback.onBindSearchService(((SearchService.SearchServiceBinder) service).getService());
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Timber.v("onServiceDisconnected(name = " + name + ")");
        // Clearing the reference releases the callback once the service is gone.
        callback = null;
    }

}
