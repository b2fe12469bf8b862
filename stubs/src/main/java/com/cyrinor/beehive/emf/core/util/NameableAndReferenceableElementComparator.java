// Stand-in for the host platform's comparator of model elements by localized display name (else qualified name).
package com.cyrinor.beehive.emf.core.util;

import com.cyrinor.beehive.emf.core.LocalizableString;
import com.cyrinor.beehive.emf.core.NameableElement;
import com.cyrinor.beehive.emf.core.ReferenceableElement;

import java.util.Comparator;

public final class NameableAndReferenceableElementComparator<T extends ReferenceableElement & NameableElement>
                implements Comparator<T>
{
    private final String localeID;

    private NameableAndReferenceableElementComparator(String localeID)
    {
        this.localeID = localeID;
    }

    /**
     * @return a comparator using the display name in the given locale, falling back to the qualified name
     */
    public static <T extends ReferenceableElement & NameableElement> Comparator<T> withLocaleFallback(String localeID)
    {
        return new NameableAndReferenceableElementComparator<T>(localeID);
    }

    @Override
    public int compare(T o1, T o2)
    {
        int result = String.CASE_INSENSITIVE_ORDER.compare(label(o1), label(o2));
        return result != 0 ? result : String.valueOf(o1.getQualifiedName()).compareTo(String.valueOf(o2.getQualifiedName()));
    }

    private String label(T element)
    {
        LocalizableString displayName = element.getDisplayName();
        String label = displayName != null ? displayName.get(localeID) : null;
        return label != null ? label : String.valueOf(element.getQualifiedName());
    }
}
