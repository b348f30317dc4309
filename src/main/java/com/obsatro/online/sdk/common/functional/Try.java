package com.obsatro.online.sdk.common.functional;

import java.util.NoSuchElementException;
import java.util.concurrent.Callable;

/**
 * The result of a computation that either succeeded with a value or failed with a {@link Throwable}.
 *
 * @param <T> the type of the value
 */
public abstract class Try<T> {

    Try() {
    }

    public static <T> Try<T> of(Callable<? extends T> computation) {
        try {
            return success(computation.call());
        } catch (Throwable throwable) {
            return failure(throwable);
        }
    }

    public static <T> Try<T> success(T value) {
        return new Success<>(value);
    }

    public static <T> Try<T> failure(Throwable cause) {
        return new Failure<>(cause);
    }

    public static <T> Try<T> ofNullable(T value) {
        return value == null ? failure(new NoSuchElementException("No value present!")) : success(value);
    }

    static final class Success<T> extends Try<T> {
        private final T value;

        Success(T value) {
            this.value = value;
        }
    }

    static final class Failure<T> extends Try<T> {
        private final Throwable cause;

        Failure(Throwable cause) {
            this.cause = cause;
        }
    }
}
