// Stand-in for the host platform's session of a storefront user, as distinct from a back-office session.
package com.cyrinor.beehive.core.internal.request;

import com.cyrinor.beehive.core.capi.request.Session;

public interface StorefrontSession extends Session
{
}
