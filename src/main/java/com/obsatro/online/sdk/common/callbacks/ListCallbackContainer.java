package com.obsatro.online.sdk.common.callbacks;

import com.obsatro.online.sdk.common.functional.Consumer1;

import java.util.ArrayList;
import java.util.List;

/**
 * List backed {@link CallbackContainer}. Callbacks are called in the order they were added; a callback may add or
 * remove callbacks while it is called, because the calls go over a copy of the list.
 */
public class ListCallbackContainer<T> implements CallbackContainer<T> {

    private final List<T> callbacks = new ArrayList<>();

    @Override
    public synchronized void addCallback(T callback) {
        callbacks.add(callback);
    }

    @Override
    public synchronized void removeCallback(T callback) {
        callbacks.remove(callback);
    }

    @Override
    public synchronized void removeAllCallbacks() {
        callbacks.clear();
    }

    @Override
    public void doOnEachCallback(Consumer1<T> action) {
        List<T> copy;
        synchronized (this) {
            copy = new ArrayList<>(callbacks);
        }
        for (T callback : copy) {
            action.accept(callback);
        }
    }
}
