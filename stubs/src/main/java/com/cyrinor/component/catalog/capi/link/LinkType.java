// Stand-in for the host platform's type of a catalog link (unique within its link type group).
package com.cyrinor.component.catalog.capi.link;

public interface LinkType
{
    String getID();
}
