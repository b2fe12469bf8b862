package com.cyrinor.sellside.application.b2c.capi.product;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.organization.capi.Organization;
import com.cyrinor.component.product.capi.ProductBORepository;

/**
 * {@link ApplicationBOProductExtension} provides access to the product BO repositories of an application.
 *
 */
public interface ApplicationBOProductExtension extends BusinessObjectExtension<ApplicationBO>
{
    /** The EXTENSION_ID for this extension. */
    String EXTENSION_ID = "Product";

    /**
     * Gets the default product BO repository.
     * 
     * @param fallbackDomainName
     *            the domain name to use if it is not available in the current context
     * @return the default product BO repository. Will never return <code>null</code>.
     */
    ProductBORepository getProductBORepository(String fallbackDomainName);

    /**
     * Gets the product BO repository for the given organization.
     * 
     * @param organization
     *            the organization to use
     * @return the product BO repository for the organization. Will never return <code>null</code>.
     */
    ProductBORepository getProductBORepository(Organization organization);
}
