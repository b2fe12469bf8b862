// Stand-in for the host platform's guard against cross-site request forgery of a request.
package com.cyrinor.beehive.core.capi.security;

public interface CrossSiteRequestForgeryGuard
{
    /**
     * Turns the synchronizer token check on for the request.
     */
    void enable();
}
