/*
 * Answers GET on the "pagelets" collection with the links the PageletHandler returns. The handler
 * is injected through the setter, and getRequestSpecificCopy hands the same handler reference to
 * the per-request copy. Each call first gives the handler this resource's path, the current time
 * and the locale of the current request. It then asks the handler for the pagelet links, which are
 * added to the collection unchanged.
 */
package com.cyrinor.sellside.rest.pmc.capi.resource;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.component.rest.capi.resource.AbstractRestCollectionResource;
import com.cyrinor.component.rest.capi.resourceobject.LinkRO;
import com.cyrinor.component.rest.capi.resourceobject.ResourceCollectionRO;
import com.cyrinor.sellside.rest.pmc.capi.resource.handler.PageletHandler;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.util.Date;

import javax.ws.rs.GET;
import javax.ws.rs.Produces;
import javax.ws.rs.container.ResourceContext;
import javax.ws.rs.core.MediaType;

/**
 * Pagelet List Resource Class
 */
@Api(tags = "CMS (beta)")
public class PageletListResource extends AbstractRestCollectionResource
{
    private PageletHandler handler;

    /**
     * Default Constructor
     */
    public PageletListResource()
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
    public PageletListResource getRequestSpecificCopy(ResourceContext rc)
    {
        PageletListResource copy = (PageletListResource) super.getRequestSpecificCopy(rc);
        // The handler is assigned on the copy explicitly so the copy serving the request calls the
        // same handler as this instance. getPagelets dereferences it without a null check.
        copy.setHandler(this.handler);
        return copy;
    }

    /**
     * Returns a collection of resource objects fulfilling the choosing criteria and occurring in the given format.
     * 
     * @return a {@link ResourceCollectionRO} containing the detail data of the resources.
     */
    @ApiOperation(value = "Returns the list of all published pagelets of the domain.", notes = "Also all pagelets which are shared to this domain will be shown.", response = ResourceCollectionRO.class)
    @ApiResponses(value = { @ApiResponse(code = 200, message = "OK",
                                         response = ResourceCollectionRO.class) })
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    public ResourceCollectionRO<LinkRO> getPagelets()
    {
        ResourceCollectionRO<LinkRO> rc = new ResourceCollectionRO<>();

        // The date is created once per call, so the handler works with the time of this request.
        // setLocale receives null when no request is current.
        handler.setPath(this.getPath()).setDate(new Date()).setLocale(this.getLocale()).getPagelets()
                        .forEach(link -> rc.addElement(link));

        return rc;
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
        // Returns null when there is no current Request, instead of dereferencing it.
        if (Request.getCurrent() != null)
        {
            return Request.getCurrent().getLocale();
        }
        return null;
    }

}
