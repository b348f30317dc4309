package com.obsatro.online.sdk.common.functional;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Provides methods related to {@link Consumer1}.
 */
public final class Consumers {

    /**
     * Throwing keeps even reflective construction from producing an instance of this static-only
     * holder.
     */
    private Consumers() {
        throw new IllegalStateException("Consumers should not be instantiated!");
    }

    /**
     * Creates compound {@link Consumer1} consisting of a sequence of consumers to be executed in the given order.
     *
     * @param consumers to be executed when the final consumer is called in the given order
     * @param <T> type parameter of the consumer
     *
     * @return final consumer
     */
    @NonNull
    public static <T> Consumer1<T> executeInOrder(@NonNull final List<Consumer1<T>> consumers) {
        // The list is captured, not copied, so later changes to it change what the returned
        // consumer runs.
        return value -> acceptAll(consumers, value);
    }

    private static <T> void acceptAll(final List<Consumer1<T>> consumers, final T value) {
        // An empty list does nothing, and an exception from one consumer stops the ones after it.
        for (final Consumer1<T> consumer : consumers) {
            consumer.accept(value);
        }
    }

}
