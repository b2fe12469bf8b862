// Stand-in for the host platform's preview configuration that shows offline catalog categories too.
package com.cyrinor.beehive.xcs.capi.catalog.configuration;

public interface CatalogIgnoreOnlineConfiguration
{
    boolean getCatalogIgnoreOnlineConfigurationValue();

    boolean isCatalogIgnoreOnlineConfigurationActive();
}
