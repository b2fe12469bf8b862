package com.cyrinor.sellside.application.b2c.capi.catalog;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.catalog.capi.CatalogBORepository;
import com.cyrinor.component.organization.capi.Organization;

/**
 * This interface provides special access to the "general" data of an application. Catalog is one of it

 */
public interface ApplicationBOCatalogExtension extends BusinessObjectExtension<ApplicationBO>
{
    /** The EXTENSION_ID for this extension. */
    String EXTENSION_ID = "Catalog";

    /**
     * Get the business object repository for the catalog in use for the given organization.
     * 
     * @param organization
     *            the organization whose catalog is to be used
     * @return the catalog business object repository. Will never be <code>null</code>.
     */
    CatalogBORepository getCatalogBORepository(Organization organization);

    /**
     * Get the preferred or default catalog business object repository for the application.
     * 
     * @return the preferred or default catalog BO repository. Will never be <code>null</code>.
     */
    CatalogBORepository getCatalogBORepository();
}
