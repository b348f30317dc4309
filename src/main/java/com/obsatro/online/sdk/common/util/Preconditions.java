/*
 * Static guards and null-aware helpers. The require* methods, checkAndGetInstanceOf and the
 * two-argument checkNotNull throw IllegalArgumentException, while the one-argument checkNotNull
 * throws a bare NullPointerException, so the exception type depends on which overload is called.
 * isEqual, hashCodeOfObject and the emptiness helpers treat null as equal only to null, as zero,
 * or as empty.
 */
package com.obsatro.online.sdk.common.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.Collections;

/**
 * Provides set of utility methods to handle various internal validations and check
 * before other logics continue.
 *
 */
public final class Preconditions {

    private Preconditions() {
        super();
    }

    /**
     * Null-safe equality check for objects comparison
     *
     * @param a the first object
     * @param b the second object
     * @return true if a and b are the same reference or a equals b
     */
    public static boolean isEqual(final Object a, final Object b) {
        // The reference check covers both-null and same-instance. After that, a.equals(b) decides,
        // so the result follows a's equals method.
        return a == b || (a != null && a.equals(b));
    }

    /**
     * Get the hashcode of an object
     *
     * @param object The object that need to get hashcode
     * @return its hashcode, or 0 for null.
     */
    public static int hashCodeOfObject(final Object object) {
        // Same result as Objects.hashCode: null maps to 0.
        return (object == null) ? 0 : object.hashCode();
    }

    public static <T> void requireNull(final T object, @NonNull final String exceptionMsg) {
        if (object != null) {
            throw new IllegalArgumentException(exceptionMsg);
        }
    }

    @NonNull
    public static <T> T requireNonNull(final T object, final String exceptionMsg) {
        if (object == null) {
            throw new IllegalArgumentException(exceptionMsg);
        }
        return object;
    }

    public static void requireTrue(final boolean bool, @NonNull final String reason) {
        if (!bool) {
            throw new IllegalArgumentException(reason);
        }
    }

    public static <T> T checkAndGetInstanceOf(final Object object, final Class<T> clazz) {
        checkNotNull(clazz, "clazz");
        // isInstance is false for null, so a null object throws here with a message ending in
        // "Actual: null".
        if (!clazz.isInstance(object)) {
            throw new IllegalArgumentException(
                    "Expected type: " + clazz.toString() + " Actual: " + (object != null ? object.getClass() : "null"));
        }
        return clazz.cast(object);
    }

    /**
     * Returns null both when object is null and when it has another type, so a caller cannot tell
     * these two cases apart.
     */
    public static <T> T checkAndGetInstanceOfWithoutException(final Object object, final Class<T> clazz) {
        checkNotNull(clazz, "clazz");
        if (clazz.isInstance(object)) {
            return clazz.cast(object);
        } else {
            return null;
        }
    }

    public static void checkNotNull(final Object reference, final String paramName) {
        if (reference == null) {
            throw new IllegalArgumentException(paramName + " == null");
        }
    }

    /**
     * Unlike the two-argument form, this throws NullPointerException with no message. A call such
     * as checkNotNull(clazz, "clazz") picks the two-argument form.
     */
    public static <T> T checkNotNull(final T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    @NonNull
    public static <T> T nonNullOr(@Nullable final T reference, @NonNull final T defaultValue) {
        // A null default throws even when reference is non-null, so the @NonNull return holds in
        // every case.
        checkNotNull(defaultValue);
        return reference != null ? reference : defaultValue;
    }

    @NonNull
    public static <T extends CharSequence> T requireNotEmpty(
            @Nullable final T cs,
            @NonNull final String nullMsg
    ) {
        // Rejects only null and length 0. A string of spaces passes.
        if (cs == null || cs.length() == 0) {
            throw new IllegalArgumentException(nullMsg);
        }
        return cs;
    }

    public static boolean collectionIsEmpty(final Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(final CharSequence cs) {
        return cs != null && cs.length() > 0;
    }

    public static boolean isEmpty(final CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    /**
     * Lets callers loop with for-each without checking for null. Collections.emptyList() cannot be
     * modified.
     */
    public static <T> Iterable<T> emptyIfNull(final Iterable<T> iterable) {
        return iterable == null ? Collections.emptyList() : iterable;
    }

}
