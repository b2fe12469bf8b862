package com.cyrinor.sellside.rest.pmc.capi.resource.pep;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.component.rest.capi.resource.AbstractRestCollectionResource;
import com.cyrinor.component.rest.capi.resourceobject.LinkRO;
import com.cyrinor.component.rest.capi.resourceobject.ResourceCollectionRO;
import com.cyrinor.sellside.rest.pmc.capi.resource.handler.PageletEntryPointHandler;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import javax.ws.rs.GET;
import javax.ws.rs.Produces;
import javax.ws.rs.container.ResourceContext;
import javax.ws.rs.core.MediaType;

/**
 * PageletEntryPoint PageList Resource Class
 */
@Api(tags = "CMS (beta)")
public class PageListResource extends AbstractRestCollectionResource
{
    private PageletEntryPointHandler handler;

    /**
     * Default Constructor
     */
    public PageListResource()
    {
        this.setName("pages");
    }

    /**
     * Returns all PageletEntryPoints which are not includes (pages)
     * 
     * @return a collection of resource objects fulfilling the choosing criteria and occurring in the given format. The response
     *         contains a {@link ResourceCollectionRO} containing the detail data of the resources.
     */
    @ApiOperation(value = "Returns the list of all pages.",
                  notes = "Pages are PageletEntryPoint objects with page-flag set to true",
                  response = ResourceCollectionRO.class)
    @ApiResponses(value = { @ApiResponse(code = 200, message = "OK",
                                         response = ResourceCollectionRO.class) })
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    public ResourceCollectionRO<LinkRO> getPages()
    {
        ResourceCollectionRO<LinkRO> rc = new ResourceCollectionRO<>();

        this.handler.setPath(this.getPath()).setLocale(this.getLocale()).getPages().forEach(link -> rc.addElement(link));

        return rc;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.cyrinor.component.rest.capi.resource.AbstractRestCollectionResource#getRequestSpecificCopy(javax.ws.rs.container.
     * ResourceContext)
     */
    @Override
    public PageListResource getRequestSpecificCopy(ResourceContext rc)
    {
        PageListResource ret = (PageListResource) super.getRequestSpecificCopy(rc);
        ret.setHandler(this.handler);

        return ret;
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

    private LocaleInformation getLocale()
    {
        if (Request.getCurrent() != null)
        {
            return Request.getCurrent().getLocale();
        }
        return null;
    }

}
