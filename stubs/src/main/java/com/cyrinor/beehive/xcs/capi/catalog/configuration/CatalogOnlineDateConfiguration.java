// Stand-in for the host platform's preview configuration of the catalog online date.
package com.cyrinor.beehive.xcs.capi.catalog.configuration;

import java.util.Date;

public interface CatalogOnlineDateConfiguration
{
    Date getCatalogOnlineDateConfigurationValue();

    boolean isCatalogOnlineDateConfigurationActive();
}
