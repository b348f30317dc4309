package com.obsatro.online.sdk.common.functional;

import androidx.annotation.NonNull;

import com.obsatro.online.sdk.common.util.Preconditions;

/**
 * Predicates for Strings.
 */
public final class StringPredicates {

    private StringPredicates() {
        // Throwing keeps even reflective construction from producing an instance of this
        // static-only holder.
        throw new IllegalStateException("StringPredicates cannot be instantiated!");
    }


    private static boolean containsSequence(final CharSequence charSequence, final String value) {
        // The tested string is the receiver. contains("me") accepts "home", and a null tested
        // string throws NullPointerException.
        return value.contains(charSequence);
    }

    /**
     * Tests if sequence {@code charSequence} occurs in this string.
     *
     * <p>It stands for the expression {@code this.contains(charSequence)}, i.e.,
     * {@code instance.equals(charSequence)} maps to {@code instance.contains(charSequence)}.
     *
     * @param charSequence to be search for in this string.
     * @return predicate which returns {@code true} if {@code charSequence}
     *         occurs in this string; {@code false} otherwise.
     */
    public static Predicate<String> contains(@NonNull final CharSequence charSequence) {
        Preconditions.checkNotNull(charSequence, "charSequence");
        return string -> containsSequence(charSequence, string);
    }


    private static boolean contentEqualsSequence(final CharSequence charSequence, final String value) {
        // Case-sensitive comparison against any CharSequence. A mutable sequence such as a
        // StringBuilder is read on each test, so later edits to it change the result.
        return value.contentEquals(charSequence);
    }

    /**
     * Compares the content of this string with the specified content.
     *
     * <p>It stands for the expression {@code this.contentEquals(charSequence)},
     * i.e., {@code instance.equals(charSequence)} maps to
     * {@code instance.contentEquals(charSequence)}.
     *
     * @param charSequence contains content to compare this string。
     * @return predicate which returns {@code true} if
     *         this string has the same content of {@code charSequence}; {@code false} otherwise。
     */
    public static Predicate<String> contentEquals(@NonNull final CharSequence charSequence) {
        Preconditions.checkNotNull(charSequence, "charSequence");
        return string -> contentEqualsSequence(charSequence, string);
    }


    private static boolean endsWithSuffix(final String suffix, final String value) {
        // An empty suffix matches every non-null string, and a null tested string throws
        // NullPointerException.
        return value.endsWith(suffix);
    }

    /**
     * Tests if this string ends with the specified suffix.
     *
     * <p>It stands for the expression {@code this.endsWith(suffix)}, i.e.,
     * {@code instance.equals(suffix)} maps to {@code instance.endsWith(suffix)}.
     *
     * @param suffix tested suffix.
     * @return predicate which returns {@code true} if the character sequence represented by the
     *         argument is a suffix of the character sequence represented by this object; {@code false} otherwise.
     */
    public static Predicate<String> endsWith(@NonNull final String suffix) {
        Preconditions.checkNotNull(suffix, "suffix");
        return string -> endsWithSuffix(suffix, string);
    }


    private static boolean equalsIgnoreCaseValue(final String string, final String value) {
        // Compares case-insensitively character by character. A null tested string throws
        // NullPointerException, since it is the receiver.
        return value.equalsIgnoreCase(string);
    }

    /**
     * Compares this string to the specified object, ignoring case consideration.
     *
     * <p>It stands for the expression {@code this.equalsIgnoreCase(string)},
     * i.e., {@code instance.equals(string)} maps to
     * {@code instance.equalsIgnoreCase(string)}.
     *
     * @param string another string to be compared。
     * @return predicate which returns {@code true} if the strings
     *         are considered equal ignoring case; {@code false} otherwise。
     */
    public static Predicate<String> equalsIgnoreCase(@NonNull final String string) {
        Preconditions.checkNotNull(string, "another");
        return value -> equalsIgnoreCaseValue(string, value);
    }


    private static boolean startsWithPrefix(final String prefix, final String value) {
        // An empty prefix matches every non-null string, and a null tested string throws
        // NullPointerException.
        return value.startsWith(prefix);
    }

    /**
     * Tests if this string starts with the specified prefix.
     *
     * <p>It stands for the expression {@code this.startsWith(prefix)},i.e.,
     * {@code instance.equals(prefix)} maps to {@code instance.startsWith(prefix)}.
     *
     * @param prefix tested prefix.
     * @return predicate which returns {@code true} if the character sequence represented by the
     *         argument is a prefix of the character sequence represented by this string；
     *         {@code false} otherwise.
     */
    public static Predicate<String> startsWith(@NonNull final String prefix) {
        Preconditions.checkNotNull(prefix, "prefix");
        return string -> startsWithPrefix(prefix, string);
    }

    /**
     * Tests if this string is empty.
     *
     * <p>It is a shortcut of {@code String.isEmpty}.
     *
     * @return predicate which returns {@code true} if the current string contains nothing。
     */
    public static Predicate<String> isEmpty() {
        // Only a zero-length string matches, so " " fails. A null tested string throws
        // NullPointerException.
        return String::isEmpty;
    }

}
