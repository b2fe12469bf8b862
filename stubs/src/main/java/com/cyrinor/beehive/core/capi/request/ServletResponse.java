// Stand-in for the host platform's servlet response: the HTTP response, buffered by the host.
package com.cyrinor.beehive.core.capi.request;

import javax.servlet.http.HttpServletResponse;

public interface ServletResponse extends HttpServletResponse
{
    Object getHeaderValue(String name);

    void clearBuffer();

    void enableBufferedOutput(boolean enabled);

    /**
     * @return the buffered content written to the response
     */
    String getContent();
}
