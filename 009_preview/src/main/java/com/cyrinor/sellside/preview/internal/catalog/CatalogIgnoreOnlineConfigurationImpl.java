package com.cyrinor.sellside.preview.internal.catalog;

import com.cyrinor.beehive.xcs.capi.catalog.configuration.CatalogIgnoreOnlineConfiguration;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttribute;

import javax.inject.Singleton;

/**
 * This class delivers information about the settings of the catalog show all category attribute.
 */
@Singleton
public class CatalogIgnoreOnlineConfigurationImpl extends AbstractCatalogConfigurationImpl implements CatalogIgnoreOnlineConfiguration {

    /**
     * Returns a flag, that shows, if the ignoreOnline flag of the category is selected or not. 
     * 
     * @return a boolean flag, that shows, if the ignoreOnline flag of the category is selected or not.
     */
    public boolean getCatalogIgnoreOnlineConfigurationValue() {
        boolean ignoreOnline = false;

        if (isCatalogIgnoreOnlineConfigurationActive()) {
            PreviewConfigurationAttribute<Boolean> cfgShowAll = getPreviewConfigurationAttribute(SHOW_ALL_CATEGORIES);

            if (cfgShowAll.getSelectedValue() != null) {
                ignoreOnline = (Boolean)cfgShowAll.getSelectedValue().getValueObject();
            }
        }

        return ignoreOnline;
    }

    /**
     * @return true if a catalog ignore online configuration is active from MVC configuration
     */
    public boolean isCatalogIgnoreOnlineConfigurationActive() {
        return isAttributeConfigurationActive(SHOW_ALL_CATEGORIES);
    }

}
