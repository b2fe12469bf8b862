/*
 * Tests the pipelet that grants or denies running a pipeline start node by checking the current
 * user's permissions against the node's ACL entry. Setup registers mocked AuthorizationMgr and
 * PipelineACLCache, installs PipelineSecurityModule and injects a new pipelet. The ACL entry is
 * looked up for the application, "ViewOrders" and "Start", and lists permission IDs per context.
 * The tests expect the "Enterprise" list to decide when present. Otherwise the "Organization" or
 * "Channel" list decides, depending on the application's selector extension, and each listed
 * permission must be granted on the selector's object. Exit 1 means granted and exit 2 denied; a
 * missing entry denies.
 */
package com.cyrinor.sellside.enterprise.pipelet.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.security.AuthorizationMgr;
import com.cyrinor.beehive.core.capi.security.AuthorizationObject;
import com.cyrinor.beehive.core.capi.security.PermissionIdentifier;
import com.cyrinor.beehive.core.capi.security.PipelineACLCache;
import com.cyrinor.beehive.core.capi.security.PipelineACLEntry;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.internal.ApplicationBOImpl;
import com.cyrinor.component.mvc.capi.catalog.Repository;
import com.cyrinor.component.organization.capi.Organization;
import com.cyrinor.sellside.enterprise.capi.application.ApplicationBOApplicationSelectorExtension;
import com.cyrinor.sellside.enterprise.capi.security.PipelineACLChecker;
import com.cyrinor.sellside.enterprise.internal.application.ChannelApplicationBOApplicationSelectorExtensionImpl;
import com.cyrinor.sellside.enterprise.internal.application.OrganizationApplicationBOApplicationSelectorExtensionImpl;
import com.cyrinor.sellside.enterprise.internal.security.PipelineSecurityModule;

import java.util.Arrays;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CheckPipelineACLPermissionTest
{
    private final AuthorizationMgr authorizationMgr = mock(AuthorizationMgr.class);

    private final PipelineACLCache aclCache = mock(PipelineACLCache.class);

    private final Application application = mock(Application.class);

    private final User user = mock(User.class);

    /**
     * The acl helper lists both permissions in every context it is given.
     */
    private final PermissionIdentifier view = new PermissionIdentifier("VIEW");

    private final PermissionIdentifier edit = new PermissionIdentifier("EDIT");

    /**
     * Created fresh per test so injection picks up the managers registered for that test.
     */
    private CheckPipelineACLPermission pipelet;

    @BeforeEach
    void injectWithSecurityModule()
    {
        NamingMgr.register(AuthorizationMgr.class, authorizationMgr);
        NamingMgr.register(PipelineACLCache.class, aclCache);
        NamingMgr.install(new PipelineSecurityModule());
        pipelet = new CheckPipelineACLPermission();
        NamingMgr.injectMembers(pipelet);
    }

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
    }

    /**
     * Stubs each named context with both permissions and registers the entry for application,
     * "ViewOrders" and "Start". thenAnswer yields a new iterator on every call; a single iterator
     * from thenReturn would be exhausted after the first check.
     */
    private PipelineACLEntry acl(String... contexts)
    {
        PipelineACLEntry acl = mock(PipelineACLEntry.class);
        for (String context : contexts)
        {
            when(acl.hasPermissionIDList(context)).thenReturn(true);
            when(acl.getPermissionIDList(context)).thenAnswer(i -> Arrays.asList(view, edit).iterator());
        }
        when(aclCache.getPipelineACLEntry(application, "ViewOrders", "Start")).thenReturn(acl);
        return acl;
    }

    /**
     * Denies every permission, then grants only the listed ones for this user on exactly the
     * object `on`. The ApplicationBO mock supplies the application used as the ACL cache key and
     * the selector extension that decides the context.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private int run(ApplicationBOApplicationSelectorExtension selector, AuthorizationObject on, PermissionIdentifier... granted)
    {
        // Re-stubbing with any() on each call overrides grants from an earlier call in the same
        // test, because Mockito applies the latest matching stub.
        when(authorizationMgr.checkRequiredPermission(any(), any(), any())).thenReturn(false);
        for (PermissionIdentifier permission : granted)
        {
            when(authorizationMgr.checkRequiredPermission(user, permission, on)).thenReturn(true);
        }
        ApplicationBO bo = mock(ApplicationBO.class);
        PersistentObjectBOExtension po = mock(PersistentObjectBOExtension.class);
        when(po.getPersistentObject()).thenReturn(application);
        when(bo.getExtension(PersistentObjectBOExtension.class)).thenReturn(po);
        when(bo.getExtension(ApplicationBOApplicationSelectorExtension.class)).thenReturn(selector);
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("CurrentUser", user);
        dict.put("ApplicationBO", bo);
        dict.put("Pipeline", "ViewOrders");
        dict.put("StartNode", "Start");
        return pipelet.execute(dict);
    }

    /**
     * Builds a selector extension for the organization context around the given organization and a
     * mocked application BO.
     */
    private static OrganizationApplicationBOApplicationSelectorExtensionImpl level(Organization org)
    {
        return new OrganizationApplicationBOApplicationSelectorExtensionImpl("ApplicationSelector", mock(ApplicationBOImpl.class), org);
    }

    @Test
    void moduleBindsOneCheckerAndEnterpriseContextDecidesFirst()
    {
        // Two lookups return the same checker instance, so the module binds a single checker.
        assertSame(NamingMgr.getManager(PipelineACLChecker.class), NamingMgr.getManager(PipelineACLChecker.class));
        Organization org = mock(Organization.class);
        acl("Enterprise", "Organization");

        assertEquals(1, run(level(org), org, view, edit));
        // With EDIT missing, access is denied although the organization list would be checked on
        // the same object.
        assertEquals(2, run(level(org), org, view), "one missing enterprise permission denies, whatever else is granted");
        // Permissions granted on a different organization do not count; the check is made on the
        // selector's organization.
        assertEquals(2, run(level(org), mock(Organization.class), view, edit));
    }

    @Test
    void withoutEnterpriseEntryOrganizationOrChannelContextDecides()
    {
        Organization org = mock(Organization.class);
        PipelineACLEntry acl = acl("Organization");
        assertEquals(1, run(level(org), org, view, edit));
        assertEquals(2, run(level(org), org, view));

        Repository channel = mock(Repository.class);
        // The channel's repository domain must also be an AuthorizationObject so that permissions
        // can be granted on it.
        Domain channelDomain = mock(Domain.class, withSettings().extraInterfaces(AuthorizationObject.class));
        when(channel.getUUID()).thenReturn("channel-uuid");
        when(channel.getRepositoryDomain()).thenReturn(channelDomain);
        ChannelApplicationBOApplicationSelectorExtensionImpl channelLevel = new ChannelApplicationBOApplicationSelectorExtensionImpl(
                        "ApplicationSelector", mock(ApplicationBOImpl.class), channel);
        // The entry has no "Channel" list yet, and the organization list is not consulted for a
        // channel selector, so access is denied.
        assertEquals(2, run(channelLevel, (AuthorizationObject)channelDomain, view, edit), "no check in the organization context");
        when(acl.hasPermissionIDList("Channel")).thenReturn(true);
        when(acl.getPermissionIDList("Channel")).thenAnswer(i -> Arrays.asList(view).iterator());
        // With only VIEW listed for the channel, VIEW alone suffices.
        assertEquals(1, run(channelLevel, (AuthorizationObject)channelDomain, view));

        when(aclCache.getPipelineACLEntry(application, "ViewOrders", "Start")).thenReturn(null);
        assertEquals(2, run(level(org), org, view, edit), "a pipeline without ACL entry is denied");
        // With only CurrentUser present, the pipelet raises NoSuchElementException rather than
        // returning an exit code.
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("CurrentUser", user);
        assertThrows(NoSuchElementException.class, () -> pipelet.execute(dict));
    }
}
