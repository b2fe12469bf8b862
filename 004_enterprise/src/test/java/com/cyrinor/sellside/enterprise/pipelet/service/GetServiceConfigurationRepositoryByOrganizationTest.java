/*
 * Checks the pipelet that reads the "OrganizationBO" entry and puts the
 * ServiceConfigurationBORepository extension of the organization's owned repository into
 * "ServiceConfigurationRepository". Each organization is passed through host.serve, where the
 * OrganizationBOServiceConfigurationExtension is registered, and getOwnedRepository is stubbed on
 * what serve returns. The dictionary is shared within a test, so a second run overwrites the first
 * result.
 */
package com.cyrinor.sellside.enterprise.pipelet.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.businessobject.capi.MissingExtensionException;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.component.organization.capi.OrganizationBO;
import com.cyrinor.component.repository.capi.RepositoryBO;
import com.cyrinor.component.service.capi.service.ServiceConfigurationBORepository;
import com.cyrinor.sellside.enterprise.ExtensionHost;
import com.cyrinor.sellside.enterprise.capi.service.OrganizationBOServiceConfigurationExtension;
import com.cyrinor.sellside.enterprise.internal.service.OrganizationBOServiceConfigurationExtensionFactory;

import org.junit.jupiter.api.Test;

class GetServiceConfigurationRepositoryByOrganizationTest
{
    private final ExtensionHost host = new ExtensionHost().register("OrganizationBOServiceConfigurationExtension",
                    OrganizationBOServiceConfigurationExtension.class, new OrganizationBOServiceConfigurationExtensionFactory());

    private final PipelineDictionary dict = new PipelineDictionaryImpl();

    private OrganizationBO organization(ServiceConfigurationBORepository services)
    {
        // With a null services argument, the owned repository answers null for the extension,
        // which the failure test relies on.
        RepositoryBO owned = mock(RepositoryBO.class);
        when(owned.getExtension(ServiceConfigurationBORepository.class)).thenReturn(services);
        OrganizationBO organization = host.serve(mock(OrganizationBO.class));
        when(organization.getOwnedRepository()).thenReturn(owned);
        return organization;
    }

    @Test
    void repositoryOfTheOrganizationIsPutIntoTheDictionary() throws Exception
    {
        ServiceConfigurationBORepository acme = mock(ServiceConfigurationBORepository.class);
        ServiceConfigurationBORepository zenith = mock(ServiceConfigurationBORepository.class);
        dict.put("OrganizationBO", organization(acme));
        assertEquals(1, new GetServiceConfigurationRepositoryByOrganization().execute(dict));
        assertSame(acme, dict.get("ServiceConfigurationRepository"));
        // Putting a second organization and running again replaces the output entry.
        dict.put("OrganizationBO", organization(zenith));
        new GetServiceConfigurationRepositoryByOrganization().execute(dict);
        assertSame(zenith, dict.get("ServiceConfigurationRepository"));
    }

    @Test
    void missingOrganizationOrRepositoryFails()
    {
        // An empty dictionary makes the pipelet throw PipeletExecutionException.
        assertThrows(PipeletExecutionException.class, () -> new GetServiceConfigurationRepositoryByOrganization().execute(dict));
        // When getExtension answers null, execute throws MissingExtensionException instead of
        // putting null into the dictionary.
        dict.put("OrganizationBO", organization(null));
        assertThrows(MissingExtensionException.class,
                        () -> new GetServiceConfigurationRepositoryByOrganization().execute(dict));
    }
}
