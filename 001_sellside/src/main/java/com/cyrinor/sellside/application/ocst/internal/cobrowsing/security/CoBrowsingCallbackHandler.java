/*
 * Supplies a JAAS login with the credentials fixed at construction: a domain identifier and an
 * authentication token. The login context passes an array of callbacks to handle(). Each
 * text-input callback receives the domain identifier and each token callback receives the token.
 * Every other callback kind is rejected with an UnsupportedCallbackException.
 */
package com.cyrinor.sellside.application.ocst.internal.cobrowsing.security;

import java.io.IOException;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.TextInputCallback;
import javax.security.auth.callback.TextOutputCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

/**
 * The Class CoBrowsingCallbackHandler handles all the callbacks from the JAAS LoginContext.
 */
public class CoBrowsingCallbackHandler implements CallbackHandler {
    /**
     * Answer given to every TextInputCallback; the constructor stores it without a null check.
     */
    private String domainUUID;
    private AuthenticationToken token;

    /**
     * Instantiates a new CoBrowsingCallbackHandler.
     *
     * @param domainUUID the domain uuid
     * @param token the token
     */
    public CoBrowsingCallbackHandler(String domainUUID, AuthenticationToken token) {
        this.domainUUID = domainUUID;
        this.token = token;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.security.auth.callback.CallbackHandler#handle(javax.security.auth.callback.Callback[])
     */
    @Override
    public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException {
        // Callbacks are answered in array order, so any that come before an unsupported one are
        // already filled when the exception stops the loop; a null array fails here on length.
        for (int i = 0; i < callbacks.length; i++) {
            if (callbacks[i] instanceof TextInputCallback) {
                TextInputCallback tc = (TextInputCallback) callbacks[i];
                tc.setText(this.domainUUID);
            } else if (callbacks[i] instanceof TokenCallback) {
                TokenCallback tc = (TokenCallback) callbacks[i];
                tc.setToken(this.token);
            } else {
                // Known standard callback kinds get their own message so the failing kind can be
                // told apart; a null element matches none of the checks and ends in the
                // unrecognized branch.
                if (callbacks[i] instanceof TextOutputCallback) {
                    throw new UnsupportedCallbackException(callbacks[i], "TextOutputCallbacks are not supported");
                } else if (callbacks[i] instanceof NameCallback) {
                    throw new UnsupportedCallbackException(callbacks[i], "NameCallback are not supported");
                } else if (callbacks[i] instanceof PasswordCallback) {
                    throw new UnsupportedCallbackException(callbacks[i], "PasswordCallbacks are not supported");
                } else {
                    throw new UnsupportedCallbackException(callbacks[i], "Unrecognized Callback");
                }
            }
        }
    }

}
