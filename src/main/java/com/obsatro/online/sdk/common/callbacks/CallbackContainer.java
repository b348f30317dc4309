package com.obsatro.online.sdk.common.callbacks;

import com.obsatro.online.sdk.common.functional.Consumer1;

/**
 * Holds callbacks of one type and calls each of them on demand.
 *
 * @param <T> the callback type
 */
public interface CallbackContainer<T> {

    void addCallback(T callback);

    void removeCallback(T callback);

    void removeAllCallbacks();

    void doOnEachCallback(Consumer1<T> action);
}
