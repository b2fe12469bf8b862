package com.cyrinor.sellside.enterprise.capi.product;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.organization.capi.Organization;
import com.cyrinor.component.product.capi.ProductBORepository;

/**
 * The Interface ApplicationBOProductExtension.
 */
public interface ApplicationBOProductExtension extends BusinessObjectExtension<ApplicationBO> {
    /**
     * ID to check the installation of this extension.
     */
    public static final String EXTENSION_ID = "Product";

    /**
     * Method receives a Single Productrepository of a Channel.this.
     * 
     * @param repositoryDomainName
     *            - unique id of the repository
     * 
     * @return ProductBORepository - ProductBORepository for the given repository id.
     */
    public ProductBORepository getProductBORepository(String repositoryDomainName);

    /**
     * Method retreives ProductBORepository object for a particular organization.
     * 
     * @param organization
     *            - Organization BO for with ProductBORepository needs to be recieved.
     * @return ProductBORepository for given organization.
     */
    public ProductBORepository getProductBORepository(Organization organization);

}
