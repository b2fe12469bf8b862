/*
 * Checks that GetLocalizationRepositoriesByDomainId resolves DomainUUID to a domain through
 * DomainMgr and lists that domain's repositories from LocalizationRepositoryMgr as the
 * LocalizationRepositories iterator. Both managers come from the NamingMgr registry, which is
 * cleared after the test.
 */
package com.cyrinor.sellside.enterprise.pipelet.pagelet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.localization.LocalizationRepository;
import com.cyrinor.beehive.core.capi.localization.LocalizationRepositoryMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;

import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class GetLocalizationRepositoriesByDomainIdTest
{
    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
    }

    @Test
    void repositoriesOfTheDomainAreListedAndAMissingIdFails() throws Exception
    {
        Domain domain = mock(Domain.class);
        DomainMgr domainMgr = mock(DomainMgr.class);
        // Only "site-uuid" resolves to a domain, so the lookup must use the DomainUUID value
        // exactly.
        when(domainMgr.getDomainByUUID("site-uuid")).thenReturn(domain);
        List<LocalizationRepository> repositories = Arrays.asList(mock(LocalizationRepository.class), mock(LocalizationRepository.class));
        LocalizationRepositoryMgr repositoryMgr = mock(LocalizationRepositoryMgr.class);
        when(repositoryMgr.getLocalizationRepositoriesByDomain(domain)).thenReturn(repositories);
        // Both managers are registered before execute, which is where the pipelet is expected to
        // use them.
        NamingMgr.register(DomainMgr.class, domainMgr);
        NamingMgr.register(LocalizationRepositoryMgr.class, repositoryMgr);
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("DomainUUID", "site-uuid");

        assertEquals(1, new GetLocalizationRepositoriesByDomainId().execute(dict));

        // The same two repositories are expected, in the manager's order.
        assertEquals(repositories, Lists.newArrayList(dict.<Iterator<?>>get("LocalizationRepositories")));
        // A dictionary without DomainUUID must fail with PipeletExecutionException.
        assertThrows(PipeletExecutionException.class, () -> new GetLocalizationRepositoriesByDomainId().execute(new PipelineDictionaryImpl()));
    }
}
