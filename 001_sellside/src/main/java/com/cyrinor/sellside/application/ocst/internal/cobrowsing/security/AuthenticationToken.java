package com.cyrinor.sellside.application.ocst.internal.cobrowsing.security;

/**
 * The Class AuthenticationToken represents the credentials required for co-browsing. The customer login is the one to
 * impersonate, the representative login (and domain) are to check they have the correct permissions.
 */
public class AuthenticationToken {
    private String customerLogin;
    private String representativeLogin;
    private String representativeDomain;

    /**
     * Instantiates a new authentication token.
     *
     * @param customerLogin the customer login
     * @param representativeLogin the representative login
     * @param representativeDomain the representative domain
     */
    public AuthenticationToken(String customerLogin, String representativeLogin, String representativeDomain) {
        this.customerLogin = customerLogin;
        this.representativeLogin = representativeLogin;
        this.representativeDomain = representativeDomain;
    }

    /**
     * Gets the customer login.
     *
     * @return the customer login
     */
    public String getCustomerLogin() {
        return this.customerLogin;
    }

    /**
     * Gets the representative login.
     *
     * @return the representative login
     */
    public String getRepresentativeLogin() {
        return this.representativeLogin;
    }

    /**
     * Gets the representative domain.
     *
     * @return the representative domain
     */
    public String getRepresentativeDomain() {
        return this.representativeDomain;
    }

}
