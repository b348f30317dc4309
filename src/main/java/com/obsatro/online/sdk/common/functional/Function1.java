package com.obsatro.online.sdk.common.functional;

import androidx.annotation.NonNull;

import com.obsatro.online.sdk.common.util.Preconditions;

import java.io.Serializable;

/**
 * Represents a function that accepts one argument and produces a result.
 *
 * Mirror of the {@link java.util.function.Function} with only one argument.
 *
 * @param <A> the type of the argument to the function
 * @param <R> the type of the result of the function
 */
@FunctionalInterface
public interface Function1<A, R> extends Serializable {

    /**
     * Applies this function to the given argument.
     *
     * @param arg the function argument
     * @return the function result
     */
    R apply(A arg);

    /**
     * Decorates another function.
     *
     * The provided function will be applied to the argument first and then this function will be applied to the result.
     *
     * @param before the before function
     * @param <A2> the type of the argument to the before function
     * @return the function which decorates the provided one with this function
     */
    default <A2> Function1<A2, R> compose(@NonNull final Function1<? super A2, ? extends A> before) {
        // Checked when composing rather than inside the returned lambda.
        Preconditions.checkNotNull(before, "before");
        // before runs first. If this adds 1 and before doubles, applying the result to 3 gives 7.
        return object -> apply(before.apply(object));
    }

    /**
     * Decorates another function.
     *
     * The provided function will be applied to the result of this one.
     *
     * @param after the after function to be applied to the result of this one;
     * @param <R2> the type of the result of the after function
     * @return the function which decorates the provided one
     */
    default <R2> Function1<A, R2> andThen(@NonNull final Function1<? super R, ? extends R2> after) {
        Preconditions.checkNotNull(after, "after");
        // This is the reverse order of compose. If this adds 1 and after doubles, applying the
        // result to 3 gives 8.
        return (A object) -> after.apply(apply(object));
    }

    /**
     * Creates a constant function which always returns the given result.
     *
     * @param value is the result to be returned
     * @param <T> is the type of the argument of this function
     * @param <R> is the type of the result of this function
     * @return constant function
     */
    static <T, R> Function1<T, R> constant(final R value) {
        // The argument, even null, is ignored, and the same value reference is returned on every
        // call.
        return ignore -> value;
    }

    /**
     * Creates an identity function which simply returns its argument.
     *
     * @param <T> is the type of the argument
     * @return the argument itself without modification
     */
    static <T> Function1<T, T> identity() {
        // Returns the very argument it was given, not a copy.
        return t -> t;
    }

    /**
     * Converts the given partial {@link Function1} to total function.
     *
     * @param partial is a partial function
     * @param <L> is the type of the function's argument
     * @param <R> is the type of the function's result
     * @return lifted and total function
     */
    @SuppressWarnings("SpellCheckingInspection")
    static <L, R> Function1<L, Try<R>> liftTry(@NonNull final Function1<? super L, ? extends R> partial) {
        Preconditions.checkNotNull(partial, "partial");
        // partial runs inside Try.of on each application of the lifted function, not when lifting.
        return l -> Try.of(() -> partial.apply(l));
    }

}
