package com.cyrinor.sellside.application.b2c.capi.warranty;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.mvc.capi.catalog.Repository;
import com.cyrinor.component.organization.capi.Organization;
import com.cyrinor.component.warranty.capi.WarrantyBORepository;

/**
 * Provides access and operations for {@link WarrantyBO} objects.
 * 
 * @cyrinor.object-model.extension
 */
public interface ApplicationBOWarrantyExtension extends BusinessObjectExtension<ApplicationBO>
{
    // *------------------------- STATIC CONSTANTS ------------------------*
    /**
     * Activates this extension <code>ApplicationBOWarrantyExtension</code> on an
     * <code>ApplicationBO</code>.
     */
    public static final String EXTENSION_ID = "Warranty";

    // *---------------------- PUBLIC BUSINESS METHODS --------------------*
    /**
     * Returns the warranty repository that can be used to access warranties assigned to an organization.
     * 
     * @param organization
     *            the organization to get the warranties
     * @return the warranty repository
     */
    public WarrantyBORepository getWarrantyBORepository(Organization organization);

    /**
     * Returns the warranty repository that can be used to access warranties assigned to a repository.
     * 
     * @param repository
     *            the repository to get the warranties
     * @return the warranty repository
     */
    public WarrantyBORepository getWarrantyBORepository(Repository repository);

    /**
     * Returns the warranty repository that can be used to access warranties assigned to a product.
     * 
     * @param product
     *            the product to get the warranties
     * @return the warranty repository
     */
    public WarrantyBORepository getWarrantyBORepository(Product product);

}
