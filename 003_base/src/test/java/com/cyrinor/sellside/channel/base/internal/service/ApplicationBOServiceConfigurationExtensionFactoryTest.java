/*
 * Checks that the extension factory applies only to ApplicationBO. Each extension it creates
 * should expose the application's own ServiceConfigurationBORepository, fetched by repository key
 * from the extended application. When the application has no such repository,
 * MissingExtensionException should be raised.
 */
package com.cyrinor.sellside.channel.base.internal.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.MissingExtensionException;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.service.capi.service.ServiceConfigurationBORepository;
import com.cyrinor.sellside.channel.base.capi.service.ApplicationBOServiceConfigurationExtension;

import org.junit.jupiter.api.Test;

class ApplicationBOServiceConfigurationExtensionFactoryTest
{
    private final ApplicationBOServiceConfigurationExtensionFactory factory = new ApplicationBOServiceConfigurationExtensionFactory();

    /**
     * Casts the created extension to its interface so the test can ask it for the repository.
     */
    private ServiceConfigurationBORepository repositoryVia(ApplicationBO application)
    {
        return ((ApplicationBOServiceConfigurationExtension)factory.createExtension(application))
                        .getServiceConfigurationBORepository();
    }

    @Test
    void extensionGivesTheServiceConfigurationRepositoryOfEachApplication()
    {
        ApplicationBO shop = mock(ApplicationBO.class);
        ServiceConfigurationBORepository shopServices = mock(ServiceConfigurationBORepository.class);
        // The repository is looked up under the "ServiceConfigurationBORepository" key, and each
        // application mock answers with its own instance.
        when(shop.getRepository("ServiceConfigurationBORepository")).thenReturn(shopServices);
        ApplicationBO backOffice = mock(ApplicationBO.class);
        ServiceConfigurationBORepository backOfficeServices = mock(ServiceConfigurationBORepository.class);
        when(backOffice.getRepository("ServiceConfigurationBORepository")).thenReturn(backOfficeServices);

        // assertSame shows that each extension returns its own application's repository, not a
        // copy and not one shared between applications.
        assertSame(shopServices, repositoryVia(shop));
        assertSame(backOfficeServices, repositoryVia(backOffice));
        assertEquals(ApplicationBOServiceConfigurationExtension.EXTENSION_ID, factory.createExtension(shop).getExtensionID());
        // A newly created extension reports the application it was made for.
        assertSame(shop, factory.createExtension(shop).getExtendedObject());
        // An application with nothing stubbed returns no repository, and the extension is expected
        // to raise MissingExtensionException instead of returning null.
        assertThrows(MissingExtensionException.class, () -> repositoryVia(mock(ApplicationBO.class)));
    }

    @Test
    void factoryAppliesToApplicationsOnly()
    {
        // isApplicable is expected to accept an ApplicationBO and reject a plain BusinessObject.
        assertEquals(ApplicationBO.class, factory.getExtendedType());
        assertTrue(factory.isApplicable(mock(ApplicationBO.class)));
        assertFalse(factory.isApplicable(mock(BusinessObject.class)));
    }
}
