/*
 * Serves a single pagelet. GET builds a ResourceEnding from this resource's name and the raw depth
 * query string, then asks the PageletHandler for the pagelet with the name and depth that
 * ResourceEnding yields. Before that lookup, one chained call gives the handler this resource's
 * path, the current time and the locale of the current request. The handler is injected through
 * the setter and copied onto each per-request copy in getRequestSpecificCopy.
 */
package com.cyrinor.sellside.rest.pmc.capi.resource;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.component.rest.capi.resource.AbstractRestCollectionResource;
import com.cyrinor.sellside.rest.pmc.capi.resource.handler.PageletHandler;
import com.cyrinor.sellside.rest.pmc.capi.resourceobject.PageletRO;
import com.cyrinor.sellside.rest.pmc.internal.ResourceEnding;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.util.Date;

import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.container.ResourceContext;
import javax.ws.rs.core.MediaType;

/**
 * Pagelet resource class.
 *
 */
@Api(tags = "CMS (beta)")
public class PageletResource extends AbstractRestCollectionResource
{
    private PageletHandler handler;

    /**
     * Default constructor
     */
    public PageletResource()
    {
        this.setName("pagelets");
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.cyrinor.component.rest.capi.resource.AbstractRestCollectionResource#getRequestSpecificCopy(javax.ws.rs.container.ResourceContext)
     */
    @Override
    public PageletResource getRequestSpecificCopy(ResourceContext rc)
    {
        PageletResource copy = (PageletResource) super.getRequestSpecificCopy(rc);
        // Sets the handler on the copy so the instance serving the request uses the same handler
        // as this one. getPagelet dereferences it without a null check.
        copy.setHandler(this.handler);
        return copy;
    }

    /**
     * Returns the pagelet
     * 
     * @param depthString
     *            the depth of how far the slot/pagelet relations should be resolved. Further on from this depth links are used instead
     *            of resource objects.
     * @return pagelet resource object
     */
    @ApiOperation(value = "Returns a specific pagelet of the domain.",
                  notes = "The pagelet must be published during the request.",
                  response = PageletRO.class)
    @ApiResponses(value = { @ApiResponse(code = 200, message = "OK",
                                         response = PageletRO.class) })
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    public PageletRO getPagelet(
                    @ApiParam(name = "depth",
                              value = "The depth of how far the slot/pagelet relations should be resolved. Further on from this depth links are used instead of resource objects.",
                              allowableValues = "range[0,infinity]",
                              type = "integer") @QueryParam(value = "depth") @DefaultValue(value = "2147483647") String depthString)
    {
        // The depth arrives as a String and defaults to "2147483647", which is Integer.MAX_VALUE.
        // It is handed unparsed to ResourceEnding together with this resource's name. The name and
        // depth used for the lookup are whatever ResourceEnding returns.
        ResourceEnding resource = new ResourceEnding(this.getName(), depthString);
        return this.handler.setPath(this.getPath()).setDate(new Date()).setLocale(this.getLocale())
                        .getPagelet(resource.getName(), resource.getDepth());
    }

    /**
     * @return the handler
     */
    public PageletHandler getHandler()
    {
        return handler;
    }

    /**
     * @param handler
     *            the handler to set
     */
    public void setHandler(PageletHandler handler)
    {
        this.handler = handler;
    }

    private LocaleInformation getLocale()
    {
        // Yields null when Request.getCurrent() is null, so in that case the handler is given a
        // null locale.
        if (Request.getCurrent() != null)
        {
            return Request.getCurrent().getLocale();
        }
        return null;
    }
}
