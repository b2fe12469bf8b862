// Stand-in for the host platform's iterator helpers.
package com.cyrinor.beehive.foundation.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class Iterators
{
    private Iterators()
    {
    }

    /**
     * @return a collection of the elements the iterator has left, in its order
     */
    public static <T> Collection<T> createCollection(Iterator<? extends T> iterator)
    {
        List<T> elements = new ArrayList<>();
        iterator.forEachRemaining(elements::add);
        return elements;
    }

    /**
     * @return an iterator over a copy of the collection's elements, in its order
     */
    public static <T> ResettableIterator<T> createResettableIterator(Collection<? extends T> collection)
    {
        return new ResettableIteratorImpl<>(collection);
    }
}
