// Stand-in for the host platform's resettable iterator over a copy of a collection.
package com.cyrinor.beehive.foundation.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ResettableIteratorImpl<T> implements ResettableIterator<T>
{
    private final Iterator<T> iterator;

    public ResettableIteratorImpl(Collection<? extends T> collection)
    {
        List<T> elements = new ArrayList<>(collection);
        this.iterator = elements.iterator();
    }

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
}
