/*
 * Checks that GetOrganizationServiceRepository follows OrganizationBO to its owned repository,
 * asks that repository for its ServiceConfigurationBORepository extension and stores the result
 * under ServiceConfigurationRepository. Mockito objects model only that chain of getter calls, so
 * any other lookup the pipelet made would return Mockito defaults.
 */
package com.cyrinor.sellside.system.pipelet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.businessobject.capi.MissingExtensionException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.component.organization.capi.OrganizationBO;
import com.cyrinor.component.repository.capi.RepositoryBO;
import com.cyrinor.component.service.capi.service.ServiceConfigurationBORepository;

import org.junit.jupiter.api.Test;

@SuppressWarnings("deprecation")
class GetOrganizationServiceRepositoryTest
{
    /**
     * Builds the dictionary with OrganizationBO as its only entry. Passing null for the extension
     * models an owned repository that lacks it.
     */
    private PipelineDictionary dictFor(ServiceConfigurationBORepository serviceRepository)
    {
        RepositoryBO owned = mock(RepositoryBO.class);
        when(owned.getExtension(ServiceConfigurationBORepository.class)).thenReturn(serviceRepository);
        OrganizationBO organization = mock(OrganizationBO.class);
        when(organization.getOwnedRepository()).thenReturn(owned);
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("OrganizationBO", organization);
        return dict;
    }

    @Test
    void putsTheServiceRepositoryOfTheOwnedRepository()
    {
        ServiceConfigurationBORepository serviceRepository = mock(ServiceConfigurationBORepository.class);
        PipelineDictionary dict = dictFor(serviceRepository);

        assertEquals(Pipelet.PIPELET_NEXT, new GetOrganizationServiceRepository().execute(dict));
        // assertSame checks that the pipelet stores the very object the extension lookup returned,
        // not a copy or wrapper.
        assertSame(serviceRepository, dict.get("ServiceConfigurationRepository"));
    }

    @Test
    void missingServiceRepositoryFails()
    {
        PipelineDictionary dict = dictFor(null);

        // A missing extension ends in MissingExtensionException. The next assertion shows that
        // nothing is written to the output key first.
        assertThrows(MissingExtensionException.class, () -> new GetOrganizationServiceRepository().execute(dict));
        assertFalse(dict.containsKey("ServiceConfigurationRepository"));
    }
}
