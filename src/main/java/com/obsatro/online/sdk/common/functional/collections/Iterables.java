package com.obsatro.online.sdk.common.functional.collections;

import androidx.annotation.NonNull;

import com.obsatro.online.sdk.common.functional.Consumer1;
import com.obsatro.online.sdk.common.functional.Function1;
import com.obsatro.online.sdk.common.functional.Function2;
import com.obsatro.online.sdk.common.functional.Predicate;
import com.obsatro.online.sdk.common.functional.Predicates;
import com.obsatro.online.sdk.common.functional.Supplier;
import com.obsatro.online.sdk.common.functional.Try;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Functions to help with manipulation of {@link Iterable}.
 */
public final class Iterables {

    /**
     * Throwing here, not just hiding the constructor, also stops reflective instantiation of this
     * static-only holder.
     */
    private Iterables() {
        throw new IllegalStateException("Iterables should not be instantiated!");
    }

    /**
     * Raw types, so nothing checks that mapper accepts the source's element type. Each call wraps
     * a fresh source iterator, and mapper runs once per next(), so results are never cached.
     */
    private static Iterator mappedIterator(Function1 mapper, Iterable toMap) {
        final Iterator iterator = toMap.iterator();

        return new Iterator() {
            @Override
            public boolean hasNext() {
                return iterator.hasNext();
            }

            @Override
            public Object next() {
                // The source is advanced before mapper runs, so an exhausted source throws from
                // its own next() and mapper never sees a missing element.
                final Object next = iterator.next();
                return mapper.apply(next);
            }

            @Override
            public void remove() {
                // Removal goes to the underlying source, so it works only if the source iterator
                // supports remove.
                iterator.remove();
            }
        };
    }


    /**
     * Checks if all of the elements in the specified {@link Iterable} satisfy the given {@link Predicate}.
     *
     * @param iterable source {@link Iterable}
     * @param predicate test to use on each item of the {@link Iterable}
     * @param <A>    type of the elements in the {@link Iterable}
     * @return <code>true</code> if the predicate is satisfied for all items in the {@link Iterable}, <code>false</code>
     * otherwise
     */
    @SuppressWarnings("unchecked")
    public static <A> boolean allOf(@NonNull final Iterable<A> iterable, @NonNull final Predicate<? super A> predicate) {
        // An empty iterable yields true. Iteration stops at the first item that fails.
        for (final A item : iterable) {
            if (!predicate.test(item)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks if any of the elements in the specified {@link Iterable} satisfy the given {@link Predicate}.
     *
     * @param iterable source {@link Iterable}
     * @param predicate test to use on each item of the {@link Iterable}
     * @param <A>    type of the elements in the {@link Iterable}
     * @return <code>true</code> if the predicate is satisfied for any of the items in the {@link Iterable}, <code>false</code>
     * otherwise
     */
    @SuppressWarnings("unchecked")
    public static <A> boolean anyOf(@NonNull final Iterable<A> iterable, @NonNull final Predicate<? super A> predicate) {
        // An empty iterable yields false. Iteration stops at the first item that passes.
        for (final A item : iterable) {
            if (predicate.test(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns an {@link Iterable} containing only the items from the given {@link Iterable} satisfying the given
     * {@link Predicate}
     *
     * @param iterable source {@link Iterable}
     * @param predicate test to use on each element of the iterable
     * @param <A>    type of the elements in the {@link Iterable}
     *
     * @return a {@link Iterable} containing only the elements for which the {@code predicate} is true
     */
    @NonNull
    public static <A> Iterable<A> filter(@NonNull final Iterable<A> iterable, @NonNull final Predicate<? super A> predicate) {
        // Defaults to an ArrayList, which keeps source order and duplicates.
        return filter(iterable, ArrayList::new, predicate);
    }

    /**
     * Returns a {@link Iterable} containing only the items from the given {@link Iterable} satisfying given
     * {@link Predicate}
     *
     * @param iterable source {@link Iterable}
     * @param collectionSupplier {@link Supplier} to supply type of the returned {@link Iterable}
     * @param predicate test to use on each element of the iterable
     * @param <A>    type of the elements in the {@link Iterable}
     *
     * @return a {@link Iterable} containing only the elements for which the {@code predicate} is true
     * @param <C> type of the returned collection
     */
    @NonNull
    public static <A, C extends Collection<A>> C filter(@NonNull final Iterable<A> iterable,
                                                        @NonNull final Supplier<? extends C> collectionSupplier,
                                                        @NonNull final Predicate<? super A> predicate) {
        // The supplier is called once per call. The container decides how duplicates and order are
        // handled; a Set supplier, for example, drops repeated items.
        final C container = collectionSupplier.get();

        for (final A item : iterable) {
            if (predicate.test(item)) {
                container.add(item);
            }
        }
        return container;
    }

    /**
     * Returns an {@link Iterable} constructed by mapping each element of the specified {@link Iterable} using
     * the given {@link Function1} and putting all the new elements produced by this operation into a single {@link Iterable}.
     *
     * @param iterable source {@link Iterable}
     * @param fun to apply to each element of the source iterable
     * @param <A>    type of the elements in the source {@link Iterable}
     * @param <B>   type of the elements in the new {@link Iterable}
     * @return an {@link Iterable} with all the elements produced by applying {@code fun} on each element of {@code iterable} and
     * concatenating the results
     */
    @NonNull
    public static <A, B> Iterable<B> flatMap(@NonNull final Iterable<A> iterable, @NonNull final Function1<A, Iterable<B>> fun) {
        return flatMap(iterable, ArrayList::new, fun);
    }

    /**
     * Returns a {@link Iterable} constructed by mapping each element of the specified {@link Iterable} using
     * the given {@link Function1} and putting all the new elements produced by this operation into a single {@link Iterable}.
     *
     * @param iterable source {@link Iterable}
     * @param collectionSupplier {@link Supplier} to supply type of the returned {@link Iterable}
     * @param fun to apply to each element of the source iterable
     * @param <A>    type of the elements in the source {@link Iterable}
     * @param <B>   type of the elements in the new {@link Iterable}
     *
     * @return an {@link Iterable} with all the elements produced by applying {@code fun} on each element of {@code iterable} and
     * concatenating the results
     * @param <C> type of the returned {@link Iterable}
     */
    @NonNull
    public static <A, B, C extends Collection<B>> C flatMap(@NonNull final Iterable<A> iterable,
                                                            @NonNull final Supplier<? extends C> collectionSupplier,
                                                            @NonNull final Function1<A, Iterable<B>> fun) {
        final C container = collectionSupplier.get();

        for (final A currentItem : iterable) {
            // fun must return a non-null Iterable, because the enhanced for below throws
            // NullPointerException on null.
            final Iterable<B> newElem = fun.apply(currentItem);
            for (final B elem : newElem) {
                container.add(elem);
            }
        }
        return container;
    }

    /**
     * Consumes and folds the given {@link Iterable} using the given accumulator and {@link Function2}.
     *
     * @param iterable source {@link Iterable}
     * @param accumulator used for folding the container
     * @param fun to fold the {@link Iterable}
     * @param <A>    type of the elements in the {@link Iterable}
     * @param <B>    type of the accumulator
     * @return final aggregated result
     */
    @NonNull
    public static <A, B> B fold(@NonNull final Iterable<A> iterable, @NonNull B accumulator, @NonNull final Function2<A, B, B> fun) {
        // fun takes the item first and the accumulator second. Example: with "" and (item, acc) ->
        // acc + item, [a, b, c] folds to "abc". An empty iterable returns the starting accumulator
        // unchanged.
        B runningAccumulator = accumulator;
        for (final A item : iterable) {
            runningAccumulator = fun.apply(item, runningAccumulator);
        }
        return runningAccumulator;
    }

    /**
     * Applies given {@link Consumer1} on each element of the given {@link Iterable}.
     *
     * @param iterable source {@link Iterable}
     * @param consumer {@link Consumer1} to execute
     * @param <A>    type of the elements in the {@link Iterable}
     */
    public static <A> void forEach(@NonNull final Iterable<A> iterable, @NonNull final Consumer1<A> consumer) {
        // Delegates with an always-true predicate, so every item reaches the consumer.
        forEach(iterable, Predicates.alwaysTrue(), consumer);
    }

    /**
     * The consumer is called only for items the predicate accepts, in iteration order.
     */
    public static <A> void forEach(@NonNull final Iterable<A> iterable, @NonNull final Predicate<A> predicate, @NonNull
    final Consumer1<A> consumer) {
        for (final A item : iterable) {
            if (predicate.test(item)) {
                consumer.accept(item);
            }
        }
    }

    /**
     * Iterates through the given array and applies given {@link Consumer1} on each of the elements.
     *
     * @param arr to iterate
     * @param consumer to apply per each element
     * @param <A> the array element type
     */
    public static <A> void forEach(@NonNull final A[] arr, @NonNull final Consumer1<A> consumer) {
        // Null elements are passed to the consumer as they are; a null array throws in the loop.
        for (final A item : arr) {
            consumer.accept(item);
        }
    }

    /**
     * Returns the first element of the sequence.
     *
     * @param iterable not-{@literal null} iterable to get the first element from
     * @param <T>      type of the element
     * @return a new {@link Try Try&lt;T&gt;} containing the first element if the given sequence was not empty or a
     * {@link Failure Failure&lt;NoSuchElementException&gt;} if the sequence was empty
     */
    @NonNull
    public static <T> Try<T> getFirst(@NonNull final Iterable<T> iterable) {
        return getFirst(iterable, Predicates.alwaysTrue());
    }

    /**
     * Returns the first element of the sequence satisfying the given predicate.
     *
     * @param iterable  not-{@literal null} iterable to get the first element from
     * @param predicate to be satisfied by the result element
     * @param <T>       type of the element
     * @return a new {@link Try Try&lt;T&gt;} containing the first element if found or a
     * {@link Failure Failure&lt;NoSuchElementException&gt;} if the sequence was empty or the result element was not found
     */
    public static <T> Try<T> getFirst(@NonNull final Iterable<T> iterable, @NonNull final Predicate<T> predicate) {
        for (final T item : iterable) {
            if (predicate.test(item)) {
                return Try.success(item);
            }
        }
        return Try.failure(new NoSuchElementException("No matching elements found!"));
    }

    /**
     * Returns the last element of the sequence.
     *
     * @param iterable not-{@literal null} iterable to get the last element from
     * @param <T>      type of the element
     * @return a new {@link Try Try&lt;T&gt;} containing the last element
     */
    @NonNull
    public static <T> Try<T> getLast(@NonNull final Iterable<T> iterable) {
        // Null marks "nothing seen yet", so an empty iterable and one whose last element is null
        // both reach ofNullable with null and cannot be told apart. The whole iterable is always
        // walked.
        T result = null;
        for (final T item : iterable) {
            result = item;
        }

        return Try.ofNullable(result);
    }

    /**
     * Returns the last element of the sequence satisfying the given predicate.
     *
     * @param iterable  not-{@literal null} iterable to get the last element from
     * @param predicate to be satisfied by the result element
     * @param <T>       type of the element
     * @return a new {@link Try Try&lt;T&gt;} containing the last element if found or a
     * {@link Failure Failure&lt;NoSuchElementException&gt;} if the sequence was empty or the result element was not found
     */
    @NonNull
    public static <T> Try<T> getLast(@NonNull final Iterable<T> iterable, @NonNull final Predicate<T> predicate) {
        // Copies into a new list before reversing, so the source is never reordered. This costs
        // O(n) extra memory, and the first match from the back is the last match overall.
        final List<T> reversedIterable = Lists.fromIterable(iterable);
        Collections.reverse(reversedIterable);

        for (final T item : reversedIterable) {
            if (predicate.test(item)) {
                return Try.success(item);
            }
        }
        return Try.failure(new NoSuchElementException("No matching elements found!"));
    }

    /**
     * Returns a not-{@literal null} {@link Iterable Iterable&lt;B&gt;} constructed by mapping each element of the
     * given {@link Iterable} using {@link Function1} guaranteeing that the returned Iterable is lazy.
     *
     * @param iterable not-{@literal null} iterable to by mapped
     * @param fun         to be applied to an element
     * @param <A>         type of the elements in the given {@link Iterable}
     * @param <B>         type of the elements in the newly made {@link Iterable}
     * @return a not-{@literal null} {@link Iterable Iterable&lt;B&gt;}
     */
    @NonNull
    public static <A, B> Iterable<B> lazyMap(@NonNull final Iterable<A> iterable, @NonNull final Function1<A, B> fun) {
        // Each iterator() call builds a new mapped iterator. Nothing is computed until iteration,
        // and every traversal re-applies fun to the source's current contents.
        return () -> mappedIterator(fun, iterable);
    }

    /**
     * Returns a not-{@literal null} {@link Iterable Iterable&lt;B&gt;} constructed by mapping each element of the
     * given {@link Iterable} using {@link Function1}.
     *
     * @param iterable not-{@literal null} iterable to by mapped
     * @param fun         to be applied to an element
     * @param <A>         type of the elements in the given {@link Iterable}
     * @param <B>         type of the elements in the newly made {@link Iterable}
     * @return a not-{@literal null} {@link Iterable Iterable&lt;B&gt;}
     *
     * @see #lazyMap(Iterable, Function1) a lazy version of the current method
     */
    @NonNull
    public static <A, B> Iterable<B> map(@NonNull final Iterable<A> iterable, @NonNull final Function1<A, B> fun) {
        return map(iterable, ArrayList::new, fun);
    }

    /**
     * Returns a not-{@literal null} {@link Iterable Iterable&lt;B&gt;} constructed by mapping each element of the
     * given {@link Iterable} using {@link Function1}.
     *
     * @param iterable           not-{@literal null} iterable to by mapped
     * @param collectionSupplier to supply type of the returned {@link Iterable}
     * @param fun                to be applied to an element
     * @param <A>                type of the elements in the given {@link Iterable}
     * @param <B>                type of the elements in the newly made {@link Iterable}
     * @param <C>                type of the returned {@link Iterable}
     * @return a not-{@literal null} {@link Iterable Iterable&lt;B&gt;}
     *
     * @see #lazyMap(Iterable, Function1) a lazy version of the current method
     */
    @NonNull
    public static <A, B, C extends Collection<B>> C map(@NonNull final Iterable<A> iterable,
                                                        @NonNull final Supplier<? extends C> collectionSupplier,
                                                        @NonNull final Function1<A, B> fun) {
        final C container = collectionSupplier.get();

        for (final A currentItem : iterable) {
            final B newItem = fun.apply(currentItem);
            container.add(newItem);
        }
        return container;
    }

    /**
     * Reduces a sequence of elements into one by applying the given {@link Function2} to accumulate all the elements
     * from left to right.
     *
     * @param iterable not-{@literal null} iterable to be reduced
     * @param fun         to be applied during accumulation of the elements
     * @param <A>         type of both the elements in the source sequence and the type of the result
     * @return result of reduction
     * @throws IllegalArgumentException when the given {@link Iterable} is empty
     */
    @NonNull
    public static <A> A reduce(@NonNull final Iterable<A> iterable, @NonNull final Function2<A, A, A> fun) {
        // Only one iterator is taken, so a single pass suffices and one-shot iterables work.
        final Iterator<A> iterator = iterable.iterator();

        if (!iterator.hasNext()) {
            throw new IllegalArgumentException("Cannot reduce an empty Iterable!");
        }

        // With a single element, that element is returned without calling fun.
        A result = iterator.next();
        if (!iterator.hasNext()) {
            return result;
        }

        while (iterator.hasNext()) {
            final A element = iterator.next();
            // The new element is the first argument and the running result the second. Example:
            // [1, 2, 3] with (e, r) -> e - r gives 2 - 1 = 1, then 3 - 1 = 2.
            result = fun.apply(element, result);
        }
        return result;
    }
}
