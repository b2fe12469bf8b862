// Stand-in for the host platform's manager of syndications.
package com.cyrinor.component.foundation.capi.syndication;

public interface SyndicationMgr
{
    Syndication getSyndicationByUUID(String uuid);
}
