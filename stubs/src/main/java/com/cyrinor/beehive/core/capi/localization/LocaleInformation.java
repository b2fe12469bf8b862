// Stand-in for the host platform's locale: its ID, Java locale, currency and regional settings.
package com.cyrinor.beehive.core.capi.localization;

import java.util.Locale;

public interface LocaleInformation
{
    String getLocaleID();

    Locale getJavaLocale();

    String getCurrencyCode();

    /**
     * @return a regional setting of the locale such as "shortDatePattern"
     */
    String getRegionalAttribute(String name);

    /**
     * @return the name of this locale in the given locale
     */
    String getDisplayName(LocaleInformation inLocale);
}
