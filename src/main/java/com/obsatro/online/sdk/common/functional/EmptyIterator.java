package com.obsatro.online.sdk.common.functional;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An {@link Iterator} with no elements (see {@link Iterators#empty()}).
 */
final class EmptyIterator<T> implements Iterator<T> {

    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public T next() {
        throw new NoSuchElementException();
    }
}
