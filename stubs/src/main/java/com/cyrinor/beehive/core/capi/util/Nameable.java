// Stand-in for the host platform's object with a display name per locale.
package com.cyrinor.beehive.core.capi.util;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;

public interface Nameable
{
    /**
     * @return the display name in the default locale
     */
    String getDisplayName();

    String getDisplayName(LocaleInformation locale);
}
