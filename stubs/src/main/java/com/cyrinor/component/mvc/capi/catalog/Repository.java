// Stand-in for the host platform's master-view repository (a repository domain owned by a domain).
package com.cyrinor.component.mvc.capi.catalog;

import com.cyrinor.beehive.core.capi.domain.Domain;

public interface Repository
{
    String getId();

    int getTypeCode();

    boolean isProxy();

    Domain getOwningDomain();

    Domain getRepositoryDomain();

    Integer getInteger(String attributeName);
}
