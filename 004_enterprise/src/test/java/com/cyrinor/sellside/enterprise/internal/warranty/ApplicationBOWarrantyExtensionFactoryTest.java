/*
 * Checks that the warranty extension factory applies to application business objects but not to
 * organization ones. Its extension finds a WarrantyBORepository through
 * ApplicationBO.getRepository, by a domain ID taken from an organization, a repository or a
 * product. For an organization, the ID used is that of its owning domain rather than its own
 * domain ID. A domain without a repository raises MissingExtensionException.
 */
package com.cyrinor.sellside.enterprise.internal.warranty;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.businessobject.capi.MissingExtensionException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.mvc.capi.catalog.Repository;
import com.cyrinor.component.organization.capi.Organization;
import com.cyrinor.component.organization.capi.OrganizationBO;
import com.cyrinor.component.warranty.capi.WarrantyBORepository;
import com.cyrinor.sellside.enterprise.capi.warranty.ApplicationBOWarrantyExtension;

import org.junit.jupiter.api.Test;

class ApplicationBOWarrantyExtensionFactoryTest
{
    private final ApplicationBOWarrantyExtensionFactory factory = new ApplicationBOWarrantyExtensionFactory();

    private final ApplicationBO application = mock(ApplicationBO.class);

    /**
     * Created during field initialisation from the same application the tests answer, once per
     * test instance.
     */
    private final ApplicationBOWarrantyExtension extension = (ApplicationBOWarrantyExtension)factory.createExtension(application);

    @Test
    void warrantyRepositoryIsFoundByTheDomainOfOrganizationRepositoryOrProduct()
    {
        WarrantyBORepository parent = mock(WarrantyBORepository.class);
        WarrantyBORepository channel = mock(WarrantyBORepository.class);
        when(application.getRepository(WarrantyBORepository.class, "parent-domain")).thenReturn(parent);
        when(application.getRepository(WarrantyBORepository.class, "channel-domain")).thenReturn(channel);
        Domain owner = mock(Domain.class);
        when(owner.getDomainID()).thenReturn("parent-domain");
        Organization organization = mock(Organization.class);
        // No repository is registered for own-domain, so getting parent back proves that the
        // organization is resolved through getOwningDomain.
        when(organization.getDomainID()).thenReturn("own-domain");
        when(organization.getOwningDomain()).thenReturn(owner);
        Repository repository = mock(Repository.class);
        when(repository.getDomainID()).thenReturn("channel-domain");
        Product product = mock(Product.class);
        when(product.getDomainID()).thenReturn("parent-domain");

        // The factory accepts the ApplicationBO and rejects an OrganizationBO.
        assertTrue(factory.isApplicable(application));
        assertFalse(factory.isApplicable(mock(OrganizationBO.class)));
        assertEquals("Warranty", extension.getExtensionID());
        assertSame(parent, extension.getWarrantyBORepository(organization));
        // A repository is resolved by its own domain ID, here channel-domain.
        assertSame(channel, extension.getWarrantyBORepository(repository));
        // A product is also resolved by its own domain ID, which here is the same parent-domain as
        // the organization's owner.
        assertSame(parent, extension.getWarrantyBORepository(product));
    }

    @Test
    void missingWarrantyRepositoryFails()
    {
        Product product = mock(Product.class);
        when(product.getDomainID()).thenReturn("empty-domain");
        MissingExtensionException e = assertThrows(MissingExtensionException.class,
                        () -> extension.getWarrantyBORepository(product));
        // Nothing is registered for empty-domain, so the application's null answer becomes the
        // exception, worded the same way as in the product extension test.
        assertEquals("repository " + WarrantyBORepository.class + " not found for domain: empty-domain", e.getMessage());
    }
}
