// Stand-in for the host platform's persistent catalog category: its name, domain and parent category.
package com.cyrinor.beehive.xcs.capi.catalog;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;

public interface CatalogCategory extends ExtensibleObject
{
    String getName();

    String getDomainID();

    CatalogCategory getParent();
}
