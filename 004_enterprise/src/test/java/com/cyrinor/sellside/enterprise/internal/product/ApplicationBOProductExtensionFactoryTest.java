/*
 * Checks that the product extension of an application resolves product repositories per domain
 * through ApplicationBO.getRepository. The domain comes either from an organization's domain ID or
 * from a plain domain ID, and a domain that cannot be resolved raises MissingExtensionException.
 */
package com.cyrinor.sellside.enterprise.internal.product;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.businessobject.capi.MissingExtensionException;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.organization.capi.Organization;
import com.cyrinor.component.product.capi.ProductBORepository;
import com.cyrinor.sellside.enterprise.capi.product.ApplicationBOProductExtension;

import org.junit.jupiter.api.Test;

class ApplicationBOProductExtensionFactoryTest
{
    private final ApplicationBO application = mock(ApplicationBO.class);

    /**
     * Built during field initialisation, and JUnit creates a fresh test instance for each test, so
     * every test gets its own application and extension, and stubs added inside a test are seen by
     * it.
     */
    private final ApplicationBOProductExtension extension = (ApplicationBOProductExtension)new ApplicationBOProductExtensionFactory()
                    .createExtension(application);

    @Test
    void productRepositoryIsTheApplicationsRepositoryOfTheOrganizationDomain()
    {
        ProductBORepository acme = mock(ProductBORepository.class);
        ProductBORepository zenith = mock(ProductBORepository.class);
        when(application.getRepository(ProductBORepository.class, "acme-domain")).thenReturn(acme);
        when(application.getRepository(ProductBORepository.class, "zenith-domain")).thenReturn(zenith);
        Organization organization = mock(Organization.class);
        when(organization.getDomainID()).thenReturn("acme-domain");

        assertEquals("Product", extension.getExtensionID());
        // The organization answers acme-domain, so its lookup returns acme, while the zenith
        // repository is reached only by passing zenith-domain directly.
        assertSame(acme, extension.getProductBORepository(organization));
        assertSame(zenith, extension.getProductBORepository("zenith-domain"));
    }

    @Test
    void missingProductRepositoryFails()
    {
        MissingExtensionException e = assertThrows(MissingExtensionException.class,
                        () -> extension.getProductBORepository("empty-domain"));
        // Nothing is registered for empty-domain, so the application answers null and the
        // extension turns that into this exception with exactly this message.
        assertEquals("repository " + ProductBORepository.class + " not found for domain: empty-domain", e.getMessage());
    }
}
