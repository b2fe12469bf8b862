/*
 * Tests the pipelets that work with preview applications of a channel. One picks the enabled
 * applications that have a preview model. One returns the user's preferred preview application.
 * One deletes stored preferences that point at an application being removed. Every test gets a
 * channel repository with ID "channel" and its domain, plus the application BO repository, in the
 * dictionary.
 */
package com.cyrinor.sellside.preview.pipelet;

import static com.cyrinor.sellside.preview.PreviewTestHost.model;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.profile.DataSheet;
import com.cyrinor.beehive.core.capi.profile.Profile;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.capi.ApplicationBORepository;
import com.cyrinor.component.mvc.capi.catalog.Repository;
import com.cyrinor.component.organization.capi.Organization;
import com.cyrinor.component.organization.capi.OrganizationUserMgr;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationUtils;
import com.cyrinor.sellside.preview.PreviewTestHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GetPreviewableApplicationsTest
{
    private final PreviewTestHost host = new PreviewTestHost();

    private final PipelineDictionary dict = new PipelineDictionaryImpl();

    private final ApplicationBORepository applicationBOs = mock(ApplicationBORepository.class);

    private final Repository channel = mock(Repository.class);

    private final Domain channelDomain = mock(Domain.class);

    @BeforeEach
    void setUpHost()
    {
        when(channel.getRepositoryDomain()).thenReturn(channelDomain);
        when(channel.getId()).thenReturn("channel");
        dict.put("Repository", channel);
        dict.put("ApplicationBORepository", applicationBOs);
    }

    @AfterEach
    void clearHost()
    {
        PreviewTestHost.clear();
    }

    /**
     * Creates an Application and makes the BO repository return the given BO for its UUID; a null
     * BO models an application with no BO.
     */
    private Application application(String uuid, boolean enabled, ApplicationBO applicationBO)
    {
        Application application = mock(Application.class);
        when(application.getUUID()).thenReturn(uuid);
        when(application.isEnabled()).thenReturn(enabled);
        when(applicationBOs.getApplicationBOByID(uuid)).thenReturn(applicationBO);
        return application;
    }

    @Test
    void enabledApplicationsWithPreviewArePreviewable()
    {
        Application shop = application("shop", true, host.application("shop", model()));
        Application outlet = application("outlet", true, host.application("outlet", model()));
        // Three exclusions: disabled, no preview model and no BO at all; they are mixed into the
        // input list between the two valid ones.
        Application disabled = application("disabled", false, host.application("disabled", model()));
        Application plain = application("plain", true, host.application("plain", null));
        Application unknown = application("unknown", true, null);
        ApplicationMgr applicationMgr = mock(ApplicationMgr.class);
        when(applicationMgr.getApplications(channelDomain)).thenReturn(Arrays.asList(shop, disabled, plain, unknown, outlet));
        NamingMgr.register(ApplicationMgr.class, applicationMgr);

        assertEquals(Pipelet.PIPELET_NEXT, new GetPreviewableApplications().execute(dict));
        // The result keeps the input order, so outlet, listed last, comes after shop.
        assertEquals(Arrays.asList(shop, outlet), dict.get("Applications"));
    }

    @Test
    void preferredPreviewApplicationOfTheUser()
    {
        User user = new User("editor");
        ApplicationBO outletBO = mock(ApplicationBO.class);
        Application outlet = application("outlet", true, outletBO);
        // The lookup is keyed by user, channel domain and channel ID, and the returned
        // application's UUID leads to outletBO through the repository.
        when(PreviewConfigurationUtils.INSTANCE.getPreferredPreviewApplication(user, channelDomain, "channel")).thenReturn(outlet);
        dict.put("User", user);
        assertEquals(Pipelet.PIPELET_NEXT, new GetPreferredPreviewApplicationBO().execute(dict));
        assertSame(outletBO, dict.get("ApplicationBO"));

        // No stub exists for this user, so the mock returns null and the pipelet takes the error
        // exit; ApplicationBO is removed first so the earlier value cannot remain.
        dict.put("User", new User("newcomer"));
        dict.remove("ApplicationBO");
        assertEquals(Pipelet.PIPELET_ERROR, new GetPreferredPreviewApplicationBO().execute(dict));
    }

    /**
     * Takes name/value pairs, so it needs an even number of arguments or the i + 1 access fails.
     * The name iterator is created once and can be walked only once.
     */
    private static Profile profile(String... attributes)
    {
        DataSheet sheet = mock(DataSheet.class);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < attributes.length; i += 2)
        {
            names.add(attributes[i]);
            when(sheet.getAttribute(attributes[i])).thenReturn(attributes[i + 1]);
        }
        when(sheet.createAttributeNamesIterator()).thenReturn(names.iterator());
        Profile profile = mock(Profile.class);
        when(profile.getDataSheet()).thenReturn(sheet);
        return profile;
    }

    @Test
    void preferencesForTheRemovedApplicationAreCleanedUp() throws Exception
    {
        // The editor has two preferred-application entries, for the channel and for master, plus
        // an unrelated LastApplication entry that also holds shopUUID.
        Profile editor = profile("PreferredPreviewApplication_channel", "shopUUID", "PreferredPreviewApplication_master", "outletUUID",
                        "LastApplication", "shopUUID");
        Profile author = profile("PreferredPreviewApplication_master", "shopUUID");
        Iterator<Profile> profiles = Arrays.asList(editor, author).iterator();
        @SuppressWarnings("unchecked")
        PageableIterator<Profile> users = mock(PageableIterator.class);
        // The pageable iterator is backed by a plain list iterator, so the pipelet sees the editor
        // and then the author.
        when(users.hasNext()).thenAnswer(i -> profiles.hasNext());
        when(users.next()).thenAnswer(i -> profiles.next());
        Organization organization = mock(Organization.class);
        OrganizationUserMgr userMgr = mock(OrganizationUserMgr.class);
        when(userMgr.getUsers(organization)).thenReturn(users);
        NamingMgr.register(OrganizationUserMgr.class, userMgr);
        // The removed application is identified only by its UUID, so it needs no BO.
        Application shop = application("shopUUID", true, null);
        dict.put("Organization", organization);
        dict.put("Application", shop);

        assertEquals(Pipelet.PIPELET_NEXT, new CleanupPreferredPreviewApplicationSettings().execute(dict));

        // Only preferred-application entries whose value equals the removed UUID are deleted: the
        // editor's master entry points elsewhere, and LastApplication is kept even though it holds
        // the same UUID.
        verify(editor.getDataSheet()).removeAttribute("PreferredPreviewApplication_channel");
        verify(editor.getDataSheet(), never()).removeAttribute("PreferredPreviewApplication_master");
        verify(editor.getDataSheet(), never()).removeAttribute("LastApplication");
        verify(author.getDataSheet()).removeAttribute("PreferredPreviewApplication_master");
    }
}
