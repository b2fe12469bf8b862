// Stand-in for the host platform's context of a search index data provider: domain, locale, index and content extractors.
package com.cyrinor.component.search.capi.dataprovider;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.component.search.capi.SearchIndex;

public interface DataProviderContext
{
    Domain getDomain();

    LocaleInformation getLocale();

    SearchIndex getSearchIndex();

    ContentExtractor getContentExtractor(String name);
}
