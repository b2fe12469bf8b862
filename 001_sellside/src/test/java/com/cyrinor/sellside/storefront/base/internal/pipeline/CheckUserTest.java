/*
 * Exercises the CheckUser pipeline node with a mocked session, organization and user group
 * manager. Every user group lookup resolves to one Everyone group with no parents, and the
 * personalization group provider always answers PG-1, so any PGID the node stores is PG-1. One
 * test logs in a user the node is expected to discard. It checks for a new anonymous user, swapped
 * cookies, a robots meta tag and a homepage flag. The other test keeps a known anonymous user
 * untouched until an affiliate program UUID arrives.
 */
package com.cyrinor.sellside.storefront.base.internal.pipeline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.capi.user.UserGroupInformation;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.organization.capi.Organization;
import com.cyrinor.component.user.capi.UserBORepository;
import com.cyrinor.sellside.storefront.base.StorefrontHost;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CheckUserTest
{
    private final Map<Object, Map<String, Object>> outputs = new IdentityHashMap<>();

    private final Request request = mock(Request.class);

    private final Session session = mock(Session.class);

    private final Domain domain = mock(Domain.class);

    private final Organization organization = mock(Organization.class);

    private StorefrontHost host;

    private CheckUser node;

    @BeforeEach
    void startRequest() throws Exception
    {
        host = new StorefrontHost();
        when(request.getSession()).thenReturn(session);
        when(organization.getOrganizationDomain()).thenReturn(domain);
        LocaleInformation locale = mock(LocaleInformation.class);
        when(request.getLocale()).thenReturn(locale);
        Domain groupDomain = mock(Domain.class);
        UserGroupInformation information = mock(UserGroupInformation.class);
        when(information.getUUID()).thenReturn("everyone-uuid");
        UserGroup everyone = mock(UserGroup.class);
        when(everyone.getID()).thenReturn("Everyone");
        when(everyone.getDomain()).thenReturn(groupDomain);
        when(everyone.getUserGroupInformation()).thenReturn(information);
        when(host.userGroupMgr.getEveryoneUserGroup()).thenReturn(everyone);
        // Any name in any domain returns the Everyone group, so the node's group lookups never
        // come back null.
        when(host.userGroupMgr.getUserGroup(anyString(), any(Domain.class))).thenReturn(everyone);
        // thenAnswer hands out a new empty iterator on each call; a single iterator from
        // thenReturn would be used up by the first caller.
        when(host.userGroupMgr.createParentUserGroupsIterator(any())).thenAnswer(i -> Collections.emptyIterator());
        ApplicationBO application = mock(ApplicationBO.class);
        // UserBORepository lookups get a bare mock whose methods all return Mockito defaults such
        // as null or false.
        when(application.getRepository("UserBORepository")).thenReturn(mock(UserBORepository.class));
        when(host.applicationBOProvider.get()).thenReturn(application);
        // Whatever list it gets, the provider answers PG-1.
        when(host.personalizationGroupProvider.getPersonalizationGroupID(any())).thenReturn("PG-1");
        node = StorefrontHost.node(CheckUser.class, outputs);
    }

    @AfterEach
    void stopHost()
    {
        StorefrontHost.stop();
    }

    private Object execute(User currentUser, String programUUID)
    {
        return node.execute(new CheckUser.Input()
        {
            public Request getCurrentRequest()
            {
                return request;
            }

            public User getCurrentUser()
            {
                return currentUser;
            }

            public Domain getCurrentDomain()
            {
                return domain;
            }

            public Organization getCurrentOrganization()
            {
                return organization;
            }

            public String getProgramUUID()
            {
                return programUUID;
            }

            // Partner and view type stay null in every call.
            public String getPartnerUUID()
            {
                return null;
            }

            public String getViewType()
            {
                return null;
            }
        });
    }

    @Test
    void loggedInUserWithoutProfileIsReplacedByAFreshAnonymousOneWithItsPGID()
    {
        User stale = new User("stale");
        // A logged-in user built only from an ID, with no profile stubbed anywhere.
        when(session.isLoggedIn()).thenReturn(true);
        when(session.getUser()).thenReturn(stale);

        Map<String, Object> output = outputs.get(execute(stale, null));

        // A robots noindex,nofollow tag is the only entry expected in MetaTagsMap.
        assertEquals(Collections.singletonMap("ROBOTS", "noindex,nofollow"), output.get("MetaTagsMap"));
        User fresh = (User)output.get("CurrentUser");
        assertNotSame(stale, fresh);
        assertEquals(true, output.get("DisplayHomepage"));
        verify(session).setUser(fresh);
        // The replacement user is anonymous, so the session is marked logged out. The cookie moves
        // from the stale user to the new one in the same domain.
        verify(session).setLoggedIn(false);
        verify(host.userMgr).removeUserCookie(stale, domain);
        verify(host.userMgr).setUserCookie(fresh, domain);
        verify(session).setPersonalizationGroupID("PG-1");
    }

    @Test
    void knownAnonymousUserKeepsItsPGIDUntilAnAffiliateProgramComesIn()
    {
        User anonymous = new User("anonymous");
        when(session.getUser()).thenReturn(anonymous);
        // With a PGID and an empty group key set already in the session, the first call is
        // expected to set no PGID and to pass no values.
        when(session.getPersonalizationGroupID()).thenReturn("PG-0");
        when(session.getObject("T_CurrentUserUserGroupKeys")).thenReturn(Collections.emptySet());

        Object exit = execute(anonymous, null);
        assertTrue(outputs.get(exit).isEmpty());
        verify(session, never()).setPersonalizationGroupID(anyString());

        // A program UUID of summer returns the same exit instance but stores one new PGID. The
        // user cookie is not touched in either call.
        assertSame(exit, execute(anonymous, "summer"));
        verify(session, times(1)).setPersonalizationGroupID("PG-1");
        verify(host.userMgr, never()).setUserCookie(any(), any());
    }
}
