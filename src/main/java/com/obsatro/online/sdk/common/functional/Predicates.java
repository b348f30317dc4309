package com.obsatro.online.sdk.common.functional;

import androidx.annotation.NonNull;

import com.obsatro.online.sdk.common.util.Preconditions;

import java.lang.reflect.InvocationTargetException;

/**
 * Provides static methods for using {@link Predicate}.
 */
public final class Predicates {

    /**
     * Every exception created by the class-based failWith carries this same message.
     */
    private static final String EXCEPTION_MSG_FAIL = "Exception thrown from Predicates.failWith";

    Predicates() {
        // AssertionError keeps even reflective or same-package construction from producing an
        // instance.
        throw new AssertionError("Predicates should not be instantiated.");
    }


    /**
     * Stops at the first false. An empty array gives true.
     */
    private static boolean allMatch(final Predicate[] predicates, final Object value) {
        for (final Predicate predicate : predicates) {
            if (!predicate.test(value)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Stops at the first true. An empty array gives false.
     */
    private static boolean anyMatch(final Predicate[] predicates, final Object value) {
        for (final Predicate predicate : predicates) {
            if (predicate.test(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gets predicate which tests if all provided tests pass.
     *
     * @param predicates may not be null
     * @param <T> the type of the input
     * @return {@code true} if all tests pass
     */
    @SafeVarargs
    public static <T> Predicate<T> allOf(@NonNull final Predicate<T>... predicates) {
        Preconditions.checkNotNull(predicates, "predicates");
        // The array is captured, not copied, so changing an explicitly passed array later changes
        // what the predicate tests.
        return value -> allMatch(predicates, value);
    }


    private static boolean returnFalse(final Object value) {
        return false;
    }

    /**
     * Gets the predicate which tests always as `false`.
     *
     * @param <T> the type of the input
     * @return always {@code false}
     */
    public static <T> Predicate<T> alwaysFalse() {
        // The value, even null, is ignored.
        return value -> returnFalse(value);
    }


    private static boolean returnTrue(final Object value) {
        return true;
    }

    /**
     * Gets the predicate which tests always as `true`.
     *
     * @param <T> the type of the input
     * @return always {@code true}
     */
    public static <T> Predicate<T> alwaysTrue() {
        return value -> returnTrue(value);
    }

    /**
     * Gets predicate which tests if one of predicates passes.
     *
     * @param predicates may not be null
     * @param <T> the type of the input
     * @return {@code true} if at least one test pass
     */
    @SafeVarargs
    public static <T> Predicate<T> anyOf(@NonNull final Predicate<T>... predicates) {
        Preconditions.checkNotNull(predicates, "predicates");
        // The array is captured, not copied, just as in allOf.
        return value -> anyMatch(predicates, value);
    }

    private static <T> boolean isEqualTo(final Object value, final Object other) {
        // No null check is made here. A null on either side is passed to Preconditions.isEqual,
        // with the tested value first.
        return Preconditions.isEqual(other, value);
    }

    /**
     * Gets a predicate that tests if an object equals to the supplied object.
     *
     * @param expected may not be null. First object to compare.
     * @param <T> the type of the input
     * @return {@code true} if the objects are equal, otherwise {@code false}
     */
    public static <T> Predicate<T> is(@NonNull final T expected) {
        return actual -> isEqualTo(expected, actual);
    }

    private static boolean isInstance(final Class clazz, final Object value) {
        // The runtime class is used, so subclasses match and null never does.
        // instanceOf(Number.class) accepts an Integer, but instanceOf(int.class) never matches
        // anything.
        return value != null && clazz.isAssignableFrom(value.getClass());
    }

    /**
     * Creates a predicate that tests whether an argument is non-null and is an instance of the
     * specified class or any subclass.
     *
     * @param type may not be null. The type to check datatype against.
     * @param <R> the type of the input
     * @param <T> the type of the instance to check the datatype of
     * @return true if the specified argument is instance of that type, otherwise false
     */
    public static <R, T> Predicate<R> instanceOf(@NonNull final Class<T> type) {
        Preconditions.checkNotNull(type, "type");
        return value -> isInstance(type, value);
    }

    /**
     * Check if an object does not equal to the supplied object.
     *
     * @param notExpected may not be null. The object to be compared.
     * @param <T> the type of the input
     * @return {@code true} if the objects are not equal, otherwise {@code false}
     */
    public static <T> Predicate<T> isNot(@NonNull final T notExpected) {
        // The negation of is, so a value that is passes is exactly one that isNot fails.
        return is(notExpected).not();
    }

    private static boolean nonNullValue(final Object value) {
        return value != null;
    }

    /**
     * Gets the predicate which checks if an object is non-null.
     *
     * @param <T> type of input
     * @return {@code true} if object is non-null
     */
    public static <T> Predicate<T> isNotNull() {
        return value -> nonNullValue(value);
    }

    private static boolean nullValue(final Object value) {
        return value == null;
    }

    /**
     * Gets the predicate which checks if an object is null.
     *
     * @param <T> type of input
     * @return {@code true} if object is null
     */
    public static <T> Predicate<T> isNull() {
        return value -> nullValue(value);
    }

    /**
     * Gets inverted {@code AnyOf} predicate which tests if all of supplied predicates fails.
     *
     * @param predicates may not be null
     * @param <T> the type of the input
     * @return {@code true} if no test passes
     */
    @SafeVarargs
    public static <T> Predicate<T> noneOf(@NonNull final Predicate<T>... predicates) {
        Preconditions.checkNotNull(predicates, "predicates");
        // With an empty array anyOf gives false, so noneOf gives true.
        return anyOf(predicates).not();
    }



    /**
     * The boolean return type only fits the predicate shape. This method never returns normally.
     */
    private static boolean throwGiven(final RuntimeException exception, final Object value) {
        throw exception;
    }

    /**
     * Throws given exception in case of any rejected value.
     *
     * @param exception instance to be thrown
     * @param <T> the type of the input
     * @param <C> the type of the exception to be thrown
     * @throws RuntimeException that will be thrown
     * @return never {@code true}
     */
    public static <T, C extends RuntimeException> Predicate<T> failWith(@NonNull final C exception) {
        // The same exception instance is thrown on every call, so its stack trace is the one
        // recorded when the caller constructed it.
        return value -> throwGiven(exception, value);
    }


    private static boolean throwNewInstance(final Class clazz, final Object value) {
        try {
            // getConstructor finds only a public constructor that takes a single String. A
            // RuntimeException thrown here is not caught below and reaches the caller as the
            // requested type.
            throw ((RuntimeException) clazz.getConstructor(String.class).newInstance(EXCEPTION_MSG_FAIL));
        } catch (final InstantiationException whatever) {
            // A reflective failure, such as an abstract exception class or a missing String
            // constructor, reaches the caller as a plain RuntimeException with that failure as its
            // cause.
            throw new RuntimeException(whatever);
        } catch (final IllegalAccessException whatever) {
            throw new RuntimeException(whatever);
        } catch (final InvocationTargetException whatever) {
            throw new RuntimeException(whatever);
        } catch (final NoSuchMethodException whatever) {
            throw new RuntimeException(whatever);
        }
    }

    /**
     * Throws new instance of a given exception.
     *
     * @param exceptionClass a class of the exception to be thrown
     * @param <T> the type of the input
     * @param <C> the type of the exception to be thrown
     * @throws RuntimeException that will be thrown
     * @return never {@code true}
     */
    public static <T, C extends RuntimeException> Predicate<T> failWith(@NonNull final Class<C> exceptionClass) {
        // A new exception instance is created each time a value is tested.
        return value -> throwNewInstance(exceptionClass, value);
    }

}
