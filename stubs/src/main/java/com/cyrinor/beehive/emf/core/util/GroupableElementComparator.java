// Stand-in for the host platform's comparator of model elements by their localized display group.
package com.cyrinor.beehive.emf.core.util;

import com.cyrinor.beehive.emf.core.GroupableElement;
import com.cyrinor.beehive.emf.core.LocalizableString;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public final class GroupableElementComparator implements Comparator<GroupableElement>
{
    private final Locale locale;

    private final Collator collator;

    private GroupableElementComparator(Locale locale)
    {
        this.locale = locale;
        this.collator = Collator.getInstance(locale);
    }

    /**
     * @return a comparator using the display group in the given locale; elements without a group come last
     */
    public static Comparator<GroupableElement> withLocaleFallback(Locale locale)
    {
        return new GroupableElementComparator(locale);
    }

    @Override
    public int compare(GroupableElement o1, GroupableElement o2)
    {
        String g1 = group(o1);
        String g2 = group(o2);
        if (g1 == null || g2 == null)
        {
            return g1 == null ? (g2 == null ? 0 : 1) : -1;
        }
        return collator.compare(g1, g2);
    }

    private String group(GroupableElement element)
    {
        LocalizableString group = element.getDisplayGroup();
        return group != null ? group.get(locale.toString()) : null;
    }
}
