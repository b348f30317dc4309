package com.obsatro.online.sdk.common.functional;

import androidx.annotation.NonNull;

import com.obsatro.online.sdk.common.util.Preconditions;

import java.util.Iterator;

/**
 * Provides method related to {@link Iterator}.
 */
public final class Iterators {

    /**
     * Throwing keeps reflective or same-package construction from producing an instance.
     */
    Iterators() {
        throw new IllegalStateException("Iterators should not be instantiated!");
    }

    /**
     * Creates an empty {@link Iterator}. Its {@link Iterator#hasNext()} returns always {@code false}.
     *
     * @param <T> type parameter of the iterator
     *
     * @return an empty iterator
     */
    public static <T> Iterator<T> empty() {
        // A new iterator is created on each call.
        return new EmptyIterator<>();
    }

    /**
     * Returns an {@link Iterator} which iterates over the given values.
     *
     * @param values of the created {@link Iterator}
     * @param <T> type of the values
     * @return {@link Iterator} iterating over the given values
     */
    @SafeVarargs
    public static <T> Iterator<T> of(@NonNull final T... values) {
        // A null array is rejected here. A call with no arguments passes an empty array instead
        // and gives an empty iterator.
        Preconditions.checkNotNull(values, "values");

        // Maybe.iterator calls this with a single value, which gives a one-element iterator.
        return new ArrayIterator<>(values);
    }

}
