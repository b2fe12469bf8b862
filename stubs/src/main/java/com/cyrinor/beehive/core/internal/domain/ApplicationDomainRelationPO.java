// Stand-in for the host platform's persistent named relation between an application and a domain.
package com.cyrinor.beehive.core.internal.domain;

import com.cyrinor.beehive.core.capi.domain.Application;

public interface ApplicationDomainRelationPO
{
    String getName();

    Application getApplicationPO();
}
