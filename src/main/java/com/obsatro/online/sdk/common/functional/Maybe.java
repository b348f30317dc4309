package com.obsatro.online.sdk.common.functional;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obsatro.online.sdk.common.util.Preconditions;

import java.io.Serializable;
import java.util.Iterator;

/**
 * Container object which may or not may contain a non-null value.
 * If a value is present, {@code isJust()} will return {@code true} and {@code get()} will return the value.
 *
 * <p>It contains the functionality of the Java 8 {@link java.util.Optional} class
 * and provides the {@link Iterable} interface. This simplifies iterating over an optional value.
 *
 * @param <A> the type of the contained value
 */
public abstract class Maybe<A> implements Serializable, Iterable<A> {

    /**
     * Just and Nothing, and any other subclass, construct through this.
     */
    protected Maybe() {
    }

    /**
     * Returns a {@code Maybe} describing the given value.
     *
     * @param value the value to describe
     * @param <B> the type of the value
     * @return a {@code Maybe} with the value present
     */
    @NonNull
    public static <B> Maybe<B> just(final B value) {
        // No null check is made, so just(null) gives a Just holding null whose isJust() is true.
        // Use ofNullable to map null to nothing.
        return new Just<>(value);
    }

    /**
     * Returns an empty {@code Maybe} instance.
     *
     * @param <B> the type of the non-existent value
     * @return an empty {@code Maybe}
     */
    @NonNull
    public static <B> Maybe<B> nothing() {
        // Each call creates a new Nothing. All Nothing instances are equal to one another and
        // share the same hash code.
        return new Nothing<>();
    }

    /**
     * Returns a {@code Maybe} describing the given value, if non-null, otherwise returns an empty {@code Maybe}.
     *
     * @param value the possibly-null value to describe
     * @param <B> the type of the value
     * @return a {@code Maybe} with a present value if the specified value is non-null, otherwise an empty {@code Maybe}
     */
    @NonNull
    public static <B> Maybe<B> ofNullable(@Nullable final B value) {
        // This is the only factory that turns null into nothing.
        return value != null ? just(value) : nothing();
    }

    /**
     * Returns a function that maps object to {@code Maybe} object.
     *
     * <p>Useful for composing different calls when constructing {@code Maybe} objects.
     *
     * <pre class="code"><code class="java">
     *      final Maybe&#60;Name&#62; maybeName = maybeAddress
     *         .maybeName()
     *         .orElse(maybeCard.maybeCardHolderName())
     *         .flatMap(unit());
     * </code></pre>
     *
     * @param <R> the type of the value
     * @return unit function which returns {@code Maybe} object
     */
    @NonNull
    public static <R> Function1<R, Maybe<R>> unit() {
        // Uses just rather than ofNullable, so a null input gives a Just holding null.
        return Maybe::just;
    }

    /**
     * If a value is not present, returns {@code nothing}, otherwise returns {@code Maybe} describing the
     * result of applying the value of this {@code Maybe} to the given predicate.
     *
     * @param predicate a predicate to apply to the value, if present
     * @return a {@code Maybe} describing the value of this {@code Maybe}
     *         if a value is present and the value matches the given predicate, otherwise {@code nothing}
     */
    @NonNull
    public abstract Maybe<A> filter(@NonNull final Predicate<? super A> predicate);

    /**
     * If a value is present, returns the result of applying the given {@code Maybe}-bearing
     * mapping function to the value, otherwise returns {@code nothing}.
     *
     * <p>This method is similar to {@link #map(Function1)}, but the mapping
     * function is one whose result is already a {@code Maybe}
     *
     * @param <B> the type of the value of the {@code Maybe} returned by the mapping function
     * @return the result of applying an {@code Maybe}-bearing mapping
     *         function to the value of this {@code Maybe}, if a value is present, otherwise {@code nothing}
     */
    @NonNull
    public abstract <B> Maybe<B> flatMap(@NonNull final Function1<? super A, ? extends Maybe<? extends B>> function);

    /**
     * Return the value if present, otherwise throws {@code IllegalStateException}.
     * @throws java.lang.IllegalStateException if there is no value present.
     * @see #isJust()
     */
    public abstract A get();

    /**
     * Return the value if present, otherwise return {@code other}.
     * @param other is a value to be returned it there is no present value
     * @return the case value, or {@code other} if the current value is absent.
     */
    public abstract A getOrElse(@Nullable final A other);

    /**
     * Return the value if present, otherwise return {@code null}.
     * @return the case value, or {@code null} if the current value is absent.
     */
    @Nullable
    public A getOrNull() {
        // A Just holding null also returns null here, so null does not prove that the value is
        // absent.
        return getOrElse(null);
    }

    /**
     * Return the value if present, otherwise throws given exception.
     * @param exceptionToThrow is an exception to be thrown if the current value is absent.
     * @return the case value, if the current value if present.
     * @throws E any exception to be thrown
     */
    public <E extends Exception> A getOrThrow(@NonNull final E exceptionToThrow) throws E {
        // The caller builds the exception before calling, whether or not it is thrown. It is
        // thrown only when there is no value.
        if (isJust()) {
            return get();
        }

        // The stack trace is recorded when the exception is constructed, so it points at the
        // caller's construction site, not at this line.
        throw exceptionToThrow;
    }

    /**
     * If a value is present, passes it to the given consumer, otherwise does nothing.
     *
     * @param consumer consumer to apply with the value, if present
     * @return a {@code Maybe} describing the current value
     */
    @NonNull
    public abstract Maybe<A> ifJust(@NonNull final Consumer1<A> consumer);

    /**
     * If a value is not present, executes the given action.
     *
     * @param action action to execute
     * @return a {@code Maybe} describing the current value if a value is present, otherwise {@code nothing}
     */
    @NonNull
    public abstract Maybe<A> ifNothing(@NonNull final Consumer0 action);

    /**
     * Returns {@code true} if there is a present value, otherwise {@code false}.
     *
     * @return {@code true} if there is a present value, otherwise {@code false}
     */
    public abstract boolean isJust();

    /**
     * Returns {@code true} if there is no present value, otherwise {@code false}.
     *
     * @return {@code true} if there is no present value, otherwise {@code false}
     */
    public boolean isNothing() {
        // Derived from isJust, so subclasses only need to implement isJust.
        return !isJust();
    }

    /**
     * {@inheritDoc}
     *
     * <p>If a value is present, the returned {@code Iterator} will iterate over that value,
     * otherwise over an empty collection.
     *
     * @return an {@link Iterator} iterating over this {@code Maybe} value, if present
     */
    @Override
    @NonNull
    public Iterator<A> iterator() {
        // get is called only on a Just, so this never throws. A Just holding null iterates over
        // one null element.
        return isJust() ? Iterators.of(get()) : Iterators.<A>empty();
    }

    /**
     * If a value is present, returns the result of applying the given
     * mapping function to the value, otherwise returns {@code nothing}.
     *
     * @param <B> the type of the value returned from the mapping function
     * @return the result of applying a mapping function to the value of this {@code Maybe}, if a value is present,
     *         otherwise an empty {@code Maybe}
     * @see #flatMap for the version that has mapping function returning {@code Maybe}.
     */
    @NonNull
    public abstract <B> Maybe<B> map(@NonNull final Function1<? super A, ? extends B> function);

    /**
     * If a value is present, return the {@code Maybe} describing this {@code Maybe}, otherwise return the
     * {@code Maybe} produced by the supplying function.
     *
     * @param supplier the supplying function that produces a {@code Maybe} to be returned
     * @return the {@code Maybe} describing this {@code Maybe}, if a value is present, otherwise a {@code Maybe}
     *         produced by the supplying function
     */
    @NonNull
    public abstract Maybe<A> orElse(@NonNull final Supplier<Maybe<A>> supplier);

    /**
     * If a value is present, return the {@code Maybe} describing this {@code Maybe}, otherwise return
     * {@code other}.
     *
     * @param other a {@code Maybe} to be returned if a present value does not exist
     * @return the {@code Maybe} describing this {@code Maybe}, if a value is present, otherwise
     *         {@code other}
     */
    @NonNull
    public abstract Maybe<A> orElse(@NonNull final Maybe<A> other);

    /**
     * Implementation holding a value.
     */
    public static final class Just<A> extends Maybe<A> {
        /**
         * May be null when the instance is created through just or this constructor directly.
         */
        private final A value;

        public Just(final A value) {
            super();
            this.value = value;
        }

        @Override
        public boolean equals(final Object obj) {
            if (this == obj) {
                return true;
            }
            // Comparing classes means a Just never equals a Nothing.
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }

            final Just<?> just = (Just<?>) obj;

            // Null-safe, so two Justs that both hold null are equal.
            return value != null ? value.equals(just.value) : just.value == null;
        }

        @Override
        @NonNull
        public Maybe<A> filter(@NonNull final Predicate<? super A> predicate) {
            Preconditions.checkNotNull(predicate, "predicate");

            // When the predicate matches, a new Just is returned rather than this, so identity is
            // not kept.
            return predicate.test(value) ? just(value) : nothing();
        }

        @Override
        @NonNull
        public <B> Maybe<B> flatMap(@NonNull final Function1<? super A, ? extends Maybe<? extends B>> function) {
            Preconditions.checkNotNull(function, "function");

            // Widening Maybe<? extends B> to Maybe<B> is harmless here because a Maybe's value is
            // final and never replaced. The function's result is returned as it is.
            @SuppressWarnings("unchecked") final Maybe<B> result = (Maybe<B>) function.apply(value);
            return result;
        }

        @Override
        public A get() {
            return value;
        }

        @Override
        public A getOrElse(@Nullable final A other) {
            // other is ignored even when the held value is null.
            return value;
        }

        @Override
        public int hashCode() {
            // Matches equals, since a held null hashes to 0.
            return value != null ? value.hashCode() : 0;
        }

        @Override
        @NonNull
        public Maybe<A> ifJust(@NonNull final Consumer1<A> consumer) {
            Preconditions.checkNotNull(consumer, "action");

            // The consumer can receive null when this Just holds null.
            consumer.accept(value);

            // Returns a new Just holding the same value rather than this.
            return just(value);
        }

        @Override
        @NonNull
        public Maybe<A> ifNothing(@NonNull final Consumer0 action) {
            // The action never runs for a Just.
            return just(value);
        }

        @Override
        public boolean isJust() {
            return true;
        }

        @Override
        @NonNull
        public <B> Maybe<B> map(@NonNull final Function1<? super A, ? extends B> function) {
            Preconditions.checkNotNull(function, "function");

            // The result passes through ofNullable, so a mapping that returns null gives nothing.
            // For example, just("a").map(s -> null) is nothing.
            return ofNullable(function.apply(value));
        }

        @Override
        @NonNull
        public Maybe<A> orElse(@NonNull final Supplier<Maybe<A>> supplier) {
            // The supplier is never invoked for a Just.
            return just(value);
        }

        @Override
        @NonNull
        public Maybe<A> orElse(@NonNull final Maybe<A> other) {
            // other is ignored for a Just.
            return just(value);
        }

    }

    /**
     * Implementation holding no value.
     */
    public static final class Nothing<A> extends Maybe<A> {

        @Override
        public boolean equals(final Object obj) {
            // Every Nothing is equal to every other Nothing.
            return obj != null && getClass() == obj.getClass();
        }

        @Override
        public int hashCode() {
            return 0;
        }

        @Override
        @NonNull
        public Maybe<A> filter(@NonNull final Predicate<? super A> predicate) {
            // The predicate is never invoked on Nothing.
            return nothing();
        }

        @Override
        @NonNull
        public <B> Maybe<B> flatMap(@NonNull final Function1<? super A, ? extends Maybe<? extends B>> function) {
            return nothing();
        }

        @Override
        public A get() {
            // Use getOrElse or getOrNull to avoid this exception when the value may be absent.
            throw new IllegalStateException("No value is stored in Nothing!");
        }

        @Override
        public A getOrElse(@Nullable final A other) {
            // other is returned as it is, even when it is null.
            return other;
        }

        @Override
        @NonNull
        public Maybe<A> ifJust(@NonNull final Consumer1<A> consumer) {
            return nothing();
        }

        @Override
        @NonNull
        public Maybe<A> ifNothing(@NonNull final Consumer0 action) {
            // The action runs first, then a new Nothing is returned rather than this.
            action.accept();
            return nothing();
        }

        @Override
        public boolean isJust() {
            return false;
        }

        @Override
        @NonNull
        public <B> Maybe<B> map(@NonNull final Function1<? super A, ? extends B> function) {
            return nothing();
        }

        @Override
        @NonNull
        public Maybe<A> orElse(@NonNull final Supplier<Maybe<A>> supplier) {
            // The supplier runs on every call, and its result is returned as it is.
            return supplier.get();
        }

        @Override
        @NonNull
        public Maybe<A> orElse(@NonNull final Maybe<A> other) {
            // other is returned as given.
            return other;
        }

    }

}
