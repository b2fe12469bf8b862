// Stand-in for the host platform's master-view repository (a repository domain owned by a domain).
package com.cyrinor.component.mvc.capi.catalog;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;

public interface Repository extends ExtensibleObject
{
    String getId();

    int getTypeCode();

    boolean isProxy();

    String getDomainID();

    Domain getOwningDomain();

    Domain getRepositoryDomain();

    String getDisplayName();

    String getDisplayName(LocaleInformation locale);

    void setDisplayName(String displayName, LocaleInformation locale);

    String getShortDescription();

    void setShortDescription(String shortDescription, LocaleInformation locale);
}
