/*
 * Checks that the localization pipelet puts under LocalizationDomains each application's domain,
 * followed by that domain's lookup chain from the registered LocalizationRepositoryMgr. Domains
 * already collected are skipped, and so are applications with no domain. The manager is registered
 * and then injected before the pipelet runs.
 */
package com.cyrinor.sellside.channel.base.pipelet.localization;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.localization.LocalizationRepositoryMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;

import java.util.Arrays;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class GetLocalizationDomainsByApplicationsTest
{
    /**
     * Clears the static registry so the registered manager does not reach other tests.
     */
    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
    }

    private static Application application(Domain domain)
    {
        Application application = mock(Application.class);
        when(application.getDomain()).thenReturn(domain);
        return application;
    }

    @Test
    void domainsOfTheApplicationsAreFollowedByTheirLookupChainsOnce() throws Exception
    {
        Domain shop = mock(Domain.class);
        Domain outlet = mock(Domain.class);
        Domain organization = mock(Domain.class);
        Domain system = mock(Domain.class);
        LocalizationRepositoryMgr mgr = mock(LocalizationRepositoryMgr.class);
        // The chain runs shop to organization to system. system has no stub, so the mock gives no
        // further domain and the chain ends there.
        when(mgr.getLookupLocalizationDomain(shop)).thenReturn(organization);
        when(mgr.getLookupLocalizationDomain(organization)).thenReturn(system);
        when(mgr.getLookupLocalizationDomain(outlet)).thenReturn(organization);
        NamingMgr.register(LocalizationRepositoryMgr.class, mgr);
        GetLocalizationDomainsByApplications pipelet = new GetLocalizationDomainsByApplications();
        NamingMgr.injectMembers(pipelet);

        PipelineDictionary dict = new PipelineDictionaryImpl();
        // The list holds shop twice and an application with a null domain, to test the handling of
        // duplicates and nulls.
        dict.put("Applications", Arrays.asList(application(shop), application(null), application(outlet), application(shop)));
        pipelet.execute(dict);

        // shop brings organization and system with it; outlet then adds only itself, since
        // organization is already present. The second shop and the null domain add nothing. The
        // order of first appearance is kept.
        assertEquals(Arrays.asList(shop, organization, system, outlet), dict.get("LocalizationDomains"));
        // A dictionary without Applications makes the pipelet throw NoSuchElementException.
        assertThrows(NoSuchElementException.class, () -> pipelet.execute(new PipelineDictionaryImpl()));
    }
}
