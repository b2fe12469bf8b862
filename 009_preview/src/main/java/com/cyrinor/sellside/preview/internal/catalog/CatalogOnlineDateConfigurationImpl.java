package com.cyrinor.sellside.preview.internal.catalog;

import com.cyrinor.beehive.xcs.capi.catalog.configuration.CatalogOnlineDateConfiguration;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttribute;

import java.util.Date;

import javax.inject.Singleton;

/**
 * This class delivers information about the settings of the catalog online date attribute.
 */
@Singleton
public class CatalogOnlineDateConfigurationImpl extends AbstractCatalogConfigurationImpl implements CatalogOnlineDateConfiguration {

    /**
     * Returns the catalog online date to get all categories that will be the online date between today
     * and the date defined under preview settings.
     * 
     * @return the catalog online date to get all categories that will be the online date between today
     * and the date defined under preview settings.
     */
    public Date getCatalogOnlineDateConfigurationValue() {
        Date onlineDate = null;

        if (isCatalogOnlineDateConfigurationActive()) {
            PreviewConfigurationAttribute<Date> cfgDate = getPreviewConfigurationAttribute(DATE_ID);

            if (cfgDate.getSelectedValue() != null) {
                onlineDate = (Date)cfgDate.getSelectedValue().getValueObject();
            }
        }

        return onlineDate;
    }

    /**
     * @return true if a catalog online date configuration is active from MVC configuration
     */
    public boolean isCatalogOnlineDateConfigurationActive() {
        return isAttributeConfigurationActive(DATE_ID);
    }

}
