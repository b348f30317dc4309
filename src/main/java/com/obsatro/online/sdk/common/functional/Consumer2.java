package com.obsatro.online.sdk.common.functional;

import androidx.annotation.NonNull;

/**
 * Represents an operation that accepts two input arguments and returns no result.
 *
 * @param <T> the type of the first argument to the operation
 * @param <R> the type of the second argument to the operation
 */
@FunctionalInterface
public interface Consumer2<T, R> {

    /**
     * Performs this operation on the given argument.
     *
     * @param a T the first input argument
     * @param b R the second input argument
     */
    void accept(@NonNull T a, @NonNull R b);

}
