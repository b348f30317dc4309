package com.obsatro.online.sdk.common.util;

/**
 * An element that accepts a visitor.
 *
 * @param <V> the visitor type
 */
public interface Visitable<V> {

    void accept(V visitor);
}
