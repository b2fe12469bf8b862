/*
 * Tests a pipelet that reads the application under "AssignmentApplication" in the pipeline
 * dictionary and puts that application's service configuration repository under
 * "ServiceConfigurationRepository". The helper run executes the pipelet on a fresh dictionary and
 * checks the exit and the key, so each assertion only compares the value it returns.
 */
package com.cyrinor.sellside.channel.base.pipelet.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.service.capi.service.ServiceConfigurationBORepository;

import org.junit.jupiter.api.Test;

class GetServiceConfigurationRepositoryByApplicationTest
{
    private static Object run(ApplicationBO application) throws PipeletExecutionException
    {
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("AssignmentApplication", application);
        assertEquals(Pipelet.PIPELET_NEXT, new GetServiceConfigurationRepositoryByApplication().execute(dict));
        // The key is checked on its own because the stored value may be null, as in the case of
        // the unstubbed application, and get alone cannot tell an absent key from a null entry.
        assertTrue(dict.containsKey("ServiceConfigurationRepository"));
        return dict.get("ServiceConfigurationRepository");
    }

    @Test
    void repositoryOfTheAssignmentApplicationIsPut() throws Exception
    {
        ApplicationBO shop = mock(ApplicationBO.class);
        ServiceConfigurationBORepository shopServices = mock(ServiceConfigurationBORepository.class);
        // Only the lookup by the name "ServiceConfigurationBORepository" is stubbed, so a lookup
        // under any other name would yield Mockito's default null and fail assertSame.
        when(shop.getRepository("ServiceConfigurationBORepository")).thenReturn(shopServices);
        ApplicationBO backOffice = mock(ApplicationBO.class);
        ServiceConfigurationBORepository backOfficeServices = mock(ServiceConfigurationBORepository.class);
        when(backOffice.getRepository("ServiceConfigurationBORepository")).thenReturn(backOfficeServices);

        // Two applications with distinct repositories show the result comes from the given
        // application and not from a shared instance.
        assertSame(shopServices, run(shop));
        assertSame(backOfficeServices, run(backOffice));
        // An unstubbed mock returns null from getRepository, and the pipelet still takes the next
        // exit and puts the key with a null value.
        assertNull(run(mock(ApplicationBO.class)));
        // An empty dictionary, with no application under the key, makes execute throw instead of
        // taking an exit.
        assertThrows(PipeletExecutionException.class,
                        () -> new GetServiceConfigurationRepositoryByApplication().execute(new PipelineDictionaryImpl()));
    }
}
