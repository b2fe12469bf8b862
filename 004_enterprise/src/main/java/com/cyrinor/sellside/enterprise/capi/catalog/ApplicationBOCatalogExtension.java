package com.cyrinor.sellside.enterprise.capi.catalog;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.catalog.capi.CatalogBORepository;
import com.cyrinor.component.organization.capi.Organization;

/**
 * The interface defining the functionality to provide the catalog extension for an ApplicationBO.
 * 
 */
public interface ApplicationBOCatalogExtension extends BusinessObjectExtension<ApplicationBO>
{
  /**
   * The ID of this extension.
   */
  String EXTENSION_ID = "Catalog";

  /**
   * Get the BO repository for the given organization
   * 
   * @param organization
   *          the organization to get the catalog BO repository for
   * @return instance of the catalog bo repository
   */
  public CatalogBORepository getCatalogBORepository(Organization organization);

  /**
   * Get the BO repository for current organization
   *
   * @return instance of the catalog bo repository
   */
  CatalogBORepository getCatalogBORepository();
}
