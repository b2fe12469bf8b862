// Stand-in for the host platform's manager of domains.
package com.cyrinor.beehive.core.capi.domain;

public interface DomainMgr
{
    Domain getDomainByName(String name);

    Domain getDomainByUUID(String uuid);

    Domain getUnitByName(String name);

    int getDomainStatus(Domain domain);
}
