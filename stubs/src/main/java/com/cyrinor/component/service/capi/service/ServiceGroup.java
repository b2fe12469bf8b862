// Stand-in for the host platform's group of service definitions.
package com.cyrinor.component.service.capi.service;

public interface ServiceGroup
{
    String getDisplayName();
}
