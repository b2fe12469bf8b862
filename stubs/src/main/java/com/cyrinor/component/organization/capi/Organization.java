// Stand-in for the host platform's organization: ID, display name, type code, state and its domains.
package com.cyrinor.component.organization.capi;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.security.AuthorizationObject;

public interface Organization extends ExtensibleObject, AuthorizationObject
{
    String getID();

    String getDomainID();

    String getDisplayName();

    int getTypeCode();

    int getState();

    Domain getOrganizationDomain();

    Domain getOwningDomain();
}
