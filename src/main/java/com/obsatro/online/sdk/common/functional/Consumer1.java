package com.obsatro.online.sdk.common.functional;

import androidx.annotation.NonNull;

/**
 * Represents an operation that accepts a single input argument and returns no result.
 *
 * Mirror of the {@link java.util.function.Consumer}.
 *
 * @param <T> the type of the input to the operation
 */
@FunctionalInterface
public interface Consumer1<T> {

    /**
     * Performs this operation on the given argument.
     *
     * @param t the input argument
     */
    void accept(@NonNull T t);

}
