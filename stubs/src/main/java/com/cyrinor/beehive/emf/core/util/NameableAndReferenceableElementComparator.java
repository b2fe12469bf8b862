// Stand-in for the host platform's comparator of model elements by their localized display name.
package com.cyrinor.beehive.emf.core.util;

import com.cyrinor.beehive.emf.core.NameableElement;
import com.cyrinor.beehive.emf.core.ReferenceableElement;

import java.util.Comparator;

public final class NameableAndReferenceableElementComparator<T extends ReferenceableElement & NameableElement>
                implements Comparator<T>
{
    private NameableAndReferenceableElementComparator()
    {
    }

    /**
     * In this stub the locale ID is ignored and compare throws on every call.
     */
    public static <T extends ReferenceableElement & NameableElement> Comparator<T> withLocaleFallback(String localeID)
    {
        return new NameableAndReferenceableElementComparator<T>();
    }

    @Override
    public int compare(T o1, T o2)
    {
        throw new UnsupportedOperationException("host engine");
    }
}
