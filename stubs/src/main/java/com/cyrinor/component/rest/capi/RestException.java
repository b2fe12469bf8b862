// Stand-in for the host platform's REST exception: unchecked, built fluently with the HTTP status, message and
// localization key that the host's REST engine turns into the response.
package com.cyrinor.component.rest.capi;

import javax.ws.rs.core.Response;

public class RestException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    private Response.Status status = Response.Status.INTERNAL_SERVER_ERROR;

    private String message;

    private String localizationKey;

    public RestException()
    {
        super();
    }

    /**
     * Sets the status 400 Bad Request.
     */
    public RestException badRequest()
    {
        this.status = Response.Status.BAD_REQUEST;
        return this;
    }

    /**
     * Sets the status 404 Not Found.
     */
    public RestException notFound()
    {
        this.status = Response.Status.NOT_FOUND;
        return this;
    }

    public RestException message(String message)
    {
        this.message = message;
        return this;
    }

    public RestException localizationKey(String localizationKey)
    {
        this.localizationKey = localizationKey;
        return this;
    }

    /**
     * @return the HTTP status the host's REST engine answers with
     */
    public Response.Status getStatus()
    {
        return status;
    }

    /**
     * @return the message set with {@link #message(String)}
     */
    @Override
    public String getMessage()
    {
        return message;
    }
}
