// Stand-in for the host platform's servlet request: the HTTP request behind a storefront request.
package com.cyrinor.beehive.core.capi.request;

import javax.servlet.http.HttpServletRequest;

public interface ServletRequest extends HttpServletRequest
{
}
