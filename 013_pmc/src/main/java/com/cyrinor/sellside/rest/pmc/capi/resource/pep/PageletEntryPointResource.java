package com.cyrinor.sellside.rest.pmc.capi.resource.pep;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.component.rest.capi.resource.AbstractRestCollectionResource;
import com.cyrinor.sellside.rest.pmc.capi.resource.handler.PageletEntryPointHandler;
import com.cyrinor.sellside.rest.pmc.capi.resourceobject.PageletEntryPointRO;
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
 * PageletEntryPoint Resource Class
 */
@Api(tags = "CMS (beta)")
public class PageletEntryPointResource extends AbstractRestCollectionResource
{
    private PageletEntryPointHandler handler;

    /**
     * Default Constructor
     */
    public PageletEntryPointResource()
    {
        this.setName("pages");
    }

    /**
     * Returns PageletEntryPoint with the assigned slots and related Pagelets
     * 
     * @param depthString
     *            the depth limit of how far a given page or include composition should be resolved. Further on from this depth links
     *            are used instead of resource objects.
     * @return resource object with the PageletEntryPoint ID, assigned slots and related Pagelets
     */
    @ApiOperation(value = "Returns a specific page or include.", response = PageletEntryPointRO.class)
    @ApiResponses(value = { @ApiResponse(code = 200, message = "OK",
                                         response = PageletEntryPointRO.class) })
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    public PageletEntryPointRO getPageletEntryPoint(
                    @ApiParam(name = "depth",
                              value = "The depth limit of how far a given page or include composition should be resolved. Further on from this depth links are used instead of resource objects.",
                              allowableValues = "range[0,infinity]",
                              type = "integer") @QueryParam(value = "depth") @DefaultValue(value = "2147483647") String depthString)
    {
        ResourceEnding resource = new ResourceEnding(this.getName(), depthString);

        return this.handler.setDate(new Date()).setPath(this.getPath()).setLocale(this.getLocale())
                        .getPageletEntryPoint(resource.getName(), resource.getDepth());
    }

    /**
     * @return the handler
     */
    public PageletEntryPointHandler getHandler()
    {
        return handler;
    }

    /**
     * @param handler
     *            the handler to set
     */
    public void setHandler(PageletEntryPointHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public PageletEntryPointResource getRequestSpecificCopy(ResourceContext rc)
    {
        PageletEntryPointResource ret = (PageletEntryPointResource) super.getRequestSpecificCopy(rc);
        ret.setHandler(this.handler);

        return ret;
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
