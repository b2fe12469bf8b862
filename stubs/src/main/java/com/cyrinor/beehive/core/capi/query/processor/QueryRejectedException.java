// Stand-in for the host platform's exception of a query the query processor rejected.
package com.cyrinor.beehive.core.capi.query.processor;

public class QueryRejectedException extends Exception
{
    private static final long serialVersionUID = 1L;

    public QueryRejectedException(String message)
    {
        super(message);
    }
}
