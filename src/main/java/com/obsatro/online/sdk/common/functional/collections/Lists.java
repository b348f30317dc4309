package com.obsatro.online.sdk.common.functional.collections;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.obsatro.online.sdk.common.functional.Function1;
import com.obsatro.online.sdk.common.functional.Predicate;
import com.obsatro.online.sdk.common.functional.Try;
import com.obsatro.online.sdk.common.util.Preconditions;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Functions to help with manipulation of {@link List}.
 */
public final class Lists {

    /**
     * Throwing also stops reflective instantiation of this static-only holder.
     */
    private Lists() {
        throw new IllegalStateException("Lists should not be instantiated.");
    }

    /**
     * Raw-typed helper for replaceAll. Matching items get the same replacement reference.
     */
    private static Object chooseReplacement(final Predicate predicate, final Object replacement, final Object item) {
        return predicate.test(item) ? replacement : item;
    }

    /**
     * Mutates and returns the same list. Inserting at index 0 of an ArrayList shifts every
     * element, so each call is O(n).
     */
    private static ArrayList prepend(final Object item, final ArrayList list) {
        list.add(0, item);
        return list;
    }


    /**
     * Checks if all of the elements in the specified {@link List} satisfy the given {@link Predicate}.
     *
     * @param list     source {@link List}
     * @param predicate test to use on each item of the {@link List}
     * @param <A>    type of the elements in the {@link List}
     * @return <code>true</code> if the predicate is satisfied for all items in the {@link List}, <code>false</code>
     * otherwise
     */
    public static <A> boolean allOf(@NonNull final List<A> list, @NonNull final Predicate<? super A> predicate) {
        for (final A item : list) {
            if (!predicate.test(item)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks if any of the elements in the specified {@link List} satisfy the given {@link Predicate}.
     *
     * @param list     source {@link List}
     * @param predicate test to use on each item of the {@link List}
     * @param <A>    type of the elements in the {@link List}
     * @return <code>true</code> if the predicate is satisfied for any of the items in the {@link List}, <code>false</code>
     * otherwise
     */
    public static <A> boolean anyOf(@NonNull final List<A> list, @NonNull final Predicate<? super A> predicate) {
        for (final A item : list) {
            if (predicate.test(item)) {
                return true;
            }
        }
        return false;
    }

    @NonNull
    public static <A> List<A> concat(@NonNull final List<A> list, @NonNull final List<A> toConcat) {
        // Presized to the combined length so the two addAll calls need no regrowth. Both inputs
        // are left unchanged.
        final List<A> result = new ArrayList<>(list.size() + toConcat.size());

        result.addAll(list);
        result.addAll(toConcat);

        return result;
    }

    /**
     * Returns a new {@link List} in which the elements satisfying the given {@link Predicate} are replaced by the
     * result of applying the given mapper to them.
     *
     * @param list      source not-{@literal null} {@link List}
     * @param predicate test deciding which elements are mapped
     * @param mapper    function to be applied to the matching elements of the list
     * @param <A>       type of the elements in the given {@link List}
     * @return new {@link List List&lt;A&gt;}
     */
    @NonNull
    public static <A> List<A> conditionalMap(@NonNull final List<A> list, @NonNull final Predicate<A> predicate,
                                             @NonNull final Function1<A, A> mapper) {
        final List<A> newList = new ArrayList<>(list.size());

        for (final A item : list) {
            // mapper runs only on matching items. Non-matching items are kept by reference, and
            // order and size match the source.
            final A result = predicate.test(item) ? mapper.apply(item) : item;
            newList.add(result);
        }
        return newList;
    }

    /**
     * Returns a new {@link List List&lt;A&gt;} with all the distinct elements of the source sequence.
     *
     * @param list not-{@literal null} list to get all distinct elements from
     * @param <A>  type of the elements in the given {@link List}
     * @return a new not-{@literal null} {@link List List&lt;A&gt;} with all the distinct elements
     */
    @NonNull
    public static <A> List<A> distinct(@NonNull final List<A> list) {
        // contains uses equals and scans linearly, so this is O(n²). The first occurrence wins.
        // Example: [b, a, b, c] becomes [b, a, c].
        final List<A> result = new ArrayList<>(list.size());
        for (final A elem : list) {
            if (!result.contains(elem)) {
                result.add(elem);
            }
        }
        return result;
    }

    /**
     * Returns a new {@link List} containing only the items from the given {@link List} satisfying given
     * {@link Predicate}
     *
     * @param list source {@link List}
     * @param predicate test to use on each item of the {@link List}
     * @param <A>    type of the elements in the {@link List}
     *
     * @return a {@link List} containing only the elements for which the {@code predicate} is true
     */
    public static <A> List<A> filter(@NonNull final List<A> list, @NonNull final Predicate<? super A> predicate) {
        return Iterables.filter(list, ArrayList::new, predicate);
    }

    /**
     * Applies the given predicate on each element of the given {@link List} and stops at first one satisfying it.
     *
     * @param list  source not-{@literal null} {@link List}
     * @param predicate predicate to apply on each element
     * @param <A>       type of the elements in the list
     * @return the {@link Try Try&lt;A&gt;} always containing the first element satisfying the predicate in case such an
     * element exists or a {@link Failure Failure&lt;NoSuchElementException&gt;} in case there's no element satisfying the predicate
     */
    public static <A> Try<A> findFirst(@NonNull final List<A> list, @NonNull final Predicate<? super A> predicate) {
        for (final A item : list) {
            if (predicate.test(item)) {
                return Try.success(item);
            }
        }

        return Try.failure(new NoSuchElementException("No element satisfies the given predicate!"));
    }

    /**
     * Returns a new {@link List List&lt;B&gt;} constructed by applying the given function to each element of the given
     * {@link List} and flattening the result, which the function produces.
     *
     * @param list not-{@literal null} list to be mapped and flattened
     * @param fun     function to be applied to each of the elements of the given {@link List}
     * @param <A>     types of the elements of the origin {@link List}
     * @param <B>     types of the elements of the returned {@link List}
     * @return a new not-{@literal null} {@link List List&lt;B&gt;} with all the resulting elements
     */
    public static <A, B> List<B> flatMap(@NonNull final List<A> list,
                                         @NonNull final Function1<? super A, ? extends Iterable<? extends B>> fun) {
        final List<B> result = new ArrayList<>(list.size());
        for (final A elem : list) {
            final Iterable<? extends B> iter = fun.apply(elem);
            // fun must not return null, because fromIterable iterates it directly.
            result.addAll(fromIterable(iter));
        }
        return result;
    }

    /**
     * Returns a new {@link List} constructed from the given {@link Iterable}.
     *
     * @param iterable not-{@literal null} Iterable from which a {@link List} will be constructed
     * @param <B>      type of the elements in the given {@link Iterable}
     * @return a new not-{@literal null} {@link List List&lt;B&gt;}
     */
    public static <B> List<B> fromIterable(@NonNull final Iterable<? extends B> iterable) {
        final List<B> result = new ArrayList<>();
        for (final B item : iterable) {
            result.add(item);
        }
        return result;
    }

    /**
     * Returns {@code List} containing first {@code n} elements.
     *
     * @param list source {@link List}
     * @param max  number of elements to take
     * @param <A>  type of the elements in the {@link List}
     * @return the {@link List} composed from first {@code n} elements
     */
    public static <A> List<A> limit(@NonNull final List<A> list, @IntRange(from = 0, to = Integer.MAX_VALUE) final int max) {
        // Checks at runtime what @IntRange only flags to lint.
        Preconditions.requireTrue(max >= 0, "negative max list size supplied");

        // Clamps to the list size. Example: limit([a, b, c], 5) gives [a, b, c], and a max of 0
        // gives an empty list.
        final int maxListSize = Math.min(max, list.size());
        final List<A> result = new ArrayList<>(maxListSize);

        for (int i = 0; i < maxListSize; ++i) {
            result.add(list.get(i));
        }

        return result;
    }

    /**
     * Returns a new {@link List List&lt;B&gt;} containing all the elements constructed by applying given transformation.
     *
     * @param list not-{@literal null} source list
     * @param fun     transformation function
     * @param <A>     type of the elements in the source list
     * @param <B>     type of the elements in the result list
     * @return a new not-{@literal null} {@link List List&lt;B&gt;}
     */
    @NonNull
    public static <A, B> List<B> map(@NonNull final List<A> list, @NonNull final Function1<A, B> fun) {
        final List<B> result = new ArrayList<>(list.size());
        for (final A elem : list) {
            final B transformed = fun.apply(elem);
            result.add(transformed);
        }
        return result;
    }

    /**
     * Returns new {@link List} containing {@link List} elements except the last one that would have {@code n} elements.
     *
     * @param list source not-{@literal null} {@link List}
     * @param n  size of each returning {@link List}
     * @return new {@link List} containing {@link List} elements except the last one that would have {@code n} elements
     */
    @NonNull
    public static <A> List<List<A>> partition(@NonNull final List<A> list, final int n) {
        // Rejecting n below 1 avoids a modulo by zero in the loop and endless empty chunks.
        if (n < 1) {
            throw new IllegalArgumentException("n must be greater than 0");
        }

        final List<List<A>> result = new ArrayList<>();
        List<A> currentList = new ArrayList<>();

        for (int i = 0; i < list.size(); ++i) {
            // Starts a new chunk every n items, so only the last chunk can be shorter. Example: 7
            // items with n = 3 give sizes 3, 3, 1.
            if (i > 0 && i % n == 0) {
                result.add(currentList);
                currentList = new ArrayList<>();
            }
            currentList.add(list.get(i));
        }

        // An empty source gives an empty result, not one empty chunk.
        if (!currentList.isEmpty()) {
            result.add(currentList);
        }

        return result;
    }

    /**
     * Returns a {@link List List&lt;A&gt;} containing all the elements of the source {@link List} except the
     * elements satisfying the given predicate.
     *
     * @param list not-{@literal null} {@link List}
     * @param predicate   a predicate to be negated when filtering
     * @param <A>         types of the element in the source {@link List}
     * @return a not-{@literal null} {@link List List&lt;A&gt;}
     */
    public static <A> List<A> reject(@NonNull final List<A> list, @NonNull final Predicate<? super A> predicate) {
        return filter(list, predicate.not());
    }

    /**
     * Replaces all the elements of the source {@link List} satisfying the given predicate with the given item.
     *
     * @param list not-{@literal null} source {@link List}
     * @param predicate a predicate indicating which items should be replaced
     * @param newItem  a new item to be used as replacement
     * @param <A>      type of the elements in the {@link List}
     * @return a new with modified elements not-{@literal null} {@link List List&lt;A&gt;}
     */
    @NonNull
    public static <A> List<A> replaceAll(@NonNull final List<A> list, @NonNull final Predicate<A> predicate, @NonNull
    final A newItem) {
        // The cast is unchecked because chooseReplacement is raw-typed. It holds since the result
        // is either newItem or the original item.
        return map(list, oldItem -> (A) chooseReplacement(predicate, newItem, oldItem));
    }

    /**
     * Returns a new {@link List List&lt;A&gt;} constructed from the source {@link List} in reverse order.
     *
     * @param list not-{@literal null} source {@link List}
     * @param <A>  type of the elements in the source list
     * @return a new not-{@literal null} {@link List List&lt;A&gt;} with all the elements
     */
    public static <A> List<A> reversed(@NonNull final List<A> list) {
        // Each item is prepended, so the last one visited ends up first: [a, b, c] becomes [c, b,
        // a]. Prepending makes this O(n²).
        return Iterables.fold(list, new ArrayList<>(), (item, acc) -> prepend(item, acc));
    }
}
