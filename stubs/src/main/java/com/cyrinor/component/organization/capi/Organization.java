// Stand-in for the host platform's organization.
package com.cyrinor.component.organization.capi;

public interface Organization
{
    String getDomainID();
}
