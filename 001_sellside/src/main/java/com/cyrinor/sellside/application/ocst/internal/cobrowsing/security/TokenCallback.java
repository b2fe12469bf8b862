package com.cyrinor.sellside.application.ocst.internal.cobrowsing.security;

import javax.security.auth.callback.Callback;

/**
 * The Class TokenCallback.
 */
public class TokenCallback implements Callback {
    private AuthenticationToken token;

    /**
     * Sets the token.
     *
     * @param token the new token
     */
    public void setToken(AuthenticationToken token) {
        this.token = token;
    }

    /**
     * Gets the token.
     *
     * @return the token
     */
    public AuthenticationToken getToken() {
        return this.token;
    }

}
