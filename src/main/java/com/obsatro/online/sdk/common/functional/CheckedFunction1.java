package com.obsatro.online.sdk.common.functional;

/**
 * Represents a function that accepts one argument and may throw checked exception.
 *
 * Mirrors the {@link java.util.function.Function} with only one argument and which may throw an checked exception.
 * It is useful if want to avoid checked exceptions thrown by methods, using the checked equivalents of
 * {@link java.util.function}'s functional interfaces is intended to catch unexpected checked exceptions.
 *
 * @param <A> the type of the argument to the function
 * @param <R> the type of the result of the function
 */
@FunctionalInterface
public interface CheckedFunction1<A, R> {

    /**
     * Applies this function to the given argument.
     *
     * @param arg the function argument
     * @return the function result
     * @throws Exception
     */
    R apply(A arg) throws Exception;

    /**
     * Converts this checked function to an unchecked {@link com.obsatro.online.sdk.common.functional.Function1}.
     * Checked exception is wrapped into {@link java.lang.RuntimeException}.
     *
     * @return an unchecked {@link com.obsatro.online.sdk.common.functional.Function1}
     */
    default Function1<A, R> asUnchecked() {
        // The returned function calls apply only when it is itself applied, so nothing is thrown
        // while converting.
        return argument -> {
            try {
                return apply(argument);
            } catch (final Exception whatever) {
                // Every exception is wrapped, including RuntimeException subclasses, so callers
                // see a plain RuntimeException with the original as its cause.
                throw new RuntimeException(whatever);
            }
        };
    }

}
