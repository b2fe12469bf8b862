// Stand-in for the host platform's manager of the search indexes of the search services.
package com.cyrinor.component.search.capi.service;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.component.search.capi.SearchIndex;

public interface SearchIndexServiceMgr
{
    SearchIndex getOnlineSearchIndexForFeature(String featureID, LocaleInformation locale);
}
