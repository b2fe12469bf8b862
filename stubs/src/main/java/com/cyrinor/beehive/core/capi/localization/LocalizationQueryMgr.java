// Stand-in for the host platform's search over localized texts.
package com.cyrinor.beehive.core.capi.localization;

import com.cyrinor.beehive.core.capi.localization.context.LocalizationContext;
import com.cyrinor.beehive.core.capi.localization.filter.LocalizationKeyCondition;

import java.util.Collection;

public interface LocalizationQueryMgr
{
    Collection<LocalizationSearchResult> findLocalization(LocalizationContext context, LocaleInformation locale, String key,
                    String value, boolean emptyOnly);

    Collection<LocalizationSearchResult> findLocalization(LocalizationContext context, LocaleInformation locale, String key,
                    String value, boolean emptyOnly, LocalizationKeyCondition ignoredKeys);
}
