// Stand-in for the host platform's REST resource: a named node of the host's resource tree (parent, children, path).
package com.cyrinor.component.rest.capi.resource;

import com.cyrinor.component.rest.capi.auth.AuthenticationProvider;

import java.util.Map;

import javax.ws.rs.container.ResourceContext;

public interface RestResource
{
    String getName();

    void setName(String name);

    Map<String, RestResource> getChildren();

    void setChildren(Map<String, RestResource> children);

    void addSubResource(RestResource resource);

    /**
     * @return the copy of this resource that serves the current request
     */
    RestResource getRequestSpecificCopy(ResourceContext rc);

    void setParent(RestResource parent);

    RestResource getParent();

    /**
     * @return the path of this resource in the resource tree
     */
    String getPath();

    void init();

    String getMatrixParamValue(String paramName, boolean useParent);

    void setAuthenticationProvider(AuthenticationProvider authenticationProvider);
}
