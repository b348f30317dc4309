/*
 * Runs a Block on a value only when it is present in a Guava Optional or is an instance of a given
 * class, with an optional fallback Runnable. It also runs a block on each element of an Iterable
 * and wraps a list's first element in an Optional.
 */
package com.obsatro.online.sdk.common.func;

import com.google.common.base.Optional;

import java.util.List;

/**
 * Small helpers that run a {@link Block} on optional, typed or listed values.
 */
public final class FuncUtils {

    private FuncUtils() {
    }

    public static <T> void apply(Optional<T> optional, Block<T> block) {
        if (optional.isPresent()) {
            block.apply(optional.get());
        }
    }

    public static <T> void apply(Optional<T> optional, Block<T> block, Runnable orElse) {
        if (optional.isPresent()) {
            block.apply(optional.get());
        } else {
            orElse.run();
        }
    }

    public static <T> void apply(Object value, Class<T> type, Block<T> block) {
        if (type.isInstance(value)) {
            // cast cannot fail after isInstance. A null value is never an instance, so it goes to
            // orElse where one is given.
            block.apply(type.cast(value));
        }
    }

    public static <T> void apply(Object value, Class<T> type, Block<T> block, Runnable orElse) {
        if (type.isInstance(value)) {
            block.apply(type.cast(value));
        } else {
            orElse.run();
        }
    }

    public static <T> void forEach(Iterable<T> values, Block<T> block) {
        for (T value : values) {
            block.apply(value);
        }
    }

    public static <T> Optional<T> first(List<T> values) {
        // A null or empty list gives absent, and so does a null first element, through
        // fromNullable.
        return values == null || values.isEmpty() ? Optional.<T>absent() : Optional.fromNullable(values.get(0));
    }
}
