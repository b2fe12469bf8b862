// Stand-in for the host platform's comparator of nameable objects by display name, ignoring case; objects without
// a name come last.
package com.cyrinor.beehive.core.capi.util;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;

import java.util.Comparator;

public final class NameableComparator
{
    private NameableComparator()
    {
    }

    /**
     * @return a comparator by the display name in the locale, where there is none by the default display name
     */
    public static Comparator<Nameable> withLocaleFallback(LocaleInformation locale)
    {
        return Comparator.comparing((Nameable nameable) ->
        {
            String name = nameable.getDisplayName(locale);
            return name != null ? name : nameable.getDisplayName();
        }, Comparator.nullsLast(String.CASE_INSENSITIVE_ORDER));
    }
}
