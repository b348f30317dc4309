package com.obsatro.online.sdk.common.functional;

import com.obsatro.online.sdk.common.util.Preconditions;

import java.io.Serializable;

/**
 * Represents a function that accepts two arguments and produces a result.
 *
 * @param <A1> the type of the first argument to the function
 * @param <A2> the type of the second argument to the function
 * @param <R> the type of the result of the function
 */
@FunctionalInterface
public interface Function2<A1, A2, R> extends Serializable {

    /**
     * Applies this function to the given arguments.
     *
     * @param arg1 the first function argument
     * @param arg2 the second function argument
     * @return the function result
     */
    R apply(final A1 arg1, final A2 arg2);

    /**
     * Creates a function by composing two other functions.
     *
     * <p>The returned function is a composition of two given functions applied one by one.
     *
     * @param after the function to be applied to the result of this one
     * @param <R2> type of result of the function to be applied
     * @return the composed function
     */
    default <R2> Function2<A1, A2, R2> andThen(final Function1<? super R, ? extends R2> after) {
        // Checked when composing rather than inside the returned lambda.
        Preconditions.checkNotNull(after, "after");
        // after sees only this function's result. If this adds its arguments and after doubles,
        // (2, 3) gives 10.
        return (A1 a1, A2 a2) -> after.apply(apply(a1, a2));
    }

    /**
     * Creates a function by partially applying the first argument.
     *
     * @param s1 the first argument of the function
     * @return the function with partially applied first argument
     */
    default Function1<A2, R> applyFirst(final A1 s1) {
        // s1 is fixed as the first argument. With subtraction, applyFirst(10) applied to 3 gives
        // 7.
        return t2 -> apply(s1, t2);
    }

    /**
     * Creates a function by partially applying the second argument.
     *
     * @param s2 the second argument of the function
     * @return the function with partially applied second argument
     */
    default Function1<A1, R> applySecond(final A2 s2) {
        // s2 is fixed as the second argument. With subtraction, applySecond(10) applied to 3 gives
        // -7.
        return t1 -> apply(t1, s2);
    }

    /**
     * Creates a constant function which always returns the given result.
     *
     * @param value is the result to be returned
     * @param <A1> is the type of first argument of the function
     * @param <A2> is the type of second argument of the function
     * @param <R> is the type of the result of this function
     * @return constant function
     */
    static <A1, A2, R> Function2<A1, A2, R> constant(final R value) {
        // Both arguments are ignored, and the same value reference is returned on every call.
        return (ignore1, ignore2) -> value;
    }

    /**
     * Converts this function to it's curried form.
     *
     * @return the curried function
     */
    default Function1<A1, Function1<A2, R>> curried() {
        // Nothing runs until both arguments are supplied. curried().apply(a).apply(b) equals
        // apply(a, b).
        return t1 -> t2 -> apply(t1, t2);
    }

    /**
     * Creates a function by swapping order of the function arguments.
     *
     * @return the function with flip first and second arguments
     */
    default Function2<A2, A1, R> flipped() {
        // With subtraction, flipped().apply(3, 10) computes 10 - 3 = 7.
        return (a2, a1) -> apply(a1, a2);
    }

    /**
     * Converts the given partial {@link Function2} to total function.
     *
     * @param function is a partial function
     * @param <A1> is the type of first argument of the function
     * @param <A2> is the type of second argument of the function
     * @param <R> is the type of the function's result
     * @return lifted and total function
     */
    @SuppressWarnings("SpellCheckingInspection")
    static <A1, A2, R> Function2<A1, A2, Try<R>> liftTry(final Function2<A1, A2, R> function) {
        Preconditions.checkNotNull(function, "partial");
        // function runs inside Try.of on each call, not when lifting.
        return (A1 a, A2 b) -> Try.of(() -> function.apply(a, b));
    }

}
