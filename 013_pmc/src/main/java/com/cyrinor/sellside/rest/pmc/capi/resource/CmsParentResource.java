/*
 * Serves the root "cms" collection. A GET returns one link per registered sub resource, built from
 * each entry's key and the path of its resource. The entries come from the inherited subResources
 * map, so the response lists whatever is registered there when the request runs.
 */
package com.cyrinor.sellside.rest.pmc.capi.resource;

import com.cyrinor.component.rest.capi.resource.AbstractRestCollectionResource;
import com.cyrinor.component.rest.capi.resource.RestResource;
import com.cyrinor.component.rest.capi.resourceobject.LinkRO;
import com.cyrinor.component.rest.capi.resourceobject.ResourceCollectionRO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.ws.rs.GET;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * CMS Parent Resource.
 */
@Api(tags = "CMS (beta)")
public class CmsParentResource extends AbstractRestCollectionResource
{
    public CmsParentResource()
    {
        this.setName("cms");
    }

    /**
     * Returns the list of all CMS sub resources
     * 
     * @return {@link ResourceCollectionRO} containing a link (name and path) for each sub resource
     */
    @ApiOperation(value = "Returns the list of CMS sub resources.",
                  response = ResourceCollectionRO.class)
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    public ResourceCollectionRO<LinkRO> getCMSResources()
    {
        ResourceCollectionRO<LinkRO> links = new ResourceCollectionRO<LinkRO>();
        // Each map value is cast to RestResource to read its path, so a value of another type
        // throws ClassCastException. With no sub resources, the collection is returned empty.
        subResources.entrySet().forEach(a -> {
            links.addElement(new LinkRO(a.getKey(), ((RestResource) a.getValue()).getPath()));
        });
        return links;
    }
}
