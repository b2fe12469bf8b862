// Stand-in for the host platform's application.
package com.cyrinor.beehive.core.capi.domain;

public interface Application
{
    ApplicationType getApplicationType();

    Domain getRelatedDomain(String relationName);
}
