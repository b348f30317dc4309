package com.obsatro.online.sdk.common.func;

/**
 * An action on one value.
 *
 * @param <T> the type of the value
 */
@FunctionalInterface
public interface Block<T> {
    void apply(T value);
}
