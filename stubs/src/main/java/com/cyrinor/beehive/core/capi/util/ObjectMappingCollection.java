// Stand-in for the host platform's collection of the objects a mapper makes of the elements of an iterator.
package com.cyrinor.beehive.core.capi.util;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ObjectMappingCollection<T> extends AbstractCollection<T>
{
    private final List<T> elements = new ArrayList<>();

    public <S> ObjectMappingCollection(Iterator<? extends S> source, ObjectMapper<? super S, ? extends T> mapper)
    {
        source.forEachRemaining(element -> elements.add(mapper.resolve(element)));
    }

    @Override
    public Iterator<T> iterator()
    {
        return elements.iterator();
    }

    @Override
    public int size()
    {
        return elements.size();
    }
}
