package com.obsatro.online.sdk.common.functional;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Represents a supplier of results.
 *
 * Mirror of the {@link java.util.function.Supplier}.
 *
 * <p>There is no requirement that a new or distinct result be returned each time the supplier is invoked.
 *
 * @param <R> the type of results supplied by this supplier
 */
@FunctionalInterface
public interface Supplier<R> {

    /**
     * Gets a result.
     *
     * @return a result
     */
    R get();

    /**
     * Gets the memoizing (caching / result-caching) version of supplier.
     *
     * @return memoized supplier
     */
    default Supplier<R> memoized() {
        // null means "not computed yet", so a supplier that returns null is invoked again on every
        // call.
        final AtomicReference<R> supplier = new AtomicReference<>();

        return () -> {
            if (supplier.get() == null) {
                synchronized (supplier) {
                    if (supplier.get() == null) {
                        supplier.set(get());
                    }
                }
            }
            // Returns the stored reference rather than the local result of get.
            return supplier.get();
        };
    }

    /**
     * Gets the supplier which caches the first non-null result of the original supplier and then returns it.
     *
     * The original supplier is executed again only while it keeps returning {@code null}.
     *
     * @param supplier the one-time supplier
     * @param <R> the type of results supplied by this supplier
     * @return the memoizing version of supplier
     */
    static <R> Supplier<R> memoize(@NonNull final Supplier<R> supplier) {
        // Each call creates a separate cache, so memoizing one supplier twice runs it once per
        // returned supplier.
        return supplier.memoized();
    }

}
