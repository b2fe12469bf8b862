/*
 * Checks that the product extension gets product repositories through ApplicationBO.getRepository
 * with a domain ID, given either directly or as an organization's domain ID. It also checks that
 * an unknown domain ends in MissingExtensionException and that the factory declines anything that
 * is not an application.
 */
package com.cyrinor.sellside.application.b2c.internal.product;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.MissingExtensionException;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.organization.capi.Organization;
import com.cyrinor.component.product.capi.ProductBORepository;
import com.cyrinor.sellside.application.b2c.capi.product.ApplicationBOProductExtension;

import org.junit.jupiter.api.Test;

class ApplicationBOProductExtensionFactoryTest
{
    private final ApplicationBOProductExtensionFactory factory = new ApplicationBOProductExtensionFactory();

    @Test
    void productsAreFoundInTheRepositoryOfTheDomainOrOrganization()
    {
        ApplicationBO application = mock(ApplicationBO.class);
        ProductBORepository master = mock(ProductBORepository.class);
        ProductBORepository partner = mock(ProductBORepository.class);
        // Only these two domain IDs are stubbed; the mock returns null for any other.
        when(application.getRepository(ProductBORepository.class, "master-domain")).thenReturn(master);
        when(application.getRepository(ProductBORepository.class, "partner-domain")).thenReturn(partner);
        Organization organization = mock(Organization.class);
        when(organization.getDomainID()).thenReturn("partner-domain");

        ApplicationBOProductExtension extension = (ApplicationBOProductExtension)factory.createExtension(application);

        // The extension reports "Product" as its ID.
        assertEquals("Product", extension.getExtensionID());
        assertSame(master, extension.getProductBORepository("master-domain"));
        // The organization reports "partner-domain", so it leads to the same repository as that ID
        // given directly.
        assertSame(partner, extension.getProductBORepository(organization));
    }

    @Test
    void unknownDomainFailsAndOnlyApplicationsAreExtended()
    {
        ApplicationBOProductExtension extension = (ApplicationBOProductExtension)factory
                        .createExtension(mock(ApplicationBO.class));

        // "unknown" is not stubbed, so getRepository returns null and the extension is expected to
        // throw.
        assertThrows(MissingExtensionException.class, () -> extension.getProductBORepository("unknown"));
        // A plain business object that is not an ApplicationBO is not applicable.
        assertFalse(factory.isApplicable(mock(BusinessObject.class)));
    }
}
