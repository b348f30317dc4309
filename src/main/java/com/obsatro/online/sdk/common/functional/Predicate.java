package com.obsatro.online.sdk.common.functional;

import androidx.annotation.NonNull;

/**
 * Represents a predicate (boolean-valued function) of one argument.
 *
 * Mirror of the {@link java.util.function.Predicate}.
 *
 * @param <T> the type of the input to the predicate
 */
@FunctionalInterface
public interface Predicate<T> {

    /**
     * Tests this predicate on the given argument.
     *
     * @param t the input argument
     * @return {@code true} if the input argument matches the predicate, otherwise {@code false}
     */
    boolean test(T t);

    /**
     * Returns a composed predicate that represents a short-circuiting logical {@code AND}
     * of this predicate and another.
     *
     * <p>The logical AND operator returns {@code true} if and only if both operands are true (otherwise it will return {@code false}).
     *
     * @param other predicate
     * @return predicate that represents a logical AND of this predicate and another
     */
    default Predicate<T> and(@NonNull final Predicate<T> other) {
        // Short-circuits, so other is not evaluated when this predicate is false.
        return value -> test(value) && other.test(value);
    }

    /**
     * Checks whether two predicates are equivalent.
     *
     * @param other predicate to be checked
     * @return predicate which returns {@code true} if two predicates are equivalent
     */
    default Predicate<T> equivalence(@NonNull final Predicate<T> other) {
        // True when both predicates agree. Both true or both false gives true, while one of each
        // gives false.
        return xor(other).not();
    }

    /**
     * Returns a composed predicate that represents a logical negation of this predicate.
     *
     * <p>The logical negation (complement) operator returns {@code true} if its operand is false.
     *
     * @return predicate which is a logical negation of this predicate
     */
    default Predicate<T> not() {
        return value -> !test(value);
    }

    /**
     * Returns a composed predicate that represents a short-circuiting logical {@code OR}
     * of this predicate and another.
     *
     * <p>The logical OR operator returns true if and only if at least one operand is true.
     *
     * @param other predicate
     * @return predicate which is a logical OR of this predicate and another
     */
    default Predicate<T> or(@NonNull final Predicate<T> other) {
        // Short-circuits, so other is not evaluated when this predicate is true.
        return value -> test(value) || other.test(value);
    }

    /**
     * Returns a composed predicate that represents a logical implication of this
     * predicate and another. Both predicates are always evaluated.
     *
     * @param other predicate
     * @return predicate which is a logical implication of this predicate and another
     */
    default Predicate<T> then(@NonNull final Predicate<T> other) {
        // Unlike and and or, both predicates run on every call, so side effects of other happen
        // even when this predicate is false.
        return value -> {
            final boolean result = test(value);
            final boolean otherResult = other.test(value);

            // An implication is false only when this predicate is true and other is false.
            return !result || otherResult;
        };
    }

    /**
     * Creates the function which tests this predicate.
     *
     * <p>This method can be used to convert {@code Predicate} instance to the {@link Function1} type
     * to pass it to chained {@code Maybe} functions.
     *
     * <pre class="code"><code class="java">
     *      private Boolean validateMail(final Maybe&#60;User&#62; user) {
     *          return user
     *              .map(User::getAccount)
     *              .map(Account::getMail)
     *              .map(mail -> mail != null)
     *              .getOrElse(false);
     *      }
     * </code></pre>
     *
     * @return the {@code Function1} which test this {@code Predicate}
     * @see Maybe#map(Function1) the method particularly meant to be used with this one
     */
    default Function1<T, Boolean> toFunction() {
        // Autoboxing makes the result a Boolean that is never null.
        return this::test;
    }

    /**
     * Returns a composed predicate that represents a logical {@code XOR}
     * (excusive OR) of this predicate and another.
     *
     * <p>The logical XOR operator returns true if and only if one operand is true and the other is false,
     * otherwise it returns {@code false}.
     *
     * @param other predicate
     * @return predicate which is a logical XOR of this predicate and another
     */
    default Predicate<T> xor(@NonNull final Predicate<T> other) {
        // Both predicates always run. True and true gives false, true and false gives true, and
        // false and false gives false.
        return value -> {
            final boolean result1 = this.test(value);
            final boolean result2 = other.test(value);

            // operator xor
            return (result1 || result2) && (!result1 || !result2);
        };
    }

}
