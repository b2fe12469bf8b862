/*
 * Tests a pipelet that creates the back-office application for a channel repository taken from the
 * dictionary. It looks up the app to instantiate by name on the current app, using a fixed prefix
 * followed by the repository's type code. The application manager then creates the application in
 * the owning organization's site under the repository ID. The pipelet enables the application,
 * copies the repository's display name for each locale and links the repository domain as
 * DefaultRepository. Setup installs a mocked app context, locale manager and application manager.
 * Teardown clears both the registry and the app context.
 */
package com.cyrinor.sellside.enterprise.pipelet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.core.capi.app.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.component.mvc.capi.catalog.Repository;

import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CreateChannelApplicationTest
{
    private final ApplicationMgr applicationMgr = mock(ApplicationMgr.class);

    private final App backOffice = mock(App.class);

    private final Domain organization = mock(Domain.class);

    private final Domain site = mock(Domain.class);

    private final LocaleInformation english = mock(LocaleInformation.class);

    private final LocaleInformation german = mock(LocaleInformation.class);

    @BeforeEach
    void startHost()
    {
        App current = mock(App.class);
        // Only type code 52 resolves to an app; any other name, such as the one for type 32, gets
        // null from this mock.
        when(current.getNamedObject("ChannelBackofficeApplicationType_52")).thenReturn(backOffice);
        AppContext appContext = mock(AppContext.class);
        when(appContext.getApp()).thenReturn(current);
        AppContextUtil.setCurrentAppContext(appContext);
        LocaleMgr localeMgr = mock(LocaleMgr.class);
        List<LocaleInformation> locales = Arrays.asList(english, german);
        // English and German are the only locales, so exactly two display names are set on the
        // application.
        when(localeMgr.getLocales()).thenReturn(locales);
        NamingMgr.register(LocaleMgr.class, localeMgr);
        NamingMgr.register(ApplicationMgr.class, applicationMgr);
        // The application is created in this site, which is reached through the repository's
        // owning organization.
        when(organization.getSite()).thenReturn(site);
    }

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
        AppContextUtil.setCurrentAppContext(null);
    }

    /**
     * Builds a channel repository with ID shop, owned by the organization. Its type code selects
     * the back-office app, and its repository domain becomes the DefaultRepository relation;
     * passing null leaves it without one.
     */
    private Repository channel(int typeCode, Domain repositoryDomain)
    {
        Repository repository = mock(Repository.class);
        when(repository.getTypeCode()).thenReturn(typeCode);
        when(repository.getId()).thenReturn("shop");
        when(repository.getOwningDomain()).thenReturn(organization);
        when(repository.getRepositoryDomain()).thenReturn(repositoryDomain);
        when(repository.getDisplayName(english)).thenReturn("Shop");
        when(repository.getDisplayName(german)).thenReturn("Laden");
        return repository;
    }

    @Test
    void backOfficeApplicationOfTheChannelTypeIsCreatedWithNamesAndDefaultRepository() throws Exception
    {
        Domain shopDomain = mock(Domain.class);
        Application application = mock(Application.class);
        // Stubbed only for this exact organization, site, app and ID, so a call with any other
        // argument would return null and the assertSame below would fail.
        when(applicationMgr.createApplication(organization, site, backOffice, "shop")).thenReturn(application);
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("Repository", channel(52, shopDomain));

        assertEquals(1, new CreateChannelApplication().execute(dict));

        assertSame(application, dict.get("Application"));
        verify(application).setEnabled(true);
        verify(application).setDisplayName("Shop", english);
        verify(application).setDisplayName("Laden", german);
        // The repository domain given to channel is linked under the DefaultRepository name.
        verify(application).addDomainRelation("DefaultRepository", shopDomain);
    }

    @Test
    void channelTypeWithoutBackOfficeAppOrMissingRepositoryFails()
    {
        PipelineDictionary dict = new PipelineDictionaryImpl();
        // Type code 32 has no app stubbed under its name, so the lookup yields null.
        dict.put("Repository", channel(32, null));
        PipeletExecutionException e = assertThrows(PipeletExecutionException.class,
                        () -> new CreateChannelApplication().execute(dict));
        // The message names the full lookup key, which shows how the prefix and the type code are
        // joined.
        assertEquals("Unknown app with id 'ChannelBackofficeApplicationType_32'!", e.getMessage());
        // The pipelet fails before creation, so no application is made for an unknown channel
        // type.
        verify(applicationMgr, never()).createApplication(any(), any(), any(), any());

        // A dictionary without a Repository entry fails with NoSuchElementException rather than a
        // pipelet exception.
        assertThrows(NoSuchElementException.class, () -> new CreateChannelApplication().execute(new PipelineDictionaryImpl()));
    }
}
