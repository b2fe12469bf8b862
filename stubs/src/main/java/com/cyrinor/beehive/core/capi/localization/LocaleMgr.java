// Stand-in for the host platform's manager of the locales the system runs with.
package com.cyrinor.beehive.core.capi.localization;

import java.util.Collection;

public interface LocaleMgr
{
    LocaleInformation getLeadLocale();

    LocaleInformation getLocaleBy(String localeID);

    Collection<LocaleInformation> getLocales();
}
