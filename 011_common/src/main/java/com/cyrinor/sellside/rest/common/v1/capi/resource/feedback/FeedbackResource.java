package com.cyrinor.sellside.rest.common.v1.capi.resource.feedback;

import com.google.common.annotations.Beta;
import com.google.inject.assistedinject.Assisted;
import com.cyrinor.component.rest.capi.auth.AuthenticationProvider;
import com.cyrinor.component.rest.capi.resource.RestResource;
import com.cyrinor.sellside.rest.common.patch.PATCH;
import com.cyrinor.sellside.rest.common.v1.capi.cache.CacheHandler;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.feedback.FeedbackCtnrRO;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.feedback.FeedbackRO;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.feedback.HTTPStatus;

import java.util.Collections;
import java.util.Map;
import java.util.Optional;

import javax.inject.Inject;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.HEAD;
import javax.ws.rs.OPTIONS;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.container.ResourceContext;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * JAX-RS REST Resource for feedback operations.
 */
@Beta
public class FeedbackResource implements RestResource
{
    private FeedbackRO feedbackRO;
    private CacheHandler cacheHandler;
    private FeedbackCtnrRO.FeedbackType feedbackType;

    /**
     * Instantiates the feedback resource with the given feedback type and feedback object.
     *
     * @param type the feedback type
     * @param feedbackRO the feedback object
     * @param cacheHandler the applied cache handler
     */
    @Inject
    public FeedbackResource(@Assisted FeedbackCtnrRO.FeedbackType type, @Assisted FeedbackRO feedbackRO,
                            CacheHandler cacheHandler)
    {
        this.feedbackRO = feedbackRO;
        this.cacheHandler = cacheHandler;
        this.feedbackType = type;
    }

    /**
     * Returns feedback in response of GET request.
     *
     * @return the generated response
     */
    @GET
    @Produces(MediaType.WILDCARD)
    public Response getFeedbackGET()
    {
        return getFeedback();
    }

    /**
     * Returns feedback in response of HEAD request.
     *
     * @return the generated response
     */
    @HEAD
    @Produces(MediaType.WILDCARD)
    public Response getFeedbackHEAD()
    {
        return getFeedback();
    }

    /**
     * Returns feedback in response of DELETE request.
     *
     * @return the generated response
     */
    @DELETE
    @Produces(MediaType.WILDCARD)
    public Response getFeedbackDELETE()
    {
        return getFeedback();
    }

    /**
     * Returns feedback in response of POST request.
     *
     * @return the generated response
     */
    @POST
    @Produces(MediaType.WILDCARD)
    public Response getFeedbackPOST()
    {
        return getFeedback();
    }

    /**
     * Returns feedback in response of PUT request.
     *
     * @return the generated response
     */
    @PUT
    @Produces(MediaType.WILDCARD)
    public Response getFeedbackPUT()
    {
        return getFeedback();
    }

    /**
     * Returns feedback in response of OPTIONS request.
     *
     * @return the generated response
     */
    @OPTIONS
    @Produces(MediaType.WILDCARD)
    public Response getFeedbackOPTIONS()
    {
        return getFeedback();
    }

    /**
     * Returns feedback in response of PATCH request.
     *
     * @return the generated response
     */
    @PATCH
    @Produces(MediaType.WILDCARD)
    public Response getFeedbackPATCH()
    {
        return getFeedback();
    }

    /**
     * Returns feedback, creates the needed response.
     *
     * @return the generated response
     */
    private Response getFeedback()
    {
        // no caching of responses
        this.cacheHandler.forbidCaching();
        Response.StatusType status;
        // first check required status
        try
        {
            status = HTTPStatus.fromStatusCode(Integer.parseInt(feedbackRO.getStatus()));
        }
        catch (NumberFormatException nfe)
        {
            // if status is not in right format, fall back to the default status
            status = null;
        }

        FeedbackCtnrRO feedbackCtnr = new FeedbackCtnrRO();
        switch (this.feedbackType)
        {
            case Error:
                feedbackCtnr.addError(this.feedbackRO);
                break;
            default:
                feedbackCtnr.addInfo(this.feedbackRO);
                break;
        }

        return Response.status(Optional.ofNullable(status).orElse(Response.Status.OK))
                       .entity(feedbackCtnr)
                       .build();
    }

    /**
     * Returns sub resource (this is the FeedbackResource again!) handling the further request
     *
     * @param subResourceName name of sub resource
     * @return this resource instance
     */
    @Path("{resourceName:[^/]*}")
    public FeedbackResource createSubResource(@PathParam("resourceName") String subResourceName)
    {
        return this;
    }

    @Override
    public String getName()
    {
        return null;
    }

    @Override
    public void setName(String name)
    {

    }

    @Override
    public Map<String, RestResource> getChildren()
    {
        return Collections.emptyMap();
    }

    @Override
    public void setChildren(Map<String, RestResource> children)
    {

    }

    @Override
    public void addSubResource(RestResource resource)
    {

    }

    @Override
    public RestResource getRequestSpecificCopy(ResourceContext rc)
    {
        return this;
    }

    @Override
    public void setParent(RestResource parent)
    {

    }

    @Override
    public RestResource getParent()
    {
        return null;
    }

    @Override
    public String getPath()
    {
        return null;
    }

    @Override
    public void init()
    {

    }

    @Override
    public String getMatrixParamValue(String paramName, boolean useParent)
    {
        return null;
    }

    @Override
    public void setAuthenticationProvider(AuthenticationProvider authenticationProvider)
    {

    }
}
