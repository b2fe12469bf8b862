// Stand-in for the host platform's REST collection representation: the list of the elements added to it.
package com.cyrinor.component.rest.capi.resourceobject;

import java.util.ArrayList;
import java.util.List;

public class ResourceCollectionRO<T>
{
    private final List<T> elements = new ArrayList<>();

    public void addElement(T element)
    {
        elements.add(element);
    }

    public List<T> getElements()
    {
        return elements;
    }
}
