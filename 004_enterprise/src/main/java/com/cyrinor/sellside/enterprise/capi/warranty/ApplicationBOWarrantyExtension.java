package com.cyrinor.sellside.enterprise.capi.warranty;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.mvc.capi.catalog.Repository;
import com.cyrinor.component.organization.capi.Organization;
import com.cyrinor.component.warranty.capi.WarrantyBORepository;

/**
 * The Interface ApplicationBOWarrantyExtension.
 */
public interface ApplicationBOWarrantyExtension extends BusinessObjectExtension<ApplicationBO> {
    /**
     * The Constant EXTENSION_ID.
     */
    static final String EXTENSION_ID = "Warranty";

    /**
     * Method receives a WarrantyBORepository for a particular Organization.
     * 
     * @param organization
     *            - organization id
     * @return WarrantyBORepository - for specified organization
     */
    public WarrantyBORepository getWarrantyBORepository(Organization organization);

    /**
     * Method receives a WarrantyBORepository for a particular Repository object.
     * 
     * @param repository
     *            - unique id of the repository
     * 
     * @return WarrantyBORepository - for specified repository
     */
    public WarrantyBORepository getWarrantyBORepository(Repository repository);

    /**
     * Method retreives the warranty repository of a Product.
     * 
     * @param product
     *            the product
     * @return WarrantyBORepository
     */
    public WarrantyBORepository getWarrantyBORepository(Product product);

}
