package com.cyrinor.sellside.rest.pmc.capi.resource;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.component.rest.capi.resource.AbstractRestCollectionResource;
import com.cyrinor.component.rest.capi.resource.RestResource;
import com.cyrinor.sellside.rest.pmc.capi.resource.handler.PageletHandler;
import com.cyrinor.sellside.rest.pmc.capi.resourceobject.slot.SlotRO;
import com.cyrinor.sellside.rest.pmc.internal.ResourceEnding;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Date;

import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.container.ResourceContext;
import javax.ws.rs.core.MediaType;

/**
 * Slot Resource Class.
 * 
 * Also contains as sub resource {@link PageletResource}, which are subject of targeting which is based on the pattern
 * parent/{pageletId}/{pageletId}... .
 * 
 */
@Api(tags = "CMS (beta)")
public class SlotResource extends AbstractRestCollectionResource
{
    private PageletHandler handler;

    /**
     * Default constructor
     */
    public SlotResource()
    {
        this.setName("slots");
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.cyrinor.component.rest.capi.resource.AbstractRestCollectionResource#getRequestSpecificCopy(javax.ws.rs.container.ResourceContext)
     */
    @Override
    public SlotResource getRequestSpecificCopy(ResourceContext rc)
    {
        SlotResource copy = (SlotResource) super.getRequestSpecificCopy(rc);
        copy.setHandler(this.handler);
        return copy;
    }

    /**
     * Returns the slot
     * 
     * @param depthString
     *            the depth of how far the slot/pagelet relations should be resolved. Further on from this depth links are used instead
     *            of resource objects.
     * @return the slot with its content
     */
    @ApiOperation(value = "Returns a specific slot of a pagelet.",
                  notes = "The pagelet must be published during the request and the slot must exist.",
                  response = SlotRO.class)
    @ApiResponses(value = { @ApiResponse(code = 200, message = "OK",
                                         response = SlotRO.class) })
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    public SlotRO getSlot(
                    @ApiParam(name = "depth",
                              value = "The depth of how far the slot/pagelet relations should be resolved. Further on from this depth links are used instead of resource objects.",
                              allowableValues = "range[0,infinity]",
                              type = "integer") @QueryParam(value = "depth") @DefaultValue(value = "2147483647") String depthString)
    {
        ResourceEnding resource = new ResourceEnding(this.getName(), depthString);
        String pageletId = this.getParent().getName();

        return this.handler.setPath(this.getPath()).setDate(new Date()).setLocale(this.getLocale())
                        .getSlot(pageletId, resource.getName(), resource.getDepth());
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.component.rest.capi.resource.AbstractRestCollectionResource#getSubResource(javax.ws.rs.container.ResourceContext,
     * java.lang.String)
     */
    @Override
    public RestResource getSubResource(ResourceContext rc, String subResourceName)
    {
        try
        {
            subResourceName = URLDecoder.decode(subResourceName, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            // nothing to do because UTF-8 encoding is supported
        }

        if (this.hasSubResource(subResourceName))
        {
            // return sub resource
            return super.getSubResource(rc, subResourceName);
        }
        // create pagelet sub resources
        PageletResource restResource = (PageletResource) this.getParent().getRequestSpecificCopy(rc);
        restResource.setName(subResourceName);
        restResource.setParent(this);

        restResource.init();
        return restResource;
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
        if (Request.getCurrent() != null)
        {
            return Request.getCurrent().getLocale();
        }
        return null;
    }

}
