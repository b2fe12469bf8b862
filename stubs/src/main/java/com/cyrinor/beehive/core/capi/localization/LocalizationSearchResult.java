// Stand-in for the host platform's hit of a search over localized texts.
package com.cyrinor.beehive.core.capi.localization;

public interface LocalizationSearchResult
{
}
