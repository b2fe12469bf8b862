// Stand-in for the host platform's provider of localized texts.
package com.cyrinor.beehive.core.capi.localization;

import com.cyrinor.beehive.core.capi.localization.context.LocalizationContext;

public interface LocalizationProvider
{
    LocalizationContext getDefaultLocalizationContext();

    String getText(LocalizationContext context, String key);

    /**
     * @return the text with its placeholders {0}, {1} ... replaced by the arguments
     */
    String getText(LocalizationContext context, String key, Object... arguments);

    String getText(String key, LocaleInformation locale, Object... arguments);
}
