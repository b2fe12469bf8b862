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
     * @return an iterator over a copy of the collection's elements, in its order
     */
    public static <T> ResettableIterator<T> createResettableIterator(Collection<? extends T> collection)
    {
        List<T> elements = new ArrayList<>(collection);
        Iterator<T> iterator = elements.iterator();
        return new ResettableIterator<T>()
        {
            @Override
            public boolean hasNext()
            {
                return iterator.hasNext();
            }

            @Override
            public T next()
            {
                return iterator.next();
            }
        };
    }
}
