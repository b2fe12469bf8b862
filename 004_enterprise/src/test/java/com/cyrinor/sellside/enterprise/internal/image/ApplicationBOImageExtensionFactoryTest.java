/*
 * Checks the image extension that the factory creates for an ApplicationBO. The factory applies to
 * an ApplicationBO but not to an OrganizationBO. Each image repository getter returns what
 * application.getRepository gives for that repository type and the organization's domain ID. Both
 * the Organization overloads and the plain domain-ID overloads are exercised. When the application
 * has no repository for a domain, the getters throw MissingExtensionException instead of returning
 * null.
 */
package com.cyrinor.sellside.enterprise.internal.image;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.businessobject.capi.MissingExtensionException;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.image.capi.ImageBORepository;
import com.cyrinor.component.image.capi.ImageContainerBORepository;
import com.cyrinor.component.image.capi.ImageSetDefinitionBORepository;
import com.cyrinor.component.image.capi.ImageTypeBORepository;
import com.cyrinor.component.image.capi.ImageViewBORepository;
import com.cyrinor.component.organization.capi.Organization;
import com.cyrinor.component.organization.capi.OrganizationBO;
import com.cyrinor.sellside.enterprise.capi.image.ApplicationBOImageExtension;

import org.junit.jupiter.api.Test;

class ApplicationBOImageExtensionFactoryTest
{
    private final ApplicationBOImageExtensionFactory factory = new ApplicationBOImageExtensionFactory();

    private final ApplicationBO application = mock(ApplicationBO.class);

    /**
     * The extension is created once per test instance, before any stubbing. Stubs added later
     * still take effect because the mock is consulted on every call.
     */
    private final ApplicationBOImageExtension extension = (ApplicationBOImageExtension)factory.createExtension(application);

    /**
     * Only getDomainID is stubbed, so the lookups in these tests key on the domain ID alone.
     */
    private static Organization organization(String domainID)
    {
        Organization organization = mock(Organization.class);
        when(organization.getDomainID()).thenReturn(domainID);
        return organization;
    }

    @Test
    void imageRepositoriesAreTheApplicationsRepositoriesOfTheOrganizationDomain()
    {
        ImageBORepository images = mock(ImageBORepository.class);
        ImageTypeBORepository types = mock(ImageTypeBORepository.class);
        ImageViewBORepository views = mock(ImageViewBORepository.class);
        ImageContainerBORepository containers = mock(ImageContainerBORepository.class);
        ImageSetDefinitionBORepository sets = mock(ImageSetDefinitionBORepository.class);
        ImageBORepository otherImages = mock(ImageBORepository.class);
        when(application.getRepository(ImageBORepository.class, "acme-domain")).thenReturn(images);
        when(application.getRepository(ImageTypeBORepository.class, "acme-domain")).thenReturn(types);
        when(application.getRepository(ImageViewBORepository.class, "acme-domain")).thenReturn(views);
        when(application.getRepository(ImageContainerBORepository.class, "acme-domain")).thenReturn(containers);
        when(application.getRepository(ImageSetDefinitionBORepository.class, "acme-domain")).thenReturn(sets);
        // A second domain with its own repository shows that the organization's domain ID is
        // passed through rather than a fixed one.
        when(application.getRepository(ImageBORepository.class, "zenith-domain")).thenReturn(otherImages);
        Organization acme = organization("acme-domain");

        assertTrue(factory.isApplicable(application));
        assertFalse(factory.isApplicable(mock(OrganizationBO.class)));
        assertEquals("Image", extension.getExtensionID());
        assertSame(images, extension.getImageBORepository(acme));
        assertSame(types, extension.getImageTypeBORepository(acme));
        assertSame(views, extension.getImageViewBORepository(acme));
        assertSame(containers, extension.getImageContainerBORepository(acme));
        assertSame(sets, extension.getImageSetDefinitionBORepository(acme));
        assertSame(otherImages, extension.getImageBORepository(organization("zenith-domain")));
        // The String overload reaches the same repository as the Organization overload for the
        // same domain ID.
        assertSame(sets, extension.getImageSetDefinitionBORepository("acme-domain"));
    }

    @Test
    void missingImageRepositoryFails()
    {
        // Nothing is stubbed for "empty-domain", so getRepository returns null. The extension
        // turns that null into an exception whose message names the repository class.
        MissingExtensionException e = assertThrows(MissingExtensionException.class,
                        () -> extension.getImageViewBORepository(organization("empty-domain")));
        assertEquals("repository " + ImageViewBORepository.class.getName() + " not found", e.getMessage());
        // The domain-ID overload fails the same way for an unknown domain.
        assertThrows(MissingExtensionException.class, () -> extension.getImageTypeBORepository("empty-domain"));
    }
}
