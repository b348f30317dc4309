package com.obsatro.online.sdk.common.functional;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An {@link Iterator} over the elements of an array (see {@link Iterators#of(Object[])}).
 */
final class ArrayIterator<T> implements Iterator<T> {

    private final T[] values;
    private int index;

    ArrayIterator(T[] values) {
        this.values = values;
    }

    @Override
    public boolean hasNext() {
        return index < values.length;
    }

    @Override
    public T next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return values[index++];
    }
}
