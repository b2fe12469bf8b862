/*
 * Checks that ApplicationBOImageExtensionFactory applies only to ApplicationBO objects. The
 * extension it creates hands out the image, image type, image view, image set definition and image
 * container repositories that the application holds for an organization's domain ID. Lookups by
 * organization and by a plain domain ID string reach the same application repository call. An
 * application without the requested repository leads to a MissingExtensionException.
 */
package com.cyrinor.sellside.image.internal;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.MissingExtensionException;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.image.capi.ImageBORepository;
import com.cyrinor.component.image.capi.ImageContainerBORepository;
import com.cyrinor.component.image.capi.ImageSetDefinitionBORepository;
import com.cyrinor.component.image.capi.ImageTypeBORepository;
import com.cyrinor.component.image.capi.ImageViewBORepository;
import com.cyrinor.component.organization.capi.Organization;
import com.cyrinor.sellside.image.capi.ApplicationBOImageExtension;

import org.junit.jupiter.api.Test;

class ApplicationBOImageExtensionFactoryTest
{
    private final ApplicationBOImageExtensionFactory factory = new ApplicationBOImageExtensionFactory();

    @Test
    void extensionHandsOutTheRepositoriesOfTheOrganizationDomain()
    {
        ApplicationBO application = mock(ApplicationBO.class);
        ImageBORepository images = mock(ImageBORepository.class);
        ImageTypeBORepository types = mock(ImageTypeBORepository.class);
        ImageViewBORepository views = mock(ImageViewBORepository.class);
        ImageSetDefinitionBORepository sets = mock(ImageSetDefinitionBORepository.class);
        ImageContainerBORepository containers = mock(ImageContainerBORepository.class);
        // Each repository is stubbed only for the ID orgDomain; any other ID gets Mockito's
        // default null.
        when(application.getRepository(ImageBORepository.class, "orgDomain")).thenReturn(images);
        when(application.getRepository(ImageTypeBORepository.class, "orgDomain")).thenReturn(types);
        when(application.getRepository(ImageViewBORepository.class, "orgDomain")).thenReturn(views);
        when(application.getRepository(ImageSetDefinitionBORepository.class, "orgDomain")).thenReturn(sets);
        when(application.getRepository(ImageContainerBORepository.class, "orgDomain")).thenReturn(containers);
        Organization organization = mock(Organization.class);
        // The organization contributes only its domain ID, which the extension passes on to
        // getRepository.
        when(organization.getDomainID()).thenReturn("orgDomain");

        assertTrue(factory.isApplicable(application));
        // The cast is needed because createExtension is not declared to return
        // ApplicationBOImageExtension.
        ApplicationBOImageExtension extension = (ApplicationBOImageExtension)factory.createExtension(application);

        assertSame(images, extension.getImageBORepository(organization));
        assertSame(types, extension.getImageTypeBORepository(organization));
        assertSame(views, extension.getImageViewBORepository(organization));
        assertSame(sets, extension.getImageSetDefinitionBORepository(organization));
        assertSame(containers, extension.getImageContainerBORepository(organization));
        // The String overload reaches the same repository as the Organization overload.
        assertSame(containers, extension.getImageContainerBORepository("orgDomain"));
    }

    @Test
    void missingRepositoryFails()
    {
        // Nothing is stubbed here, so the application returns null for every repository, and the
        // extension is expected to turn that null into MissingExtensionException.
        ApplicationBOImageExtension extension = (ApplicationBOImageExtension)factory.createExtension(mock(ApplicationBO.class));

        assertThrows(MissingExtensionException.class, () -> extension.getImageBORepository("otherDomain"));
    }

    @Test
    void onlyApplicationsAreExtended()
    {
        // A plain BusinessObject mock is not an ApplicationBO, so the factory must decline it.
        assertFalse(factory.isApplicable(mock(BusinessObject.class)));
    }
}
