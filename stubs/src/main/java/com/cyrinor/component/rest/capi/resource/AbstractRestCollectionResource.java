// Stand-in for the host platform's base of REST resources with sub-resources: name, parent, children by name,
// the path built from the parent's, and per-request copies.
package com.cyrinor.component.rest.capi.resource;

import com.cyrinor.component.rest.capi.RestException;
import com.cyrinor.component.rest.capi.auth.AuthenticationProvider;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.ws.rs.container.ResourceContext;

public abstract class AbstractRestCollectionResource implements RestResource, Cloneable
{
    /**
     * The sub-resources by name.
     */
    protected Map<String, RestResource> subResources = new LinkedHashMap<>();

    private String name;

    private RestResource parent;

    private AuthenticationProvider authenticationProvider;

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public void setName(String name)
    {
        this.name = name;
    }

    @Override
    public Map<String, RestResource> getChildren()
    {
        return subResources;
    }

    @Override
    public void setChildren(Map<String, RestResource> children)
    {
        this.subResources = new LinkedHashMap<>(children);
    }

    /**
     * Adds a sub-resource under its name and makes this resource its parent.
     */
    @Override
    public void addSubResource(RestResource resource)
    {
        resource.setParent(this);
        subResources.put(resource.getName(), resource);
    }

    /**
     * @return whether a sub-resource of that name exists
     */
    public boolean hasSubResource(String subResourceName)
    {
        return subResources.containsKey(subResourceName);
    }

    /**
     * @return the request-specific copy of the named sub-resource, with this resource as parent
     * @throws RestException (not found) if there is no such sub-resource
     */
    public RestResource getSubResource(ResourceContext rc, String subResourceName)
    {
        RestResource subResource = subResources.get(subResourceName);
        if (subResource == null)
        {
            throw new RestException().notFound().message("Resource '" + subResourceName + "' not found.");
        }

        RestResource copy = subResource.getRequestSpecificCopy(rc);
        copy.setParent(this);
        copy.init();
        return copy;
    }

    /**
     * @return a shallow copy of this resource (same name, parent and handlers, own map of sub-resources)
     */
    @Override
    public RestResource getRequestSpecificCopy(ResourceContext rc)
    {
        try
        {
            AbstractRestCollectionResource copy = (AbstractRestCollectionResource)clone();
            copy.subResources = new LinkedHashMap<>(subResources);
            return copy;
        }
        catch(CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void setParent(RestResource parent)
    {
        this.parent = parent;
    }

    @Override
    public RestResource getParent()
    {
        return parent;
    }

    /**
     * @return the parent's path and "/" and this resource's name ("/" and the name at the root)
     */
    @Override
    public String getPath()
    {
        String parentPath = parent == null ? null : parent.getPath();
        if (parentPath == null)
        {
            parentPath = "";
        }
        else if (parentPath.endsWith("/"))
        {
            parentPath = parentPath.substring(0, parentPath.length() - 1);
        }
        return parentPath + "/" + name;
    }

    /**
     * Called after the resource got its name and parent; nothing to do here.
     */
    @Override
    public void init()
    {
    }

    /**
     * Matrix parameters come from the request URI, which the host's REST engine holds.
     */
    @Override
    public String getMatrixParamValue(String paramName, boolean useParent)
    {
        throw new UnsupportedOperationException("host engine");
    }

    @Override
    public void setAuthenticationProvider(AuthenticationProvider authenticationProvider)
    {
        this.authenticationProvider = authenticationProvider;
    }
}
