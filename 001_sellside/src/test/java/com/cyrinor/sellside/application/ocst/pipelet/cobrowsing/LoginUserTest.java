/*
 * Checks the co-browsing login pipelet, with which a representative holding a token logs a
 * customer in. startHost installs a JAAS Configuration whose only entry, named by the customer
 * domain's UUID, runs the nested CoBrowsingLoginModule. It also registers mocked managers in
 * NamingMgr that resolve domains, users, the agent organization and token decryption; a decrypted
 * token holds customer login, representative login and organization ID separated by colons. The
 * tests cover a successful login, the error codes for a refused customer and for an unknown
 * registration domain, a missing permission, and the HTTPS rule for storefront sessions.
 */
package com.cyrinor.sellside.application.ocst.pipelet.cobrowsing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.profile.DataSheet;
import com.cyrinor.beehive.core.capi.profile.Profile;
import com.cyrinor.beehive.core.capi.profile.ProfileMgr;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.ServletRequest;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.security.AuthorizationMgr;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.user.UserMgr;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.core.internal.request.StorefrontSession;
import com.cyrinor.common.encryption.capi.EncryptionManager;
import com.cyrinor.component.organization.capi.Organization;
import com.cyrinor.component.organization.capi.OrganizationStructureMgr;
import com.cyrinor.sellside.application.ocst.internal.cobrowsing.security.CoBrowsingPrincipal;
import com.cyrinor.sellside.application.ocst.internal.cobrowsing.security.TokenCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.TextInputCallback;
import javax.security.auth.login.AppConfigurationEntry.LoginModuleControlFlag;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LoginUserTest
{
    /** Principals of the co-browsing logins the JAAS module let in. */
    static final List<CoBrowsingPrincipal> LOGGED_IN = new ArrayList<>();

    /**
     * Plays the platform's co-browsing login module: lets a token of a customer of the registration domain in.
     */
    public static class CoBrowsingLoginModule implements LoginModule
    {
        /**
         * Set in initialize and used by login to fetch the domain text and the token.
         */
        private CallbackHandler handler;

        /**
         * Options of the configuration entry; login expects the keys "domain" and "customer".
         */
        private Map<String, ?> options;

        /**
         * Set by a successful login and added to LOGGED_IN by commit.
         */
        private CoBrowsingPrincipal principal;

        @Override
        public void initialize(Subject subject, CallbackHandler callbackHandler, Map<String, ?> sharedState,
                        Map<String, ?> options)
        {
            this.handler = callbackHandler;
            this.options = options;
        }

        @Override
        public boolean login() throws LoginException
        {
            // Any failure of the handler becomes a LoginException, so login reports an error
            // instead of passing other exception types on.
            TextInputCallback domain = new TextInputCallback("domain");
            TokenCallback token = new TokenCallback();
            try
            {
                handler.handle(new Callback[] { domain, token });
            }
            catch(Exception e)
            {
                throw new LoginException(e.getMessage());
            }
            // The domain text must equal the configured domain and the token's customer login the
            // configured customer. A token for any other customer passes the domain check but
            // fails here, so the pipelet sees a refused login.
            if (!options.get("domain").equals(domain.getText())
                            || !options.get("customer").equals(token.getToken().getCustomerLogin()))
            {
                throw new LoginException("unknown customer");
            }
            // Built from the token's two logins; the first test compares LOGGED_IN against an
            // equal principal.
            principal = new CoBrowsingPrincipal(token.getToken().getCustomerLogin(), token.getToken().getRepresentativeLogin());
            return true;
        }

        @Override
        public boolean commit()
        {
            // JAAS calls commit only after the REQUIRED login succeeded, so LOGGED_IN holds only
            // accepted logins.
            LOGGED_IN.add(principal);
            return true;
        }

        @Override
        public boolean abort()
        {
            return true;
        }

        @Override
        public boolean logout()
        {
            return true;
        }
    }

    private final EncryptionManager encryption = mock(EncryptionManager.class);

    private final UserMgr userMgr = mock(UserMgr.class);

    private final ProfileMgr profileMgr = mock(ProfileMgr.class);

    private final DomainMgr domainMgr = mock(DomainMgr.class);

    private final AuthorizationMgr authorizationMgr = mock(AuthorizationMgr.class);

    private final OrganizationStructureMgr organizations = mock(OrganizationStructureMgr.class);

    private final Domain site = mock(Domain.class);

    private final Domain customers = mock(Domain.class);

    private final User customer = new User("customer-1");

    private final User representative = new User("rep-1");

    private final Request request = mock(Request.class);

    private final ServletRequest servletRequest = mock(ServletRequest.class);

    /**
     * The configuration in force before this test, restored in clearHost; null if reading it
     * raised a SecurityException.
     */
    private Configuration previousConfiguration;

    private LoginUser pipelet;

    @BeforeEach
    void startHost() throws Exception
    {
        try
        {
            previousConfiguration = Configuration.getConfiguration();
        }
        catch(SecurityException e)
        {
            previousConfiguration = null;
        }
        Configuration.setConfiguration(new Configuration()
        {
            @Override
            public AppConfigurationEntry[] getAppConfigurationEntry(String name)
            {
                // Only the customer domain's UUID yields an entry; any other name gets null.
                return !"customers-uuid".equals(name) ? null : new AppConfigurationEntry[] {
                    new AppConfigurationEntry(CoBrowsingLoginModule.class.getName(), LoginModuleControlFlag.REQUIRED,
                                    Map.of("domain", "customers-uuid", "customer", "patricia")) };
            }
        });
        // The list is static and would otherwise carry principals from earlier tests.
        LOGGED_IN.clear();
        NamingMgr.register(EncryptionManager.class, encryption);
        NamingMgr.register(UserMgr.class, userMgr);
        NamingMgr.register(ProfileMgr.class, profileMgr);
        NamingMgr.register(DomainMgr.class, domainMgr);
        NamingMgr.register(AuthorizationMgr.class, authorizationMgr);
        NamingMgr.register(OrganizationStructureMgr.class, organizations);
        when(customers.getUUID()).thenReturn("customers-uuid");
        // The registration domain name resolves to the customer domain, whose UUID names the JAAS
        // entry.
        when(domainMgr.getDomainByName("inSPIRED-Customers")).thenReturn(customers);
        Domain agents = mock(Domain.class);
        when(domainMgr.getDomainByName("inSPIRED-Agents")).thenReturn(agents);
        when(userMgr.getUserByLogin("agent", agents)).thenReturn(representative);
        when(userMgr.getUserByLogin("patricia", customers)).thenReturn(customer);
        Organization agency = mock(Organization.class);
        when(organizations.getOrganizationByID("inSPIRED-Agents")).thenReturn(agency);
        // The permission check passes only for the representative against the agency organization,
        // whatever permission is asked for.
        when(authorizationMgr.checkRequiredPermission(eq(representative), any(), eq(agency))).thenReturn(true);
        // Three tokens: one the module accepts, one whose customer it refuses, and one with a
        // single field and no representative or organization.
        when(encryption.decryptString("token-patricia")).thenReturn("patricia:agent:inSPIRED-Agents");
        when(encryption.decryptString("token-bob")).thenReturn("bob:agent:inSPIRED-Agents");
        when(encryption.decryptString("token-broken")).thenReturn("patricia");
        when(request.getServletRequest()).thenReturn(servletRequest);
        pipelet = new LoginUser();
        pipelet.getConfiguration().put("RepresentativePermission", "APP_B2C_COBROWSE");
        pipelet.init();
        // Runs after all registrations, so the pipelet receives the mocks registered above.
        NamingMgr.injectMembers(pipelet);
    }

    @AfterEach
    void clearHost()
    {
        // Restores the earlier configuration, null included, so other tests don't run against this
        // test's JAAS entry.
        Configuration.setConfiguration(previousConfiguration);
        NamingMgr.clear();
    }

    /**
     * Each call stubs the shared request anew, so a dictionary must be executed before input is
     * called again.
     */
    private PipelineDictionary input(Session session, String token)
    {
        when(request.getSession()).thenReturn(session);
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("CurrentRequest", request);
        dict.put("CurrentDomain", site);
        dict.put("RegistrationDomain", "inSPIRED-Customers");
        dict.put("token", token);
        return dict;
    }

    @Test
    void representativeLogsTheCustomerOfTheTokenIn() throws Exception
    {
        Session session = mock(Session.class);
        Profile profile = mock(Profile.class);
        when(profile.getDataSheet()).thenReturn(mock(DataSheet.class));
        when(profileMgr.getProfile(customer)).thenReturn(profile);
        User anonymous = new User("anonymous");
        // No token in the dictionary; the pipelet has to take it from the request header stubbed
        // below.
        PipelineDictionary dict = input(session, null);
        dict.put("CurrentUser", anonymous);
        when(servletRequest.getHeader("token")).thenReturn("token-patricia");

        // On success the new profile and user are in the dictionary, the previous user is kept as
        // LastUser, the session is logged in, and the user cookie is set for the site domain.
        assertEquals(LoginUser.PIPELET_NEXT, pipelet.execute(dict));

        assertSame(profile, dict.get("Profile"));
        assertSame(customer, dict.get("CurrentUser"));
        assertSame(anonymous, dict.get("LastUser"));
        assertNull(dict.get("ERROR_User"));
        verify(session).setUser(customer);
        verify(session).setLoggedIn(true);
        verify(userMgr).setUserCookie(customer, site);
        assertEquals(Collections.singletonList(new CoBrowsingPrincipal("patricia", "agent")), LOGGED_IN);
    }

    @Test
    void customerTheLoginModuleRefusesOrAnUnknownDomainGetsAnError() throws Exception
    {
        PipelineDictionary refused = input(mock(Session.class), "token-bob");
        // The login module refuses this token's customer, which becomes the error code
        // UnableToFindMembershipData.
        assertEquals(LoginUser.PIPELET_ERROR, pipelet.execute(refused));
        assertEquals("UnableToFindMembershipData", refused.get("ERROR_User"));

        PipelineDictionary unknownDomain = input(mock(Session.class), "token-patricia");
        // getDomainByName is not stubbed for this name and returns null, which gives
        // InvalidRegistrationDomain.
        unknownDomain.put("RegistrationDomain", "inSPIRED-Nobody");
        assertEquals(LoginUser.PIPELET_ERROR, pipelet.execute(unknownDomain));
        assertEquals("InvalidRegistrationDomain", unknownDomain.get("ERROR_User"));

        assertEquals(LoginUser.PIPELET_ERROR, pipelet.execute(input(mock(Session.class), "token-broken")));
        // None of the three failed attempts reached commit.
        assertTrue(LOGGED_IN.isEmpty());
    }

    @Test
    void representativeWithoutPermissionCannotLogAnyoneIn() throws Exception
    {
        // Overrides the setup stub for every organization, so the representative holds the
        // permission nowhere.
        when(authorizationMgr.checkRequiredPermission(eq(representative), any(), any())).thenReturn(false);
        Session session = mock(Session.class);

        assertEquals(LoginUser.PIPELET_ERROR, pipelet.execute(input(session, "token-patricia")));
        // The customer is never put into the session when the representative lacks the permission.
        verify(session, never()).setUser(any());
    }

    @Test
    void storefrontSessionMustComeOverHttps()
    {
        // The request reports the "http" scheme, and for a StorefrontSession the pipelet is
        // expected to throw rather than take its error exit.
        when(request.getObject("_SCHEME")).thenReturn("http");

        assertThrows(PipeletExecutionException.class, () -> pipelet.execute(input(mock(StorefrontSession.class), "token-patricia")));
    }
}
