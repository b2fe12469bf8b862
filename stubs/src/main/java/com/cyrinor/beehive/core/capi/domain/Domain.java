// Stand-in for the host platform's domain (site, organization or repository domain).
package com.cyrinor.beehive.core.capi.domain;

public interface Domain
{
    String getUUID();

    String getDomainName();
}
