package com.cyrinor.sellside.rest.common.v1.capi.resourceobject.feedback;

import javax.ws.rs.core.Response;

/**
 * HTTP status codes that {@link Response.Status} does not define.
 */
public enum HTTPStatus implements Response.StatusType
{
    /**
     * 423 Locked (RFC 4918).
     */
    LOCKED(423, "Locked");

    private final int code;
    private final String reason;
    private final Response.Status.Family family;

    HTTPStatus(int code, String reason)
    {
        this.code = code;
        this.reason = reason;
        this.family = Response.Status.Family.familyOf(code);
    }

    @Override
    public int getStatusCode()
    {
        return code;
    }

    @Override
    public Response.Status.Family getFamily()
    {
        return family;
    }

    @Override
    public String getReasonPhrase()
    {
        return reason;
    }

    /**
     * Converts a numerical status code into a status type, looking at this enum first and then at
     * {@link Response.Status}.
     *
     * @param statusCode the numerical status code
     * @return the matching status type, or null if the code is unknown
     */
    public static Response.StatusType fromStatusCode(int statusCode)
    {
        for (HTTPStatus status : values())
        {
            if (status.code == statusCode)
            {
                return status;
            }
        }

        return Response.Status.fromStatusCode(statusCode);
    }
}
