// Stand-in for the host platform's iterator that runs through a pageable result for a job with a progress monitor.
package com.cyrinor.beehive.core.internal.paging;

import com.cyrinor.beehive.core.capi.locking.ProgressMonitor;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;

import java.util.Iterator;

public class ProgressIteratorImpl<T> implements Iterator<T>
{
    private final PageableIterator<T> elements;

    private final ProgressMonitor progressMonitor;

    public ProgressIteratorImpl(PageableIterator<T> elements, ProgressMonitor progressMonitor)
    {
        this.elements = elements;
        this.progressMonitor = progressMonitor;
    }

    @Override
    public boolean hasNext()
    {
        return elements.hasNext();
    }

    @Override
    public T next()
    {
        return elements.next();
    }
}
