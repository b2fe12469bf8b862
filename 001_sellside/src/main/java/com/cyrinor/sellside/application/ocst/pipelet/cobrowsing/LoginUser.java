package com.cyrinor.sellside.application.ocst.pipelet.cobrowsing;

import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.profile.Credentials;
import com.cyrinor.beehive.core.capi.profile.Profile;
import com.cyrinor.beehive.core.capi.profile.ProfileMgr;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.security.AuthorizationMgr;
import com.cyrinor.beehive.core.capi.security.PermissionIdentifier;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.user.UserMgr;
import com.cyrinor.beehive.core.internal.request.StorefrontSession;
import com.cyrinor.common.encryption.capi.EncryptionManager;
import com.cyrinor.component.organization.capi.OrganizationStructureMgr;
import com.cyrinor.sellside.application.ocst.internal.cobrowsing.security.AuthenticationToken;
import com.cyrinor.sellside.application.ocst.internal.cobrowsing.security.CoBrowsingCallbackHandler;

import java.util.Date;

import javax.inject.Inject;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

public class LoginUser extends Pipelet {
    // services
    @Inject
    private EncryptionManager encryptionManager;
    @Inject
    private UserMgr userMgr;
    @Inject
    private ProfileMgr profileMgr;
    @Inject
    private DomainMgr domainMgr;
    @Inject
    private AuthorizationMgr authMgr;
    @Inject
    private OrganizationStructureMgr orgMgr;

    // pipeline dictionary variable names
    private static final String ERROR_MESSAGE = "ERROR_User"; //$NON-NLS-1$
    private static final String REGISTRATION_DOMAIN_FORM_NAME = "RegistrationDomain"; //$NON-NLS-1$
    private static final String TOKEN = "token"; //$NON-NLS-1$

    private String representativePermission;

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
     */
    @Override
    public void init() {
        representativePermission = (String) getConfiguration().get("RepresentativePermission");
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    @Override
    public int execute(PipelineDictionary pipelineDictionary) throws PipeletExecutionException {
        Request request = (Request) pipelineDictionary.get("CurrentRequest"); // $NON-NLS-1$
        if (request == null) {
            throw new PipeletExecutionException("Could not find current request in dictionary."); //$NON-NLS-1$
        }

        // Check for secure connection
        Session session = request.getSession();

        if (session instanceof StorefrontSession) {
            String scheme = (String) request.getObject("_SCHEME"); // $NON-NLS-1$
            if (!"https".equals(scheme)) { // $NON-NLS-1$
                throw new PipeletExecutionException("Authentication requires a secure connnection."); //$NON-NLS-1$
            }
        }

        // validate current domain
        Domain domain = (Domain) pipelineDictionary.get("CurrentDomain"); // $NON-NLS-1$
        if (domain == null) {
            throw new PipeletExecutionException("Could not find current domain in dictionary."); //$NON-NLS-1$
        }

        User user = null;
        setErrorMessage(null, pipelineDictionary);

        // check registration domain
        Domain regDomain = getRegistrationDomain(pipelineDictionary);
        AuthenticationToken token = getAuthToken(pipelineDictionary);

        if (token == null || regDomain == null || !isRepresentativeAuthorized(token)) {
            return PIPELET_ERROR;
        }

        // authenticate and log in the current user
        if (!authenticateUser(domain, regDomain, user, token, session, pipelineDictionary)) {
            return PIPELET_ERROR;
        }
        return PIPELET_NEXT;
    }

    private boolean isRepresentativeAuthorized(AuthenticationToken token) {
        Domain representativeDomain = domainMgr.getDomainByName(token.getRepresentativeDomain());
        if (representativeDomain != null) {
            User representative = userMgr.getUserByLogin(token.getRepresentativeLogin(), representativeDomain);
            if (representative != null) {
                return authMgr.checkRequiredPermission(representative,
                                                       new PermissionIdentifier(representativePermission),
                                                       orgMgr.getOrganizationByID(token.getRepresentativeDomain()));
            }
        }

        return false;
    }

    private void setErrorMessage(String message, PipelineDictionary pipelineDictionary) {
        if (message != null) {
            pipelineDictionary.put(ERROR_MESSAGE, message);
        } else {
            pipelineDictionary.remove(ERROR_MESSAGE);
        }
    }

    /**
     * Authenticates the current logon user.
     *
     * @param currentDomain the current domain
     * @param registrationDomain the registration domain
     * @param user AbstractUser
     * @param token the authentication token
     * @param session the session
     * @param pipelineDictionary the pipeline dictionary
     * @return true, if successful
     */
    private boolean authenticateUser(Domain currentDomain, Domain registrationDomain,
                                     User user, AuthenticationToken token, Session session,
                                     PipelineDictionary pipelineDictionary) {

        // next, try to authenticate the user using JAAS
        LoginContext logincontext = null;
        try {
            logincontext = new LoginContext(registrationDomain.getUUID(),
                                            new CoBrowsingCallbackHandler(registrationDomain.getUUID(),
                                                                          token));
        } catch (LoginException le) {
            Logger.error(this, "LoginUser: Could not create LoginContext"); //$NON-NLS-1$
            setErrorMessage("UnableToFindMembershipData", pipelineDictionary); //$NON-NLS-1$
            return false;
        }
        try {
            logincontext.login();
        } catch (LoginException e) {
            Logger.debug(this, "LoginUser: JAAS LoginContext: ", e); //$NON-NLS-1$
            setErrorMessage("UnableToFindMembershipData", pipelineDictionary); //$NON-NLS-1$
            return false;
        }

        String login = token.getCustomerLogin();
        user = userMgr.getUserByLogin(login, registrationDomain);

        if (user == null) {
            setErrorMessage("UnableToFindMembershipData", pipelineDictionary); //$NON-NLS-1$
            return false;
        }

        // fetch the users profile
        Profile profile = this.profileMgr.getProfile(user);

        // add interesting information to the dictionary... at least the profile
        pipelineDictionary.put("Profile", profile); //$NON-NLS-1$
        boolean loginSuccessful = setUserLoggedIn(user, session, currentDomain, pipelineDictionary);

        return (loginSuccessful ? true : false);
    }

    protected AuthenticationToken getAuthToken(PipelineDictionary pipelineDictionary) {
        String token = (String) pipelineDictionary.getOptional(TOKEN);
        if (token == null) {
            Request request = (Request) pipelineDictionary.get("CurrentRequest");
            token = request.getServletRequest().getHeader(TOKEN);

            if (token == null) {
                Logger.debug(this, "<LoginUser> Could not find {} parameter in the pipeline dictionary!", TOKEN);
                return null;
            }
        }

        String[] decodedInfo = this.decrypt(token);
        if (decodedInfo == null) {
            return null;
        }
        String customerLogin = decodedInfo[0];
        String representativeLogin = decodedInfo[1];
        String representativeDomain = decodedInfo[2];

        return new AuthenticationToken(customerLogin, representativeLogin, representativeDomain);

    }

    private String[] decrypt(String token) {
        String decode = encryptionManager.decryptString(token);

        // split returns an array of length 1 if the string is not found
        String[] decodedInfo = decode.split(":");
        if (decodedInfo.length != 3) {
            Logger.warn(this, "<LoginUser> Token {} is split into {} strings, not 3.", decode,
                        decodedInfo.length);
            return null;
        }
        return decodedInfo;
    }

    /**
     * Gets the registration domain from pipeline dictionary.
     *
     * @param pipelineDictionary the pipeline dictionary
     *
     * @return the registration domain
     */
    protected Domain getRegistrationDomain(PipelineDictionary pipelineDictionary) {
        // check that we have a valid domain
        String registrationDomainName = (String) pipelineDictionary.getRequired(REGISTRATION_DOMAIN_FORM_NAME);

        Domain registrationDomain = domainMgr.getDomainByName(registrationDomainName);
        if (registrationDomain != null) {
            return registrationDomain;
        }

        setErrorMessage("InvalidRegistrationDomain", pipelineDictionary); //$NON-NLS-1$
        return null;
    }

    /**
     * Set the logged in user to the authenticated user.
     *
     * @param user AbstractUser
     * @param session the session
     * @param currentDomain the current domain
     * @param pipelineDictionary the pipeline dictionary
     * @return true, if set user logged in
     */
    protected boolean setUserLoggedIn(User user, Session session, Domain currentDomain,
                                      PipelineDictionary pipelineDictionary) {
        // set current user
        session.setUser(user);
        // set logged in status
        session.setLoggedIn(true);

        // update locale of current session
        Profile profile = this.profileMgr.getProfile(user);
        if (profile != null) {

            String preferredLocaleID = profile.getDataSheet().getPreferredLocale();

            if (preferredLocaleID != null) {
                updateSessionLocale(preferredLocaleID);
            }

            // update visit related information of the user credentials
            Credentials cred = profile.getCredentials();
            if (cred != null) {
                session.putObject("T_CurrentUserLastLoginTime", cred.getLastLoggedIn()); //$NON-NLS-1$
                cred.setLastLoggedIn(new Date());
            }
        }

        User last_user = (User) pipelineDictionary.get("CurrentUser"); //$NON-NLS-1$
        pipelineDictionary.put("LastUser", last_user); //$NON-NLS-1$
        pipelineDictionary.put("CurrentUser", user); //$NON-NLS-1$
        Logger.debug(this, "Authenticated user is: {}", user); //$NON-NLS-1$
        Logger.debug(this, "Last user was: {}", last_user); //$NON-NLS-1$

        this.userMgr.setUserCookie(user, currentDomain);
        return true;
    }

    /**
     * Update the session locale.
     *
     * @param localeID the locale id
     */
    private void updateSessionLocale(String localeID) {
        // locale argument may be null
        if (localeID == null) {
            return;
        }

        // check if the locale is already the current locale
        if (localeID.equals(Request.getCurrent().getLocale().getLocaleID())) {
            return;
        }

        // get locale manager
        LocaleMgr localeMgr = (LocaleMgr) NamingMgr.getManager(LocaleMgr.class);

        // lookup the desired locale information object
        LocaleInformation locale = localeMgr.getLocaleBy(localeID);

        // and set it accordingly if available
        if (locale != null) {
            Request.getCurrent().setLocale(locale);

            // sync the app context locale ID variable as well
            AppContextUtil.getCurrentAppContext().setVariable("LocaleID",
                                                              locale.getLocaleID());
        }
    }
}
