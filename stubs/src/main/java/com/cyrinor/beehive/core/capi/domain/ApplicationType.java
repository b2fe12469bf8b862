// Stand-in for the host platform's application type, which holds named objects of its configuration.
package com.cyrinor.beehive.core.capi.domain;

public interface ApplicationType
{
    Object getNamedObject(String name);
}
