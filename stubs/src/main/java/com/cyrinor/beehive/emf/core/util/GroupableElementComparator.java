// Stand-in for the host platform's comparator of model elements by their localized display group.
package com.cyrinor.beehive.emf.core.util;

import com.cyrinor.beehive.emf.core.GroupableElement;

import java.util.Comparator;
import java.util.Locale;

public final class GroupableElementComparator implements Comparator<GroupableElement>
{
    private GroupableElementComparator()
    {
    }

    public static Comparator<GroupableElement> withLocaleFallback(Locale locale)
    {
        return new GroupableElementComparator();
    }

    @Override
    public int compare(GroupableElement o1, GroupableElement o2)
    {
        throw new UnsupportedOperationException("host engine");
    }
}
