// Stand-in for the host platform's ORM helper: releases the resources behind iterators and collections it loaded.
package com.cyrinor.beehive.orm.capi.common;

import java.util.Collection;
import java.util.Iterator;

public final class ORMHelper
{
    private ORMHelper()
    {
    }

    /**
     * Closes the iterator where it holds resources (is AutoCloseable); a plain iterator holds none.
     */
    public static void closeIterator(Iterator<?> iterator)
    {
        close(iterator);
    }

    /**
     * Closes the collection where it holds resources (is AutoCloseable); a plain collection holds none.
     */
    public static void closeCollection(Collection<?> collection)
    {
        close(collection);
    }

    private static void close(Object object)
    {
        if (object instanceof AutoCloseable)
        {
            try
            {
                ((AutoCloseable)object).close();
            }
            catch (Exception e)
            {
                throw new IllegalStateException("Could not close " + object, e);
            }
        }
    }
}
