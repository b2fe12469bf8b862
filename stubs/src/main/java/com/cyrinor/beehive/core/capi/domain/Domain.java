// Stand-in for the host platform's domain (site, organization unit or repository domain), on which permissions are granted.
package com.cyrinor.beehive.core.capi.domain;

import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.security.AuthorizationObject;

public interface Domain extends ExtensibleObject, AuthorizationObject
{
    String getDomainName();

    String getDomainID();

    /**
     * @return the site the domain belongs to
     */
    Domain getSite();

    boolean isMereUnit();

    Application getDefaultApplication();

    void setSite(Domain site);

    /**
     * @return the status code of the domain (the host's codes, e.g. 4 for offline)
     */
    int getStatus();

    boolean isPageCachingAllowed();

    Configuration getConfiguration();
}
